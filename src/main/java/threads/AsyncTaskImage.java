/*
 * Loads one image on a worker thread, from the cache when the cache lookup returns a bitmap and
 * otherwise over HTTP, and drives a progress bar and image view with the result. The constructor
 * touches the views and creates the handler, so it must run on a thread with a looper, normally
 * the UI thread. run() wraps each progress step, completion or error in a one-entry map and posts
 * it through dataHandler to updateUI. updateUI moves the bar, shows the scaled bitmap, or reports
 * the outcome and URL to the callback.
 */
package threads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import asist.ImageSetting;
import asist.Logs;
import asist.SDCard;
import asist.Static;
import asist.StatusMessage;

import async.CallbackHashMap;
import async.Download;

import cache.Cache;

import dialog.ProgressWheel;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;

import model.ImageProgressModel;

public class AsyncTaskImage extends Thread {

	private Download download;
	private String filename = "";
	private String path;
	private File cacheDir;
	private String error_html;
	private boolean isCache = true;
	public CallbackHashMap hashCallback;
	private Locale locale;
	private String jsonUrl;
	private ProgressBar progressBar;
	private ImageView progressImage;
	private FrameLayout progressBarFrame;
	private ProgressDialog mProgressDialog;
	private ProgressWheel pw_two;
	private static final String TAG = "AsyncTaskImg";
	private Cache cache = new Cache();
	/**
	 * setHash stores the model under this key and updateUI reads it back, so both must use the
	 * same value.
	 */
	private String hashKey = "model";
	private int width;
	private int height;

	/** Takes the views and image settings and prepares the cache directory. **/
	public AsyncTaskImage(Activity activity, ProgressBar progressBar, ImageView progressImage,ImageSetting imageSetting,CallbackHashMap hashCallback) {
		
		this.hashCallback = hashCallback;
		
		this.progressBar = progressBar;
		this.progressImage = progressImage;
	
		
		this.progressBar.setMax(100);
		this.locale = Locale.getDefault(); 
		
		this.width = imageSetting.getWidth();
		this.height = imageSetting.getHeight();
		this.jsonUrl = imageSetting.getUrl();
		

		this.path = Static.cacheDirectory;
		this.download = new Download();
		this.cacheDir = new File(this.path);
		
		
		
		// Ensures the cache path exists before run() passes it to SaveImageToSDCard.
		if (!cacheDir.exists()){
			cacheDir.mkdirs();
		}
		
		// This runs on the constructing thread, so the views are reset before start() is called.
		onPreExecute();

	}

	/**
	 * Passes progress updates to the UI thread.
	 * */
	
	final Handler dataHandler = new Handler() {

	    // As a field initializer, the handler binds to the looper of the thread constructing this
	    // object, and handleMessage runs there. The cast is unchecked because msg.obj is an
	    // Object; publishProgress puts a HashMap there.
	    @SuppressWarnings("unchecked")
		@Override
	    public void handleMessage(Message msg) {
	        
	    	HashMap<String, ImageProgressModel> hashMap = (HashMap<String, ImageProgressModel>) msg.obj; 
	        updateUI(hashMap);
	    }
	    
	};
	

	/** Clears the image and resets the progress bar. */
	private void onPreExecute() {
		
		progressImage.setImageBitmap(null);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setMax(100);
		progressBar.setProgress(0);
		progressBar.incrementProgressBy(0);
		
	    Logs.Show(TAG, "onPreExecute : " +jsonUrl);
		
	}

	/**
	 * Updates the progress bar, or shows the image once it is complete.
	 */
	
	private void updateUI(HashMap<String, ImageProgressModel>  hashMap) { 
		
		// Each message carries a single model under hashKey, built by setHash.
		ImageProgressModel model = hashMap.get(hashKey);
		
		int progress = model.getProgress();
		
		// Errors also arrive with progress 100; they hide the bar and report the error.
		if(progress == 100 && model.getStatus().equals(StatusMessage.ImageComplete))
		{	
			Logs.Show(TAG, "onPostExecute : " +jsonUrl);
			
			progressBar.setVisibility(View.GONE);
			progressBar.setMax(0);
			progressBar.setProgress(0);
			progressImage.setImageBitmap(model.getBitmap());
			progressImage.setVisibility(View.VISIBLE);
			
			hashCallback.hashLoaded(StatusMessage.OK,jsonUrl);
		}
		else if(model.getStatus().equals(StatusMessage.ImageError))
		{
			progressBar.setVisibility(View.GONE);
			hashCallback.hashLoaded(StatusMessage.ImageError,jsonUrl);
		}
		else{
			// ImageProcessing updates land here and move the bar to the percentage computed in
			// run().
			progressBar.setProgress(progress);

		}
	}

