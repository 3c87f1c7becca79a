/*
 * Lets the user pick or photograph an image for a chosen document type, then uploads it to the
 * server. onCreate records a timestamp and opens the settings store, and Init binds the capture
 * button and accepts an image shared from another app. Capture opens a chooser, and
 * onActivityResult turns the result into a local file path, refuses paths inside the app's own
 * data directory, stores it in uploadFileUri and binds the upload button to that path. Upload
 * sends the file with the static parameter map through BackgroundUploader. afterSelectImage and
 * afterCompleteUpload are empty here, so a subclass overrides them to react.
 */
package upload;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import asist.Logs;
import asist.StatusMessage;

import async.BackgroundUploader;
import async.CallbackUploader;

import com.rendatro.asist.Parms;
import com.rendatro.asist.RSSPaths;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import model.UserDocumentsSpinner;

import places.ImageUpload;
import places.PlacesData;
import places.PlacesExtra;

import sqllite.SettingsTable;

public class FileUploadService extends Activity {

	private String TAG = "FileUploadService";

	// Camera activity request codes
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
	/**
	 * Each launch uses its own request code, and onActivityResult branches on it to tell the
	 * results apart.
	 */
	private static final int CAMERA_CAPTURE_VIDEO_REQUEST_CODE = 200;
	private static final int GALLERY_IMAGE_REQUEST_CODE = 300;

	/**
	 * Only 1 (image) and 2 (video) give a file in getOutputMediaFile; any other value, including
	 * MEDIA_TYPE_GALLERY, makes it return null.
	 */
	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;
	public static final int MEDIA_TYPE_GALLERY = 0;

	/**
	 * These statics are set from outside this class. openDialogs reads Title1 from passDataParms,
	 * startUploading reads it and adds Width, so it must be non-null before either button is used.
	 */
	public static HashMap<String, String> passDataParms;
	public static UserDocumentsSpinner userDocumentsSpinner;
	/**
	 * Gates both buttons: while false, each click only shows a toast.
	 */
	public static boolean select_Valid = false;

	/**
	 * The image currently selected. It is set before the camera starts, by a picked or shared
	 * image, kept across recreation by the instance-state methods, and cleared after a successful
	 * upload.
	 */
	private Uri uploadFileUri;

	private Activity activity;
	private Context mContext;
	private ProgressDialog progressDialog;
	private ProgressBar progressBar;
	private Bitmap bitmap;
	private Button btnCapture, btnUpload;
	private SettingsTable settingsTable;

	/**
	 * Static name part of the camera output file. getPickImageIntent and getImageUriFromResult
	 * both build that file through Util.getTempFile, and they name the same file only while this
	 * value stays unchanged between the two calls.
	 */
	private static String TEMP_IMAGE_NAME_TIMESTAMP = "";
	private static final int PICK_IMAGE_ID = 234;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
		// A new value is taken on each creation. After recreation, onRestoreInstanceState runs
		// later and puts back the saved value, so a pending camera result still matches its file.
		TEMP_IMAGE_NAME_TIMESTAMP = sdf.format(new Date());

		this.mContext = getApplicationContext();
		this.activity = this;
		this.settingsTable = new SettingsTable(mContext);

