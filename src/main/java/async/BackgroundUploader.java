/*
 * Uploads one image as a multipart POST while a cancelable dialog shows the bytes sent, then hands
 * the server's reply to a CallbackUploader. onPreExecute stops the NotifyService receiver and
 * shows the dialog. doInBackground shrinks and rotates the image into a cache file, streams the
 * form fields and the file, and turns the reply or any failure into a PlacesTaskResult.
 * onPostExecute restarts the receiver, passes the response and data to the callback, and dismisses
 * the dialog. Cancelling the dialog sets isCancel, which ends the copy and read loops, and cancels
 * the task so onCancelled runs instead of onPostExecute.
 */
package async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;

import asist.Logs;
import asist.Static;

import com.rendatro.asist.Convert;
import com.rendatro.asist.Errors;
import com.rendatro.asist.Network;
import com.rendatro.asist.Parms;
import com.rendatro.notifications.NotifyService;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import places.ImageUpload;
import places.JsonParse;
import places.PlacesData;
import places.PlacesTaskResult;

import services.PostDataParms;

public class BackgroundUploader extends AsyncTask<ImageUpload, Integer, PlacesTaskResult> 
                                implements DialogInterface.OnCancelListener{
	private String TAG = "BackgroundUploader";
	/**
	 * Created in onPreExecute; doInBackground relies on it already existing when it sets the
	 * maximum and the progress.
	 */
	private ProgressDialog progressDialog;
	private Activity activity;
	/**
	 * Volatile because onCancel sets it on the UI thread while the loops in doInBackground read it
	 * on the worker thread.
	 */
	public volatile boolean isCancel = false;
	/**
	 * Used only for its createScaledBitmap helper inside ResizeImg.
	 */
	private Download download;
	private CallbackUploader callbackUploader;
	//-----------------------------------------------------------------------------------------//
    public BackgroundUploader(Activity activity,CallbackUploader callbackUploader)
	{
		this.activity = activity;
		isCancel = false;
		download = new Download();

        this.callbackUploader = callbackUploader;
	}
	//----------------------------------------------------------------------------------------//
    @Override
	protected void onPreExecute() {
		NotifyService.stopReceiver(activity);
		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("Uploading...");
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(this);
		progressDialog.setProgress(0);
		progressDialog.show();
	}
	//----------------------------------------------------------------------------------------//
	private File ResizeImg(final File file,int maxwidth){

		// Produces the file to upload: the image decoded at half size, turned upright from its
		// EXIF orientation, scaled to maxwidth, and saved as JPEG quality 40 to imc_resize.jpg in
		// the upload cache, which each call overwrites. If decoding fails, the original file is
		// returned. Example: a 4000×3000 photo tagged ROTATE_90 decodes to 2000×1500, rotates to
		// 1500×2000, and with maxwidth 800 scales to 800×1066.
		final String cacheDirectoryUpload = Static.cacheDirectoryUpload ;
		final File dir = new File(cacheDirectoryUpload);
		if (!dir.exists()) dir.mkdirs();


		String oldPath = file.getAbsolutePath();
        Logs.Show(TAG, "******* oldPath : " +oldPath );
		final File imageFile = new File(oldPath);

		// Stays 0 for normal or any other orientation value, and also when the EXIF data cannot be
		// read.
		int rotate = 0;
		try {
			ExifInterface exif = new ExifInterface(imageFile.getPath());
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;

				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;

				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		//------------------------------------------------------------//
		Matrix matrix = new Matrix();
		matrix.postRotate(rotate);
		Bitmap photo = null;
		Bitmap decoded = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		//Larger values result in smaller images. If the value is <= 1, the value is ignored.
		options.inSampleSize = 2;

		try {
			FileInputStream in = new FileInputStream(imageFile);
			decoded = BitmapFactory.decodeStream(in, null, options);
			in.close();
			// Applying the rotation matrix here swaps width and height for 90 and 270 degrees.
			photo = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
		} catch (Exception e) {
			// A file that is missing or decodes to no bitmap is uploaded as it is.
			Logs.Show(TAG, "******* Exception : " +e );
			e.printStackTrace();
		}

		// A maxwidth of 0 leaves photo unscaled. A null photo comes back null either way, and the
		// check below then keeps the original file.
		Bitmap scaledPhoto = download.createScaledBitmap( photo, maxwidth,0,true);

		File f = file;
		if (photo != null){
			File fsave = new File(dir,"imc_resize.jpg");
			try {
				FileOutputStream fos = new FileOutputStream(fsave);
				scaledPhoto.compress(Bitmap.CompressFormat.JPEG, 40, fos);
				fos.flush();
				fos.close();
				decoded.recycle();
				scaledPhoto.recycle();
				f = fsave;
				Logs.Show(TAG, "ResizeImg => done => " + f );
			} catch (Exception e) {
				// A failed write falls back to the original, unresized file.
				f = file;
				e.printStackTrace();
				Logs.Show(TAG, "ResizeImg => Exception => " + e.getMessage());
				Logs.Show(TAG, "ResizeImg => Exception => " + e.getCause());
			}
		}

		return f;
	}
	//----------------------------------------------------------------------------------------//
	@Override
	protected PlacesTaskResult doInBackground(ImageUpload... imageUpload)
	{
		//============================================================================================//
		PlacesTaskResult placesTaskResult = new PlacesTaskResult();
		ImageUpload upload = imageUpload[0];
		HashMap<String, String> dataPms = upload.getPostDataParms();
		// The Width post parameter sets the target width of the resized image.
		final File sourceFile = ResizeImg(upload.getSourceFile(), Convert.ToInt(dataPms.get(Parms.Width)));
		String requestUrl = upload.getRequestUrl();
		//============================================================================================//
		final boolean isInternetAvailable = Network.isAvailable1(activity);
		if (!isInternetAvailable) {
			// the upload below is still attempted; its outcome replaces this result
			//============================================================================================//
			PlacesData resultData = JsonParse.getLogin(ErrorReturn("failed",Errors.InternetNotAvailable));
			//============================================================================================//
			placesTaskResult.setResponse(Errors.ServiceNotAvailable);
			placesTaskResult.setPlacesData(resultData);
			placesTaskResult.setUrl(requestUrl);
		}
		String serverResponseMessage = Errors.OK;
		final int maxBufferSize = 1024;
		progressDialog.setProgress(0);
		// Progress is counted in bytes of the resized file, which matches the cumulative totals
		// published in the copy loop.
		progressDialog.setMax((int) sourceFile.length());
		// This is a static setting, so it turns off redirect following for every HttpURLConnection
		// opened afterwards in the process, not just this one.
		HttpURLConnection.setFollowRedirects(false);
		HttpURLConnection connection = null;
		final String fileName = sourceFile.getName();
		Logs.Show(TAG, "doInBackground => fileName => " + fileName);
		Logs.Show(TAG, "doInBackground => file => " + sourceFile);
		String jsonResult = "";
		try {

			final String end = "\r\n";
			final String sHyphens = "--";
			final String sBoundary = PostDataParms.BOUNDARY;
			// The body is laid out as the form fields from PostDataParms.multiPart, then the file
			// part header, a Content-length line and a blank line, then the raw file bytes, then
			// this closing boundary.
			final String sDisconnection = end + "--" + sBoundary + "--" + end;

			final URL url = new URL(requestUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");

			//------------------------------------------
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + sBoundary);

			connection.setDoOutput(true);
			//------------------------------------------
			final String postDataMultiPart = PostDataParms.multiPart(upload.getPostDataParms());
			//------------------------------------------
			final String bFileHeader = sHyphens + sBoundary + end
					+ "Content-Disposition: form-data; name=\"uploaded_file\"; filename=\""
					+ fileName + "\"" + end
					+ "Content-Type: application/octet-stream" + end
					+ "Content-Transfer-Encoding: binary" + end;
			//------------------------------------------
			long lengthBegin = sDisconnection.length() + sourceFile.length();
			final String sLength = "Content-length: " + lengthBegin + end;
			final String sBeginPart = bFileHeader + sLength + end;
			//------------------------------------------
			long lengthTotal = (sDisconnection.length() + sourceFile.length()) + sBeginPart.length() + postDataMultiPart.length();
			connection.setRequestProperty("Content-length", "" + lengthTotal);
			connection.setFixedLengthStreamingMode((int) lengthTotal);
			//------------------------------------------
			connection.connect();
			//------------------------------------------
			DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
			
			dataOutputStream.writeBytes(postDataMultiPart + sBeginPart);
			dataOutputStream.flush();

			byte[] buffer = new byte[maxBufferSize];
			// read file and write it into form...
			BufferedInputStream bufferInputStream = new BufferedInputStream(new FileInputStream(sourceFile));

			long totalBytes = 0;
			int rowNum = 0;
			int bytesRead = -1;

			/////////////////////////////////////////////////////////
			while ((bytesRead = bufferInputStream.read(buffer)) != -1 && !isCancel) {

				dataOutputStream.write(buffer, 0, bytesRead);
				dataOutputStream.flush();
				//=======================================================//
				totalBytes += bytesRead;
				//=======================================================//
				Logs.Show(TAG, "doInBackground => InputStream => " + totalBytes);
				publishProgress((int) totalBytes);
				//=======================================================//
			}
			bufferInputStream.close();
			//=======================================================//
			dataOutputStream.writeBytes(sDisconnection);
			dataOutputStream.flush();
			dataOutputStream.close();

			////////////////////////////////////////////////////////////////////
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String inputLine;
			StringBuilder result = new StringBuilder();
			rowNum = 0;
			//==================================================================
			for (; ;) {
				inputLine = in.readLine();
				if (inputLine != null && !isCancel){
					result.append(inputLine);
					rowNum++;
					Logs.Show(TAG, "doInBackground => BufferedReader => " + rowNum);
				}else{
					break;
				}
			}
			//==================================================================
			jsonResult = result.toString();
			///////////////////////////////////////////////////////////////////			
		

			if (jsonResult.contains("results")) {
				Logs.Show(TAG,jsonResult);
				placesTaskResult.setPlacesData(JsonParse.getLogin(jsonResult));
			} else {
				Logs.Show(TAG,jsonResult);
				placesTaskResult.setPlacesData(JsonParse.getLogin(ErrorReturn("ok",jsonResult)));
			}
			
			serverResponseMessage = Errors.OK;
			placesTaskResult.setResponse(serverResponseMessage);
			placesTaskResult.setUrl(requestUrl);

		} catch (Exception e) {
			// Any exception thrown while connecting, writing or reading, including one from a bad
			// URL, lands here with ServiceNotAvailable and the exception text as status_message.
			serverResponseMessage = Errors.ServiceNotAvailable;
			//======================================================================================//
			placesTaskResult.setPlacesData(JsonParse.getLogin(ErrorReturn("failed",e.toString())));
			placesTaskResult.setResponse(serverResponseMessage);
			placesTaskResult.setUrl(requestUrl);
			//======================================================================================//

		}finally{
			if (connection != null){
				connection.disconnect();
			}
		}
		try {
			System.gc();
			Logs.Show(TAG, "doInBackground => System.gc()");
		} catch (Exception ex) {
			Logs.Show(TAG, "doInBackground => System.gc() => Exception => " + ex);
		}
		return placesTaskResult;
	}
	//----------------------------------------------------------------------------------------//
	private String ErrorReturn(String status,String status_message)
    {
    	// Builds a reply in the server's JSON shape with empty results. The message is cut to 100
    	// chars first. Backslashes are then doubled before quotes are escaped; otherwise the
    	// backslash added for each quote would be doubled too. For example, say "hi" becomes say
    	// \"hi\". Escaping can push the result past 100 chars.
    	final int limit = 100;
    	status_message = status_message.substring(0, Math.min(status_message.length(), limit));
    	status_message = status_message.replace("\\", "\\\\").replace("\"", "\\\"");
        return "{ \"results\":[], \"status\":\""+status+"\", \"status_message\":\""+status_message+"\", \"user_id\":\"\" }";
    }
	//----------------------------------------------------------------------------------------//
    @Override
	protected void onProgressUpdate(Integer... progress) {
		// Runs on the UI thread. The value is the cumulative byte count, on the same scale as the
		// dialog maximum set from the file length.
		progressDialog.setProgress(progress[0]);
	}
	//----------------------------------------------------------------------------------------//
	@Override
	protected void onPostExecute(PlacesTaskResult placesTaskResult) {
		NotifyService.startReceiver(activity);
        // The callback runs before the dialog is dismissed. On cancel this method is not called,
        // so the callback gets no result.
        callbackUploader.uploadResult(placesTaskResult.getResponse(),placesTaskResult.getPlacesData());
		if(progressDialog !=null)progressDialog.dismiss();
		progressDialog = null;
	}
	//----------------------------------------------------------------------------------------//
	@Override
	protected void onCancelled() {
		// Restarts the receiver that onPreExecute stopped, as onPostExecute would have.
		NotifyService.startReceiver(activity);
	}
	//----------------------------------------------------------------------------------------//
	@Override
	public void onCancel(final DialogInterface dialog) {
		// cancel(true) also interrupts the worker thread, and AsyncTask then calls onCancelled
		// instead of onPostExecute.
		isCancel = true;
		cancel(true);
		dialog.dismiss();
	}

	//----------------------------------------------------------------------------------------//
}