	/**
	 * Loads the image from the cache or downloads it, saving it to the cache
	 * and reporting the progress.
	 */
	@Override
	public void run() {
		BufferedReader reader = null;
		HttpURLConnection con = null;

		Bitmap myBitmap = null;

		try {
			
			// When this is non-null, the network is skipped, but the bitmap is still rescaled to
			// width by height.
			Bitmap bitmap = cache.getBitmapCache(SDCard.isSdPresent(), isCache, this.jsonUrl);
			
			if (bitmap != null)
			{
				myBitmap = download.createScaledBitmap(bitmap, this.width, this.height, true);
				
				Logs.Show(TAG, "doInBackground > image from cache");
				publishProgress(setHash(100, myBitmap, StatusMessage.ImageComplete));
			}
			else 
			{
				URL url = new URL(this.jsonUrl);
				con = (HttpURLConnection) url
						.openConnection();
			 
				con.setRequestMethod("GET");
				// A read that stalls past 20 seconds throws, and the outer catch turns that into
				// an ImageError message.
				con.setReadTimeout(20000);
				con.connect();
				
				// parse content charset from header
				String contentCharset = "";
				// For "image/jpeg; charset=UTF-8" the split gives two parts and the loop picks
				// "UTF-8". A null content type throws here and ends in the catch as an ImageError.
				String[] contentTypeStrings = con.getContentType().split(";");
				for(String contentTypeString : contentTypeStrings) {
					contentTypeString = contentTypeString.trim();
					if(contentTypeString.toLowerCase(locale).startsWith("charset=")) {
						contentCharset = contentTypeString.substring("charset=".length());
						break;
					}
				}
				// check retrieved charset and use default if it is empty
				if(contentCharset.equals("")) {
					contentCharset = "ISO-8859-1";
				}
				
				//get file size
				int lengthOfFile = con.getContentLength();
				
				InputStream inputStream = con.getInputStream();
				reader = new BufferedReader(new InputStreamReader(inputStream));
			 
				StringBuilder line = new StringBuilder();
			 
				int data = 0;
				int total = 0;
				byte[] buffer = new byte[1024];
				 
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				 
				// getContentLength returns -1 when the length is unknown. That case is reported as
				// an error without reading, because progress needs a known total.
				if (lengthOfFile > -1) {
					
					// read the input stream
					while ((data = inputStream.read(buffer)) > 0) {
						
						try {
							baos.write(buffer, 0, data);
						} catch (Exception e) {
							Logs.Show(TAG, "Invalid charset: "+ e.getMessage());
						}
						total += data;

						// publishing the progress....
						int progress = (int) (total * (100.0 / lengthOfFile));

						// Completion is detected by byte count rather than end of stream. Once all
						// declared bytes are buffered, the whole array is decoded, saved, scaled
						// and published at 100.
						if(total >= lengthOfFile) {
							
							Bitmap bitmap_org  = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);
							
							download.SaveImageToSDCard(bitmap_org, this.path, jsonUrl, SDCard.isSdPresent(), this.isCache);
							
							myBitmap = download.createScaledBitmap(bitmap_org, this.width, this.height, true);
							
							baos.flush();
							
							publishProgress(setHash(100, myBitmap, StatusMessage.ImageComplete));
							Logs.Show(TAG, "doInBackground > complete *****" + myBitmap.getWidth());
						}
						else
						{
							publishProgress(setHash(progress,myBitmap,StatusMessage.ImageProcessing));
						}
					}

				} else {
					publishProgress(setHash(100, null, StatusMessage.ImageError));
					Logs.Show(TAG, "doInBackground > error 1 : " + this.jsonUrl);
				}
			}

		} catch (Exception e) {
			
			// Any exception from the cache, connection or read becomes one ImageError message,
			// which updateUI answers by hiding the bar and calling the callback.
			publishProgress(setHash(100, null, StatusMessage.ImageError));
			
			Logs.Show(TAG, "doInBackground > error 2 : " + e.toString()); 

		} finally {
			
			// This runs on success and failure alike. Both stay null on a cache hit, so nothing is
			// released then.
			if (reader != null) {
				
				try {
					reader.close();
					
				} catch (IOException e) {
					
					e.printStackTrace();
				}

			}
			if (con != null)
				con.disconnect();

		}

	}

	private void publishProgress(HashMap<String, ImageProgressModel> hashMap) {
		
        // The map is sent through dataHandler so updateUI runs on the handler's thread rather than
        // this worker thread.
        Message msg = new Message();
        msg.obj = hashMap;
        dataHandler.sendMessage(msg);
    
	}
	
	
	private HashMap<String, ImageProgressModel> setHash(int progress,Bitmap bitmap, String status) {
       
 		// A fresh map and model are made for each call, so a queued message is not changed by
 		// later updates.
 		HashMap<String, ImageProgressModel> hashMap = new HashMap<String, ImageProgressModel>();
		ImageProgressModel model = new ImageProgressModel();
		model.setProgress(progress);
		model.setBitmap(bitmap);
		model.setStatus(status);
		hashMap.put(hashKey, model);
		
        return hashMap;
	}
	
	

}
