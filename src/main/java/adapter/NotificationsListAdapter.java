/*
 * Lists Place notifications with the same row layout and binding as the grid adapter, without
 * starting image loads, and lets a caller mark items as read through the SelectedIndex interface.
 * The list passed to the constructor is kept as it is, so setSelectedIndex and updateData change
 * that same list object. Neither of them calls notifyDataSetChanged, so the rows show a change
 * only after the caller refreshes the adapter.
 */
package adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import asist.Logs;

import async.CallbackHashMap;

import com.rendatro.app.R;
import com.rendatro.asist.DateChange;
import com.rendatro.helpers.ExtensionsHelper;
import com.rendatro.interfaces.SelectedIndex;

import java.util.List;

import places.Place;

public class NotificationsListAdapter extends BaseAdapter implements SelectedIndex{

    private Activity activity;
    private Context mContext;

    private List<Place> places;
    /**
     * Each instance keeps the inflater of its own activity.
     */
    private LayoutInflater inflater=null;

    @Override
    public void setSelectedIndex(int checkBoxIndex) {

        if(places.get(checkBoxIndex).getNotificationCheck() == 0)
        {
            this.places.get(checkBoxIndex).setNotificationCheck(1);
        }
    }

    @Override
    public void updateData(List<Place> places) {
        if(this.places.size()>0)
        {
            this.places.clear();
        }

        for(Place place: places)
        {
            this.places.add(place);
        }
    }

    public NotificationsListAdapter(Context context, Activity activity, List<Place> places)
    {
        this.activity = activity;
        mContext = context;

        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.places = places;
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public Object getItem(int arg0) {
        return places.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        ViewHolder holder;

        // Rows are inflated only when no view is offered for reuse, and a failure at that point
        // returns null.
        if(convertView==null)
        {
            try
            {
                vi = inflater.inflate(R.layout.gridview_item_new, null);

                holder = new ViewHolder();

                holder.master = vi.findViewById(R.id.layout_master);

                holder.master_box = vi.findViewById(R.id.widget44);

                holder.title = vi.findViewById(android.support.v4.R.id.title);
                holder.description = vi.findViewById(R.id.description);
                holder.date = vi.findViewById(R.id.date);

                vi.setTag(holder);
            }catch (Exception ex){return null;}
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            final Place place = this.places.get(position);

            holder.title.setTag(place.getId());
            holder.title.setText(place.getName());
            holder.title.setVisibility(View.VISIBLE);

            holder.description.setText(ExtensionsHelper.TextLength(place.getDescription(), 100));
            holder.description.setVisibility(View.VISIBLE);

            holder.date.setText(DateChange.Style1(place.getDatePost()));
            holder.date.setVisibility(View.VISIBLE);

            // A value of 0 means unchecked and gets the dark box; once setSelectedIndex sets it to
            // 1, the row gets the plain box on its next bind.
            if(place.getNotificationCheck() == 0)
            {
                holder.master_box.setBackgroundResource(R.drawable.rounded_corner_dark);
            }else
            {
                holder.master_box.setBackgroundResource(R.drawable.rounded_corner);
            }
        }
        catch (Exception ex)
        {
            // Errors while binding are logged, and the row is returned as far as it was filled.
            Logs.Show("********", ""+ex);
        }
        return vi;
    }

    /**
     * Callback type for CallbackHashMap whose hashLoaded is empty; this adapter never creates one.
     */
    class HashCallback implements CallbackHashMap
    {
        @Override
        public void hashLoaded(Object value, String message) {

        }
    }

    @SuppressLint("NewApi")
    private void CopyText(TextView textView)
    {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(textView.getText());
    }
}