		Logs.Show(TAG, "onCreate");

	}

	/**
	 * Call this after onCreate, because the listeners use activity and settingsTable. A share
	 * intent is handled at once, so a shared image can be ready for upload without any click.
	 */
	public void Init(Button btnCapture, Button btnUpload) {

		this.btnCapture = btnCapture;
		this.btnUpload = btnUpload;

		clickCaptureButton();

		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		// Only an ACTION_SEND with a MIME type starting with "image/" and a non-null EXTRA_STREAM
		// gets through; for example "image/png" passes and "video/mp4" is ignored.
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if (type.startsWith("image/") && intent.hasExtra(Intent.EXTRA_STREAM)) {
				if (intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
					uploadFileUri = handleSendImage(intent);
					if (uploadFileUri != null)
						launchUploadActivity(true);
				}
			}
		}
	}

	private void clickCaptureButton() {
		btnCapture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (select_Valid == false) {
					Toast.makeText(activity, "Select Document Type.",
							Toast.LENGTH_SHORT).show();
					return;
				}

				openDialogs();
			}
		});
	}

	/**
	 * The listener keeps the path it was given. A View holds one click listener, so binding again
	 * replaces the old one and the latest selection is the one uploaded.
	 */
	public void clickUploadButton(final String filePath, Button btnUpload) {
		btnUpload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (select_Valid == false) {
					Toast.makeText(activity, "Select Document Type.",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (filePath.equals("")) {
					Toast.makeText(activity, "Select Valid Image.",
							Toast.LENGTH_SHORT).show();
					return;
				}

				startUploading(filePath);
			}
		});
	}

	private void startUploading(String filePath) {

		try {

			File file = new File(filePath);

			// This is the same map object as passDataParms, not a copy, so Width stays in the
			// shared static map for later uploads.
			HashMap<String, String> postDataParms = passDataParms;
			postDataParms.put(Parms.Width,
					userDocumentsSpinner.getWidth());

			ImageUpload imageUpload = new ImageUpload();
			imageUpload.setRequestUrl(RSSPaths.getFileUploadUrl());
			imageUpload.setSourceFile(file);
			imageUpload.setPostDataParms(postDataParms);

			// The upload result comes back through the callback. Progress reports are ignored.
			BackgroundUploader backgroundUploader = new BackgroundUploader(activity,
					new CallbackUploader() {
						@Override
						public void uploadProgress(int total, boolean running, int taskId, int successCount, int errorCount) {
						}

						@Override
						public void uploadResult(String requestUrl, PlacesData placesData) {
							PlacesExtra placesExtra = placesData.getPlacesExtra();
							String status = placesExtra.getStatus();
							// On OK, the selection is dropped and the buttons return to the
							// capture state before the hook runs. btnUpload here is the field, not
							// the parameter of clickUploadButton. Any other status is logged and
							// shown to the user.
							if (status.equals(StatusMessage.OK)) {

								uploadFileUri = null;
								btnCapture.setVisibility(View.VISIBLE);
								btnUpload.setVisibility(View.GONE);

								afterCompleteUpload(requestUrl, placesData);

							} else {
								String statusMessage = placesExtra.getStatusMessage();
								Logs.Show(TAG, "BackgroundUploader => " + status + " : " + statusMessage);
								Toast.makeText(activity, statusMessage, Toast.LENGTH_LONG).show();
							}
						}
					});
			backgroundUploader.execute(imageUpload);

		} catch (Exception e) {
			Logs.Show(TAG, "BackgroundUploader => Exception => " + e.getMessage() + " => " + e.getCause(), e);
		}
	}

	private void openDialogs() {
		// The chosen document title is saved to settings before the chooser opens. Open, write and
		// close must stay in this order.
		settingsTable.open();

		settingsTable.createSetting(SettingsTable.SETTING_KEY_SELECTED_DOC, passDataParms.get(Parms.Title1));
		settingsTable.close();

		// Util returns null when no app can pick or capture an image.
		Intent chooseImageIntent = Util.getPickImageIntent(activity, "Pick Image");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			try {
				activity.startActivityForResult(chooseImageIntent, PICK_IMAGE_ID);
			} catch (Exception e) {
				Logs.Show(TAG, "********* 2 => " + e.toString());
			}
		} else {
			try {
				activity.startActivityForResult(chooseImageIntent, PICK_IMAGE_ID);
			} catch (Exception e) {
				Logs.Show(TAG, "********* 3 => " + e.toString());
			}
		}
	}

	private void galleryImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// The result arrives in the GALLERY_IMAGE_REQUEST_CODE branch of onActivityResult.
		activity.startActivityForResult(Intent.createChooser(intent, "Gallery"), GALLERY_IMAGE_REQUEST_CODE);
	}

	/**
	 * Capturing Camera Image will launch camera app requested image capture
	 */
	private void captureImage() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// The URI is stored before launch because the camera writes to EXTRA_OUTPUT, and the
		// CAMERA_CAPTURE_IMAGE branch uses uploadFileUri without reading the returned data.
		uploadFileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);

		Logs.Show(TAG, "**************** 1 => " + uploadFileUri);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uploadFileUri);

		activity.startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
	}

	/**
	 * Returns file uri for media
	 */
	public Uri getOutputMediaFileUri(int type) {
		return Uri.fromFile(getOutputMediaFile(type));
	}

	/**
	 * Returns file for media
	 */
	private File getOutputMediaFile(int type) {
		// Checking available of External Storage
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "Android File Upload");

		Logs.Show(TAG, mediaStorageDir.toString());

		// If the directory is missing and cannot be created, null is returned in place of a file.
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d(TAG, "Oops! Failed create Android File Upload directory");
				return null;
			}
		}

		final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
		String timestamp = sdf.format(new Date());


		// creating media file
		File mediaFile = null;

		// Type 1 gives "IMG_<timestamp>.jpg", type 2 gives "VID_<timestamp>.mp4". The timestamp
		// has the same seconds format as in onCreate. Only the name is built; no file is created.
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timestamp + ".jpg");
		} else if (type == MEDIA_TYPE_VIDEO) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timestamp + ".mp4");
		} else {
			return null;
		}

		return mediaFile;
	}

	/**
	 * Returns file for media
	 */
	private File getOutputMediaFileGallery(Uri uri) {
		// Builds a file name under the URI's path as if that path were a directory.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
		String timestamp = sdf.format(new Date());


		// creating media file
		return new File(uri.getPath() + File.separator + "IMG_" + timestamp + ".jpg");
	}

	/**
	 * Here we store the file url as it will be null after returning from camera app
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// save file url in bundle as it will be null on scren orientation
		// changes
		outState.putParcelable("file_uri", uploadFileUri);
		// The timestamp is saved with the URI, so the camera temp file name survives recreation as
		// well.
		outState.putString("timestamp_name", TEMP_IMAGE_NAME_TIMESTAMP);
		Logs.Show(TAG, "onSaveInstanceState");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		Logs.Show(TAG, "onRestoreInstanceState");
		// get the file url
		uploadFileUri = savedInstanceState.getParcelable("file_uri");
		TEMP_IMAGE_NAME_TIMESTAMP = savedInstanceState.getString("timestamp_name");
	}

	/**
	 * Receiving activity result method will be called after closing the camera
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The chooser result may come from a gallery app or the camera. getImageUriFromResult
		// decides which it is, getPath maps it to a file path, and pickedFileUri checks that path.
		if (requestCode == PICK_IMAGE_ID) {

			Logs.Show(TAG, "**************** All => 0 => " + requestCode + " : " + resultCode + " : " + data);

			if (resultCode == RESULT_OK) {
				// For example, a camera result with no data maps to the IMC_IMG temp file, while a
				// gallery result maps its content URI to the DATA column path.
				Uri picked = pickedFileUri(Util.getPath(activity, Util.getImageUriFromResult(mContext, resultCode, data)));
				if (picked == null)
					return;
				uploadFileUri = picked;

				Logs.Show(TAG, "**************** 2 => " + uploadFileUri);
				Logs.Show(TAG, "**************** 3 => " + uploadFileUri.getPath());

				launchUploadActivity(true);
			} else if (resultCode == RESULT_CANCELED) {
				// User cancelled the image capture
				Toast.makeText(mContext, "User cancelled image capture", Toast.LENGTH_SHORT).show();
			} else {
				// Image capture failed, advise user
				Toast.makeText(mContext, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
			// This branch relies on uploadFileUri set by captureImage or restored after
			// recreation.
			if (resultCode == RESULT_OK) {
				// successfully captured the image
				// launching upload activity
				launchUploadActivity(true);

			} else if (resultCode == RESULT_CANCELED) {
				// User cancelled the image capture
				Toast.makeText(mContext, "User cancelled image capture", Toast.LENGTH_SHORT).show();
			} else {
				// Image capture failed, advise user
				Toast.makeText(mContext, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == CAMERA_CAPTURE_VIDEO_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// video successfully recorded
				// launching upload activity
				launchUploadActivity(false);

			} else if (resultCode == RESULT_CANCELED) {
				// User cancelled the video recording
				Toast.makeText(mContext, "User cancelled video recording", Toast.LENGTH_SHORT).show();
			} else {
				// Video recording failed, advise user
				Toast.makeText(mContext, "Sorry! Failed to record video", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == GALLERY_IMAGE_REQUEST_CODE) {
			// Unlike the chooser branch, a gallery result must carry a data URI. A result without
			// one falls through to the failure toast.
			if (resultCode == RESULT_OK && data != null && data.getData() != null) {
				// successfully picked the gallery image
				// launching upload activity
				Uri picked = pickedFileUri(Util.getPath(activity, data.getData()));
				if (picked == null)
					return;
				uploadFileUri = picked;

				Logs.Show(TAG, "**************** 2 => " + uploadFileUri);
				Logs.Show(TAG, "**************** 3 => " + uploadFileUri.getPath());
				Logs.Show(TAG, "**************** 4 => " + data.getData());
				Logs.Show(TAG, "**************** 5 => " + data.getData().getPath());
				Logs.Show(TAG, "**************** 6 => " + Util.getPath(activity, data.getData()));

				launchUploadActivity(true);
			} else if (resultCode == RESULT_CANCELED) {
				// User cancelled the gallery
				Toast.makeText(mContext, "User cancelled gallery", Toast.LENGTH_SHORT).show();
			} else {
				// Gallery pick failed, advise user
				Toast.makeText(mContext, "Sorry! Failed to get gallery image", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * A picked file with no path, or one inside this app's own data directory, is refused as a
	 * shared one is: the user is told and null is returned.
	 */
	private Uri pickedFileUri(String filePath) {
		// A null path means the provider named no file.
		if (filePath == null || isInsideAppData(filePath)) {
			Toast.makeText(mContext, "Select Valid Image.", Toast.LENGTH_SHORT).show();
			return null;
		}
		// A plain path such as "/storage/x.jpg" has no scheme, so getPath on the resulting Uri
		// gives the path back.
		return Uri.parse(filePath);
	}

	/**
	 * Launching upload activity
	 */
	private void launchUploadActivity(boolean isImage) {
		// The hook runs first, then the upload button is bound to the path of the current
		// selection.
		afterSelectImage(uploadFileUri);
		clickUploadButton(uploadFileUri.getPath(), btnUpload);
	}

	/**
	 * Gives the display name from the content provider for "content" URIs, otherwise the last path
	 * segment. A null scheme or path throws inside the try, so the result is null.
	 */
	public static String getFileName(Activity ctx, Uri uri) {
		String result = null;
		try {
			if (uri.getScheme().equals("content")) {
				Cursor cursor = ctx.getContentResolver().query(uri, null, null, null, null);
				try {
					if (cursor != null && cursor.moveToFirst())
						result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
				} finally {
					if (cursor != null)
						cursor.close();
				}

			}

			// Fallback example: path "/a/b/photo.jpg" has its last '/' at index 4, giving
			// "photo.jpg". A path with no '/' is returned whole.
			if (result == null) {
				result = uri.getPath();
				int cut = result.lastIndexOf('/');
				if (cut != -1)
					result = result.substring(cut + 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public Uri handleSendImage(Intent intent) {
		// The shared URI is resolved to a local file path, and that path is checked the same way
		// as a picked image.
		Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
		if (imageUri != null) {
			String filePath = Util.getPath(activity, imageUri);

			Log.e(TAG, "handleSendImage => filePath => " + filePath);

			// A shared file with no resolvable path, or one that resolves into this app's own data
			// directory, is refused, and null is returned instead of a URI.
			if (filePath == null || isInsideAppData(filePath)) {
				return null;
			}

			Log.e(TAG, "handleSendImage => filePathUri 1 => " + (imageUri));
			Uri targetUri = Uri.parse("content://media/external/images/media/2885");
			Log.e(TAG, "handleSendImage => filePathUri 2 => " + (targetUri));

			// What is returned is a URI of the local file path, not the content URI that was
			// shared.
			return Uri.parse(filePath);
		}
		return null;
	}

	private boolean isInsideAppData(String filePath) {
		try {
			// Canonical forms resolve ".." and symbolic links, so a path cannot escape the check
			// through them.
			File base = new File(activity.getApplicationInfo().dataDir).getCanonicalFile();
			File target = new File(filePath).getCanonicalFile();
			// The separator is appended so that a sibling folder whose name only starts the same
			// way, such as "/x/app_other" against base "/x/app", does not count as inside.
			return target.equals(base) || target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			// If a path cannot be resolved, it is treated as inside and refused.
			return true;
		}
	}

	/**
	 * Runs after a successful upload with the request URL and the parsed response. It does nothing
	 * here.
	 */
	public void afterCompleteUpload(String responseDetails, PlacesData placesData) {

	}

	/**
	 * Runs with the chosen URI just before the upload button is bound. It does nothing here.
	 */
	public void afterSelectImage(Uri uri) {

	}

	/**
	 * Static helpers for building the chooser and mapping its result. Their private members can
	 * still be reached from the enclosing class.
	 */
	public static class Util {
		private static String TAG = "FileUploadService.Util";
		public static final int MEDIA_TYPE_IMAGE = 1;
		public static final int MEDIA_TYPE_VIDEO = 2;
		/**
		 * Only getTempFile1 sets this path.
		 */
		static String mCurrentPhotoPath;

		private static String getPath(Activity activity, Uri uri) {
			String result;
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
			// With no cursor, the URI's own path is used, which fits file URIs.
			if (cursor == null) {
				result = uri.getPath();
			} else {
				// No row or no DATA column gives null: the provider names no file.
				try {
					int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					// If there is no row or no DATA column, the result is null and the caller
					// refuses the image.
					result = cursor.moveToFirst() && columnIndex != -1 ? cursor.getString(columnIndex) : null;
				} finally {
					cursor.close();
				}
			}
			return result;
		}

		public static Intent getPickImageIntent(Context context, String title) {
			Intent chooser = null;

			List<Intent> intents = new ArrayList<>();

			// One targeted copy is added for each app that can pick from external images.
			Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			pickIntent.setType("image/*");
			intents = addIntentsToList(context, intents, pickIntent);

			Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			takePhotoIntent.putExtra("return-data", true);
			// The camera writes to the file named by getTempFile. getImageUriFromResult rebuilds
			// the same name to recognise this result.
			takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempFile(context, MEDIA_TYPE_IMAGE)));
			intents = addIntentsToList(context, intents, takePhotoIntent);

			if (intents.size() > 0) {
				// The last intent becomes the chooser's main target and the rest are listed first.
				// With an empty list, null is returned.
				chooser = Intent.createChooser(intents.remove(intents.size() - 1), title);
				chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[] {}));
			}

			return chooser;
		}

		/**
		 * Copies the intent once for each resolving app, pinned to that app's package, and appends
		 * the copies to the given list.
		 */
		private static List<Intent> addIntentsToList(Context context, List<Intent> list, Intent intent) {
			List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
			for (ResolveInfo resolveInfo : resInfo) {
				String packageName = resolveInfo.activityInfo.packageName;
				Intent targetedIntent = new Intent(intent);
				targetedIntent.setPackage(packageName);
				list.add(targetedIntent);
				Log.d(TAG, "Intent: " + intent.getAction() + " package: " + packageName);
			}
			return list;
		}

		public static Uri getImageUriFromResult(Context context, int resultCode, Intent imageReturnedIntent) {
			Log.d(TAG, "getImageUriFromResult => resultCode: " + resultCode);
			Uri outputFileUri = null;
			File getImage = getTempFile(context, MEDIA_TYPE_IMAGE);
			Uri selectedImage = null;
			if (resultCode == Activity.RESULT_OK) {
				// With no data, or data equal to the temp file URI, the result counts as a camera
				// capture. Any other data URI counts as an album pick.
				boolean isCamera =
						imageReturnedIntent == null
								|| imageReturnedIntent.getData() == null
								|| imageReturnedIntent.getData().equals(Uri.fromFile(getImage));
				if (isCamera) {
					/** CAMERA */
					selectedImage = Uri.fromFile(getImage);
				} else {
					/** ALBUM */
					selectedImage = imageReturnedIntent.getData();
				}
				Log.d(TAG, "getImageUriFromResult => selectedImage: " + selectedImage);
				outputFileUri = selectedImage;
			}
			return outputFileUri;
		}

		private static File getTempFile1(Context context, int type) {
			// createTempFile adds its own unique part between this prefix and ".jpg", so each call
			// gives a new file.
			final String timeStamp = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";

			final File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Android File Upload");


			Logs.Show(TAG, path.toString());

			if (!path.exists()) {
				if (!path.mkdirs()) {
					Log.d(TAG, "Oops! Failed create Android File Upload directory");
					return null;
				}
			}

			File file = null;
			try {
				file = File.createTempFile(timeStamp, ".jpg", path);
				mCurrentPhotoPath = file.getAbsolutePath();
			} catch (IOException e) {
				Logs.Show(TAG, "****** getTempFile => " + e);
			}
			return file;
		}

		private static File getTempFile(Context context, int type) {
			final File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Android File Upload");


			Logs.Show(TAG, path.toString());

			// Create the storage directory if it does not exist
			if (!path.exists()) {
				if (!path.mkdirs()) {
					Log.d(TAG, "Oops! Failed create Android File Upload directory");
					return null;
				}
			}

			// The name comes from the shared timestamp, not from the current time, so repeated
			// calls give the same file. The file itself is not created.
			String timestamp = TEMP_IMAGE_NAME_TIMESTAMP;

			// creating media file
			File mediaFile = null;

			if (type == MEDIA_TYPE_IMAGE) {
				mediaFile = new File(path.getPath() + File.separator + "IMC_IMG_" + timestamp + ".jpg");
			} else if (type == MEDIA_TYPE_VIDEO) {
				mediaFile = new File(path.getPath() + File.separator + "IMC_VID_" + timestamp + ".mp4");
			} else {
				return null;
			}

			return mediaFile;
		}

	}
}
