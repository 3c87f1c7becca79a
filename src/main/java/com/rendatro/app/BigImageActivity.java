/*
 * Shows one image full screen, taking its path from the launching intent. A MyAsyncTaskImage loads
 * the bitmap and hands it to a zoomable SubsamplingScaleImageView; tapping the image toggles the
 * top bar and, when deletion is allowed, the bottom delete bar. The delete bar asks for
 * confirmation through GetDialog, then sends the image type and code to the delete URL with
 * PlacesTaskParms; on success it sets the document-list reload flag in GlobalClass and closes. A
 * local broadcast receiver, registered only between onResume and onPause, reacts to notification
 * taps by closing this screen and the documents screen and opening the notifications screen.
 */
package com.rendatro.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import asist.ImageSetting;
import asist.Logs;
import asist.StatusMessage;

import async.CallbackDialog;
import async.CallbackHashMap;
import async.MyAsyncTaskImage;

import com.rendatro.asist.Convert;
import com.rendatro.asist.IntentKeys;
import com.rendatro.asist.Is;
import com.rendatro.asist.Parms;
import com.rendatro.asist.RSSPaths;
import com.rendatro.asist.StartIntent;
import com.rendatro.asist.Static;

import dialog.GetDialog;
import dialog.ProgressWheel;

import java.util.HashMap;
import java.util.List;

import model.GlobalClass;
import model.MyTaskParams;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import places.PlacesData;
import places.PlacesExtra;
import places.PlacesTaskListener;
import places.PlacesTaskParms;

import sqllite.SettingsTable;

@SuppressWarnings("deprecation")
public class BigImageActivity extends Activity implements View.OnClickListener {
	private String TAG = "BigImageActivity";
	private static final String BUNDLE_POSITION = "position";
	private Activity activity;
	private Context mContext;
	private ImageView back_link;
	private GlobalClass globalVariable;
	/**
	 * This stays empty, or becomes null without extras; onCreate starts loading only for a
	 * non-empty path.
	 */
	private String image_path = "";
	private SubsamplingScaleImageView imageView;

	private MyAsyncTaskImage myAsyncTaskImage;
	private GetDialog getDialog;

	private List<Note> notes;
	private RelativeLayout bottomRelativeLayout;
	private String title1 = "";
	private String image_type = "";
	private String ccode2 = "";
	/**
	 * When true, taps and portrait images also show or hide the bottom delete bar.
	 */
	private boolean deleteflag = false;
	private FrameLayout topBarFrame;
	private ProgressDialog progressDialog;

