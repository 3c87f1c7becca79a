/*
 * Shows a list of UserDocumentsSpinner items in a spinner, using spinner_layout for both the
 * closed view and the drop-down rows. getView and getDropDownView both call getCustomView. It
 * reuses the given view when there is one, otherwise inflates the layout, and then shows the
 * item's toString text. The list read here is the same one given to the ArrayAdapter superclass.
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

import java.util.List;

import model.UserDocumentsSpinner;

public class SpinnerAdapterModel extends ArrayAdapter<UserDocumentsSpinner> {
    private Context mContext;
    private Activity activity;

    private List<UserDocumentsSpinner> userDocumentsList;
    private LayoutInflater inflater;

    public SpinnerAdapterModel(Activity activity, Context context, int textViewResourceId, List<UserDocumentsSpinner> userDocumentsList) {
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

        // A fresh holder is made on each call and not kept as a tag, so the title view is found
        // again every time.
        ViewHolder holder = new ViewHolder();
        holder.title = convertView.findViewById(android.support.v4.R.id.title);

        // The item is read from the list given to the constructor, and its toString decides the
        // text shown; an index outside the list throws.
        UserDocumentsSpinner spinner = this.userDocumentsList.get(position);

        holder.title.setText(spinner.toString());


        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same view type, the layout resource id.
        return R.layout.spinner_layout;
    }

}
