/*
 * Shows a list of the user's uploaded documents, one row per UserDocuments entry, with its title,
 * a colored upload status and, when the document can be viewed, a thumbnail whose frame opens the
 * full image. getView inflates a row only when the list offers no view to reuse, keeps its child
 * views in a ViewHolder set as the row's tag, and then binds the entry at that position. The
 * activity supplies the inflater and launches the big-image screen, and places_extra supplies the
 * downline id passed along with it.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import asist.Logs;

import com.rendatro.app.R;
import com.rendatro.asist.Convert;
import com.rendatro.asist.StartIntent;

import java.util.List;

import places.PlacesExtra;
import places.UserDocuments;

public class DocumentsListAdapter extends BaseAdapter {

    private Activity activity;
    private Context mContext;

    private PlacesExtra places_extra;
    private List<UserDocuments> userDocumentsList;
    private LayoutInflater inflater=null;

    /**
     * Public override for the row count. While it is 0, getCount reports the list size; otherwise
     * it reports this value, so count 3 with five documents shows only the first three rows.
     */
    public int count = 0;

    public DocumentsListAdapter(Activity activity, Context context, PlacesExtra places_extra, List<UserDocuments> userDocumentsList)
    {
        this.activity = activity;
        mContext = context;

        this.userDocumentsList = userDocumentsList;
        this.places_extra = places_extra;

        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        if(count == 0)
        {
            return userDocumentsList.size();
        }else
        {
            return count;
        }
    }

    /**
     * Returns the position itself, not the UserDocuments at that position; getItemId does the
     * same.
     */
    @Override
    public Object getItem(int arg0) {
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        ViewHolder holder;

        // A new row is inflated only when there is no view to recycle; if inflation or a lookup
        // throws, null is returned for this position.
        if(convertView==null)
        {
            try
            {
                vi = inflater.inflate(R.layout.gridview_item_userdocs, null);

                holder = new ViewHolder();

                holder.title = vi.findViewById(android.support.v4.R.id.title);
                holder.content = vi.findViewById(R.id.image_status);

                holder.frame = vi.findViewById(R.id.widget44);

                holder.thumb = vi.findViewById(R.id.thumb);

                vi.setTag(holder);
            }catch (Exception ex){return null;}
        } else
        {
            // A recycled row already carries the holder built when it was inflated, so its
            // children are not looked up again.
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            final UserDocuments userdocuments = this.userDocumentsList.get(position);

            holder.title.setText(userdocuments.getTitle1());

            // Rows alternate backgrounds by position: even positions such as 4 get drop_shadow_2,
            // and odd ones such as 5 get drop_shadow_3.
            if(position % 2 == 0){
                holder.frame.setBackgroundResource(R.drawable.drop_shadow_2);
            }else
            {
                holder.frame.setBackgroundResource(R.drawable.drop_shadow_3);
            }

            int status = Convert.ToInt(userdocuments.getImageStatus());

            holder.content.setText(this.ImageStatus(status));

            // Status 1 is blue, 2 is green, and 3 and 0 are red. Any other value is labelled
            // Rejected by ImageStatus but gets no color here, so the text keeps the color it
            // already had.
            if(status==1)
            {
                holder.content.setTextColor(getColorWrapper(mContext, R.color.blue));
            }

            if(status==2)
            {
                holder.content.setTextColor(getColorWrapper(mContext, R.color.green));
            }

            if(status==3)
            {
                holder.content.setTextColor(getColorWrapper(mContext, R.color.red));
            }

            if(status==0)
            {
                holder.content.setTextColor(getColorWrapper(mContext, R.color.red));
            }

            // Only documents whose view flag converts to true get a visible thumbnail and a
            // clickable frame; the listener uses the document captured for this position when it
            // is tapped.
            if (Convert.toBoolean(userdocuments.getViewFlag()))
            {
                holder.thumb.setVisibility(View.VISIBLE);
                holder.frame.setClickable(true);
                holder.frame.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    // Opens the full image screen with the document's path, its delete flag, the
                    // downline id from places_extra, its type and its title.
                    StartIntent.BigImage(activity, userdocuments.getImagePath()
                            , Convert.toBoolean(userdocuments.getDeleteFlag())
                            , places_extra.getDownlineId()
                            , userdocuments.getImageType()
                            , userdocuments.getTitle1());
                    }
                });
            }
            else
            {
                holder.thumb.setVisibility(View.GONE);
                holder.frame.setClickable(false);
            }
        }
        catch (Exception ex)
        {
            // Errors while binding are only logged; the row, possibly partly filled, is still
            // returned.
            Logs.Show("********", ""+ex);
        }

        return vi;
    }

    /**
     * Reads a color resource with Context.getColor on API 23 and later, and with the deprecated
     * Resources.getColor on older devices.
     */
    public static int getColorWrapper(Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(id);
        } else //noinspection deprecation
            return context.getResources().getColor(id);
    }

    /**
     * Maps a status code to its label: 0 is Pending, 1 is Uploaded, 2 is Verified, and every other
     * value, including 3 and negatives, is Rejected.
     */
    private String ImageStatus (int status)
    {
        if(status == 0)
        {
            return "Pending";
        }else
        if(status == 1)
        {
            return "Uploaded";
        }else
        if(status == 2)
        {
            return "Verified";
        }else
        {
            return "Rejected";
        }
    }

}
