/*
 * A plain holder of widget references: public fields, no constructor and no methods, so it does
 * nothing with the views itself. Its field groups cover a row's text, thumbnail, share targets,
 * like and dislike controls, progress display and an ad area.
 */
package asist;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ViewHolder{
	public TextView title;
	public ImageView thumb;
	public TextView description;
	public TextView views;
	public TextView content;
	
	public FrameLayout facebook;
	public FrameLayout whatsapp;
	public FrameLayout share;
	public FrameLayout forward;
	public FrameLayout favourite;
	//-----------------------------
	public ImageView like_image;
	public ImageView dislike_image;
	public LinearLayout picsms;
	public LinearLayout like;
	public LinearLayout dislike;
	
	public FrameLayout frame;
	public ProgressBar progressbar;
	////////////////////////////////////////////
	public LinearLayout master;
	/////////////////////////////////////////////
	public LinearLayout master_ad;
	public ImageView adimage;
	public ImageView favourite_image;
	public ImageView progressbar_image;
	public ImageView thumb_picsms;
	public FrameLayout thumb_frame;
	
}