	private int position;
	private SettingsTable settingsTable;
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	private String notificationData = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_image);
		// The screen starts locked to portrait; the load callback switches to sensor orientation
		// for landscape images.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		mContext = getApplicationContext();
		activity = this;
		globalVariable = (GlobalClass) getApplicationContext();
		settingsTable = new SettingsTable(mContext);
		topBarFrame = findViewById(R.id.topBarFrame);
		back_link = findViewById(R.id.back_link);
		back_link.setVisibility(View.VISIBLE);
		bottomRelativeLayout = findViewById(R.id.bottomRelativeLayout);
		// This only builds the receiver; it is registered in onResume.
		SetBroadcastReceiver();
		// Get image path
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if (extras == null) {
				image_path = null;
			} else {
				image_path = extras.getString(Parms.ImagePath);
				title1 = extras.getString(Parms.Title1);
				image_type = extras.getString(Parms.ImageType);
				ccode2 = extras.getString(Parms.CCode2);
				// getBoolean returns false when the key is absent, so deletion stays off unless
				// the launcher enables it.
				deleteflag = extras.getBoolean(Parms.DeleteFlag);

				if (!Convert.ToString(image_path).equals("") && image_path != null) {
					final FrameLayout progressBarFrameInfo = findViewById(R.id.progressBarFrameInfo);
					ProgressWheel progressBarInfo = findViewById(R.id.progressBarTwoInfo);
					imageView = findViewById(R.id.imageView);

					imageView.setOnClickListener(new View.OnClickListener() {

				        @Override
				        public void onClick(View v) {

				        	// Each tap flips the top bar between VISIBLE and GONE.
				        	if(topBarFrame.getVisibility() == View.VISIBLE)
				        		topBarFrame.setVisibility(View.GONE);
				        	else
				        		topBarFrame.setVisibility(View.VISIBLE);		        	

				        	if(deleteflag)
				        	{
				        		if(bottomRelativeLayout.getVisibility() == View.VISIBLE)
				        			bottomRelativeLayout.setVisibility(View.GONE);
				        		else
				        			bottomRelativeLayout.setVisibility(View.VISIBLE);	        		
				        	}
				        }
				    });
					
					 myAsyncTaskImage = new MyAsyncTaskImage(activity,
								progressBarFrameInfo,
								progressBarInfo,
								
								new ImageSetting(),new CallbackHashMap() {
							@Override
							public void hashLoaded(Object imageBitmap, String cacheDirPath) {

								// Bitmap is null if loading failed
								Bitmap bitmap = (Bitmap) imageBitmap;
								// A null bitmap means loading failed, and the view is left
								// unchanged.
								if (bitmap != null) {
									int width = bitmap.getWidth();
									int height = bitmap.getHeight();
									// Wider than tall counts as landscape. A 1600x900 image hides
									// both bars and lets the sensor rotate the screen, while a
									// 900x1600 or square image keeps portrait and shows the delete
									// bar if deletion is allowed.
									if(width > height) {
										topBarFrame.setVisibility(View.GONE);
										bottomRelativeLayout.setVisibility(View.GONE);
										setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
										Logs.Show(TAG, "CallbackHashMap => L");
									}
									else
									{
										setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
										Logs.Show(TAG, "CallbackHashMap => P");
										if(deleteflag)
											bottomRelativeLayout.setVisibility(View.VISIBLE);
									}
									
									// The decoded bitmap is handed over directly, so the view
									// shows it without reading the file again.
									imageView.setImage(ImageSource.bitmap(bitmap));
									imageView.setVisibility(View.VISIBLE);

								}
							}
							
						});
			        // The load runs asynchronously; hashLoaded above is called later with the
			        // result.
			        myAsyncTaskImage.execute(image_path);
				}
			}
		}

		back_link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});

		// Delete File
		bottomRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	  			getDialog = new GetDialog(activity, new CallbackDialog() {

					@Override
					public void action(boolean confirmation) {

						if (confirmation) {

							// The values passed are the fields read from the intent in onCreate,
							// and they run only after the user confirms.
							DeleteFile(ccode2, image_type, title1);
						}

					}

				});
				getDialog.open("Confirmation", "Are you sure to delete document?", R.drawable.warning_icon);
			}
		});
	}
	private void DeleteFile(final String ccode, final String imageType, String title1) {

		// An empty code or type stops with a toast before any request is sent or any progress
		// dialog appears.
		if(ccode.equals("")||imageType.equals(""))
		{
			Toast.makeText(activity, "Problem in deleting file. Contact to Acme Customer Care", Toast.LENGTH_SHORT).show();
			return;		
		}
		
		// Add Progress dialog
		createCancelProgressDialog(activity, "Deleting "+title1, "Please wait", "");
		
		MyTaskParams params = new MyTaskParams();
		
		// The request combines the delete URL, the delete API marker and a parameter map holding
		// only the image type and code.
		params.setUrl(RSSPaths.getFileDeleteUrl());
		params.setApi(Static.ApiDelete);

		// Create Hash map for Parameters
		HashMap<String, String> hashAllDocument = new HashMap<String, String>();
		hashAllDocument.put(Parms.ImageType, imageType);
		hashAllDocument.put(Parms.CCode2, ccode);
		
		params.setParams(hashAllDocument);

		PlacesTaskParms placesTask = new PlacesTaskParms(activity, false, new PlacesTaskListener() {
			
			@Override
			public void onPlacesReceived(String details, PlacesData places, String url) {
				Logs.Show(TAG, "PlacesTaskParms =>" + details);
				// A null PlacesData means the request or its parsing failed; details then carries
				// the text shown to the user.
				if (places == null) {
					Logs.Show(TAG, details);
					Toast.makeText(activity, details, Toast.LENGTH_LONG).show();
					DismissDialog();
					return;
				}

				// Check
				PlacesExtra placesExtra = places.getPlacesExtra();
				if (placesExtra == null) {
					Toast.makeText(activity, details, Toast.LENGTH_LONG).show();
					DismissDialog();
					return;
				}
				// Display Error Message
				String status = placesExtra.getStatus();
				Logs.Show(TAG, "PlacesTaskParms =>" + places.getPlacesExtra().getStatus());
				// Both OK and FileDeleted count as success. Any other status shows the server's
				// status message and keeps the screen open.
				if (status.equals(StatusMessage.OK) || status.equals(StatusMessage.FileDeleted)) {

					// File Delete so reload next activity
					globalVariable.setIsDocuListReload(true);

					// The reload flag is set before finishing, so it is already in place when the
					// previous screen comes back.
					activity.finish();

				} else {
					Toast.makeText(activity, placesExtra.getStatusMessage(), Toast.LENGTH_LONG).show();
				}
				// This runs after both success and a server error, so the progress dialog always
				// closes once a parsed reply with PlacesExtra arrives.
				DismissDialog();
			}
		});
		placesTask.execute(params);
	}
	private void createCancelProgressDialog(Activity act, CharSequence title, CharSequence msg, String cancelButton) {
		try {
			// The dialog is kept in a field so DismissDialog can close it later; any exception
			// while showing it is ignored.
			progressDialog = new ProgressDialog(act);
			progressDialog.setTitle(title);
			progressDialog.setMessage(msg);
			progressDialog.show();
		} catch (Exception e) {

		}
	}
	private void DismissDialog() {
		// Remove Progress dialog
		try {
			// If no dialog was ever created, this throws inside the try and the catch turns it
			// into a no-op.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
		}

	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(BUNDLE_POSITION, position);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Any menu item, including the home button, closes the screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		finish();
		return true;
	}

	private void initialiseImage() {
		SubsamplingScaleImageView imageView = findViewById(R.id.imageView);
		imageView.setImage(ImageSource.resource(R.drawable.hanuman));
	}
	private void updateNotes() {
		if (position > notes.size() - 1) {
		}
	}

	private static final class Note {
		private final String subtitle;
		private final String text;

		private Note(final String subtitle, final String text) {
			this.subtitle = subtitle;
			this.text = text;
		}
	}
	@Override
	public void onBackPressed() {

		 // runs on UI thread

	        if (myAsyncTaskImage != null) {
	        	// cancel(true) interrupts the running load; isCancel is set as well, even when the
	        	// task was already cancelled.
	        	if (!myAsyncTaskImage.isCancelled()) {
	        		myAsyncTaskImage.cancel(true);
	        	}
	        	myAsyncTaskImage.isCancel=true;
	        }
	        
			activity.finish();

	}
	@Override
	protected void onStop() {

		super.onStop();
        // Stopping cancels the load, and nothing restarts it, so leaving before the image arrives
        // means it is not shown on return.
        if (myAsyncTaskImage != null) {
        	if (!myAsyncTaskImage.isCancelled()) {
        		myAsyncTaskImage.cancel(true);
        	}
        	myAsyncTaskImage.isCancel=true;
        }
      Logs.Show(TAG,"onStop");
	}
	@Override
	protected void onDestroy() {

		super.onDestroy();
        if (myAsyncTaskImage != null) {
        	if (!myAsyncTaskImage.isCancelled()) {
        		myAsyncTaskImage.cancel(true);
        	}
        	myAsyncTaskImage.isCancel=true;
        }
        activity.finish();
	}
	private void SetBroadcastReceiver() {
		
		// Create Broadcast Receiver
		mRegistrationBroadcastReceiver = new BroadcastReceiver() {
			@Override
		public void onReceive(Context context, Intent intent) {
				// notificationData is received from the intent generated
				// by user click on notification
				if (intent.getAction().equals("top_bar_notification_click")) {

					// The notification payload is read from the intent and passed unchanged to the
					// notifications screen below.
					notificationData = intent.getStringExtra(IntentKeys.getDataKey());
					Log.e(TAG, "*************** onCreate => B => bundle => data : " + notificationData);

					// Close documents screen
					if (DocumentsActivity.instance != null) {

						try {
							DocumentsActivity.instance.finish();
						} catch (Exception e) {
						}

					}
					activity.finish();
					// Clear Previous notification
					Is.ClearNotifications(mContext);

					// Start Notification activity with Notification detail
					// activity option
					StartIntent.NotificationsActivityIntent(activity, notificationData);
				}
			}
		};/* End Of Handling Received broadcast */
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e(TAG, "*************** onResume");
		// Registering here and unregistering in onPause means notification clicks are handled only
		// while this screen is in the foreground.
		LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,	new IntentFilter("top_bar_notification_click"));
	}

	@Override
	protected void onPause() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
		Log.e(TAG, "*************** onPause");
		super.onPause();
	}
} /* End Of Activity */
