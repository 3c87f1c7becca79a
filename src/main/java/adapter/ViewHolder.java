/*
 * Holds references to the child views of one list or spinner row, so an adapter can bind data
 * without looking them up again. Each adapter fills only the fields its layout has:
 * DocumentsListAdapter sets title, content, frame and thumb, and the Place adapters set master,
 * master_box, title, description and date. Fields left unset stay null.
 */
package adapter;

import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ViewHolder {
    public TextView title = null;
    public TextView description = null;
    public TextView content = null;
    public TextView views = null;
    public TextView date = null;

    public FrameLayout facebook;
    public FrameLayout whatsapp;
    public FrameLayout thumb_frame;
    public FrameLayout share;
    public FrameLayout favourite;
    public FrameLayout forward;
    public FrameLayout frame;

    public LinearLayout master_ad;
    public LinearLayout master_box;
    public LinearLayout master;
    public LinearLayout picsms;
    public LinearLayout like;
    public LinearLayout dislike;

    public CheckedTextView cvTitle;

    public ImageView thumb = null;
    public ImageView adimage = null;
    public ImageView thumb_picsms = null;
    public ImageView like_image = null;
    public ImageView dislike_image = null;
    public ImageView favourite_image = null;

    public ProgressBar progressbar = null;
    public ImageView progressbar_image = null;
}
