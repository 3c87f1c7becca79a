/*
 * Shows an array of strings in a spinner, using spinner_layout both for the selected item and for
 * each drop-down row. Both getView and getDropDownView go to getCustomView. That method inflates
 * the layout only when there is no view to reuse, then writes the string at that position into its
 * title view.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rendatro.app.R;

public class SpinnerAdapter extends ArrayAdapter<String> {
    private Context mContext;
    private Activity activity;

    private String[] userDocumentsList;
    private LayoutInflater inflater;

    public SpinnerAdapter(Activity activity, Context context, int textViewResourceId, String[] userDocumentsList) {
        super(context, textViewResourceId, userDocumentsList);

        this.mContext = context;
        this.activity = activity;

        this.userDocumentsList = userDocumentsList;

        inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        if(convertView == null) {

            convertView = inflater.inflate(R.layout.spinner_layout, null);
        }

        // The holder is built anew on each call and is not stored as a tag, so the title view is
        // looked up every time; an index past the end of the array throws.
        ViewHolder holder = new ViewHolder();
        holder.title = convertView.findViewById(android.support.v4.R.id.title);

        holder.title.setText(userDocumentsList[position]);


        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Reports the layout resource id as the view type for every position.
        return R.layout.spinner_layout;
    }

}
