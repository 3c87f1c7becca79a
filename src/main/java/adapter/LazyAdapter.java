/*
 * Lists Place notifications in a grid, each row showing the name, a shortened description, the
 * formatted post date and a background that marks whether the item has been checked. The activity,
 * context and list come from a MainModel at construction. The list object is kept, and update
 * later clears and refills it in place before asking the view to redraw. getView reuses rows
 * through a ViewHolder tag and, on every bind, starts an AsyncTaskImage with the holder's progress
 * views, the shared ImageSetting and a callback that ignores its result.
 */
package adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import asist.ImageSetting;
import asist.Logs;

import async.CallbackHashMap;

import com.rendatro.app.R;
import com.rendatro.asist.DateChange;
import com.rendatro.helpers.ExtensionsHelper;

import java.util.List;

import model.MainModel;

import places.Place;

import threads.AsyncTaskImage;

public class LazyAdapter extends BaseAdapter {

    private Activity activity;
    private Context mContext;

    private List<Place> places;

    private LazyAdapter la;
    private ImageSetting imageSetting;
    /**
     * Each instance keeps the inflater of its own activity.
     */
    private LayoutInflater inflater=null;

    /**
     * Copied from the model at construction; getCount does not read it and always reports the list
     * size.
     */
    public int count = 0;
    public static boolean ShowPicSMS = false;
    public boolean IsHindi = false;

    public LazyAdapter(MainModel mainModel)
    {
        this.activity = mainModel.getActivity();
        this.mContext = mainModel.getContext();
        this.count = mainModel.getCount();

        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.places = mainModel.getListData();

        imageSetting = new ImageSetting();
    }

    @Override
    public int getCount() {
        return this.places.size();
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

        // A row is inflated only when none is offered for reuse; a failure there returns null for
        // the position.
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

            // The title view carries the place id as its tag, so code holding the view can tell
            // which place it shows.
            holder.title.setTag(place.getId());
            holder.title.setText(place.getName());
            holder.title.setVisibility(View.VISIBLE);

            // The description goes through ExtensionsHelper.TextLength with a limit of 100 before
            // display.
            holder.description.setText(ExtensionsHelper.TextLength(place.getDescription(), 100));
            holder.description.setVisibility(View.VISIBLE);

            holder.date.setText(DateChange.Style1(place.getDatePost()));
            holder.date.setVisibility(View.VISIBLE);

            // A notification check of 0 draws the dark rounded box; any other value, such as 1 set
            // by update, draws the plain one.
            if(place.getNotificationCheck() == 0)
            {
                holder.master_box.setBackgroundResource(R.drawable.rounded_corner_dark);
            }else
            {
                holder.master_box.setBackgroundResource(R.drawable.rounded_corner);
            }

            // ImageLoader
            new AsyncTaskImage(activity,
                    holder.progressbar,
                    holder.progressbar_image,
                    imageSetting,
                    new HashCallback()).start();
        }
        catch (Exception ex)
        {
            // Binding errors are only logged, and the row is still returned.
            Logs.Show("********", ""+ex);
        }
        return vi;
    }

    /**
     * Callback handed to AsyncTaskImage; its hashLoaded does nothing, so this adapter makes no use
     * of loaded results.
     */
    class HashCallback implements CallbackHashMap
    {
        @Override
        public void hashLoaded(Object value, String message) {

        }
    }

    /**
     * Replaces the adapter's contents with the given places and sets the check value on each place
     * whose id equals id; a null id matches places with a null id. For example, update(list, "7",
     * 1) marks the place with id "7" as checked and appends every place in order, and
     * notifyDataSetChanged then redraws the rows.
     */
    public void update (List<Place> places, String id, Integer check)
    {
        if(this.places.size()>0)
        {
            this.places.clear();
        }

        for(Place place: places)
        {
            if(id == null ? place.getId() == null : id.equals(place.getId()))
            {
                place.setNotificationCheck(check);
            }
            Log.e("LazyAdapter", "********* : "+place.getId());
            this.places.add(place);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Puts the text view's current text on the system clipboard through
     * android.content.ClipboardManager.
     */
    @SuppressLint("NewApi")
    private void CopyText(TextView textView)
    {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(textView.getText());
    }
}
