/*
 * Downloads one image URL on an AsyncTask worker thread and reports the result to the UI thread.
 * The body is read in 1024-byte chunks into memory while percent progress goes to a ProgressWheel.
 * The bytes are then decoded to a Bitmap, handed to Download for saving under
 * Static.cacheDirectory, and scaled to the ImageSetting width and height. onPreExecute shows
 * thumb_frame and the wheel; onPostExecute hides both and passes the bitmap, or null, with the URL
 * to CallbackHashMap.hashLoaded. Setting the public isCancel flag stops the read loop, and
 * doInBackground then returns null.
 */
package async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;

import asist.ImageSetting;
import asist.Logs;
import asist.SDCard;
import asist.Static;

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
import java.util.Locale;

@SuppressWarnings("ALL")
public class MyAsyncTaskImage extends AsyncTask<String, Integer, Object> {


    private String error_html ;
    /**
     * Receives the bitmap, or null, together with the requested URL from onPostExecute.
     */
    public CallbackHashMap hashCallback;
    /**
     * Folder at Static.cacheDirectory; the constructor creates it with its parents if it is
     * missing.
     */
    private File cacheDir;
    private ProgressDialog mProgressDialog;


    private static final String TAG = "MyAsyncTaskImg";
    /**
     * Holds arg[0] from doInBackground, so it is still null when onPreExecute logs it.
     */
    private String jsonUrl;
    private volatile boolean running = true;
    private FrameLayout progressBarFrame;
    private ProgressWheel pw_two;
    private Locale locale;

    /**
     * Target size for createScaledBitmap, read from ImageSetting in the constructor.
     */
    private int width, height;
    private String filename = "";
    private boolean isCache = true;
    private Download download;
    private String path;

    //Cache
    private Cache cache;
    private FrameLayout thumb_frame;
    private ProgressWheel progressBar;
    /**
     * The read loop checks this after each chunk; this flag, not AsyncTask.isCancelled(), is what
     * stops the download.
     */
    public boolean isCancel = false;


    public MyAsyncTaskImage(Activity activity, FrameLayout thumb_frame, ProgressWheel progressBar, ImageSetting imageSetting, CallbackHashMap hashCallback) {

        isCancel = false;
        cache = new Cache();

        this.hashCallback = hashCallback;

        this.thumb_frame = thumb_frame;

        this.progressBar = progressBar;
        // progressBar is dereferenced here, so it must not be null.
        this.progressBar.incrementProgress(0);

        // Used to lower-case the Content-Type segments, so "Charset=" is matched as well as
        // "charset=".
        locale = Locale.getDefault();
        this.width = imageSetting.getWidth();
        this.height = imageSetting.getHeight();

        // Path Cache
        this.path = Static.cacheDirectory;

        // Init Download
        download = new Download();


        // Check folder cache in sdcard
        cacheDir = new File(path);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }


    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();


        // Runs on the UI thread before doInBackground, so the frame and wheel are visible before
        // any progress arrives.
        thumb_frame.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.incrementProgress(0);

        Logs.Show(TAG, "onPreExecute : " + jsonUrl);
    }


    @Override
    protected Object doInBackground(String... arg) {

        HttpURLConnection conn = null;
        BufferedReader in = null;
        int length = -1;
        String charset = "";
        Bitmap bitmap = null;

        // Prepare Stream
        try {

            // Resets the wheel to 0 before any network work.
            this.publishProgress(0);

            // Only the first argument is used. An empty argument array throws here; the catch
            // below logs it and the task returns null.
            jsonUrl = arg[0];

            URL url = new URL(arg[0]);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Only a read timeout of 20 seconds is set on the connection.
            conn.setReadTimeout(20000);
            conn.connect();

            // A Content-Type such as "image/jpeg; charset=UTF-8" splits into two segments, and
            // substring(8) drops "charset=" to give "UTF-8". A null content type throws, which is
            // caught below and yields null.
            String[] contentTypeStrings = conn.getContentType().split(";");
            for (String contentTypeString : contentTypeStrings) {
                String trimmed = contentTypeString.trim();
                if (trimmed.toLowerCase(locale).startsWith("charset=")) {
                    charset = trimmed.substring(8);
                    break;
                }
            }
            if (charset.equals("")) {
            }

            // Returns -1 when the server does not declare a length; the progress formula checks
            // for this.
            length = conn.getContentLength();
            // Bytes are read from is directly; the reader wrapped around it exists so that finally
            // can close the stream.
            InputStream is = conn.getInputStream();
            in = new BufferedReader(new InputStreamReader(is));


            // Set Steam
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // -> Load Stream
            byte[] buffer = new byte[1024];
            int bytesRead = 0;
            int totalRead = 0;

            // Stops at end of stream or once isCancel is set.
            while ((bytesRead = is.read(buffer)) > 0 && !isCancel) {

                try {
                    bos.write(buffer, 0, bytesRead);
                } catch (Exception e) {
                    Logs.Show(TAG, "Invalid charset: " + e.getMessage());
                } // catch

                totalRead += bytesRead;

                // Percent of the declared length, e.g. 25600 of 51200 bytes read gives 50. With
                // no length, as in a chunked reply, every read counts as 100.
                int progress = length > -1 ? (int) (totalRead * (100.0 / length)) : 100;

                Logs.Show(TAG, "length = " + length + " bytesRead = " + bytesRead + " totalRead = " + totalRead + " progress = " + progress);

                // Call publishProgress for milestone
                publishProgress(progress);

                Logs.Show(TAG, "doInBackground > image from internet");

            }// while

            // A download stopped on isCancel is incomplete: nothing is decoded or cached.
            if (isCancel)
                return null;

            // Returns null when the bytes are not a decodable image, and that null is what gets
            // passed to the save and scale calls.
            bitmap = BitmapFactory.decodeByteArray(bos.toByteArray(), 0, bos.toByteArray().length);


            // Save to sd card
            download.SaveImageToSDCard(bitmap, path, arg[0], SDCard.isSdPresent(), isCache);
            // The save call above receives the decoded, unscaled bitmap; only the returned value
            // is scaled.
            bitmap = download.createScaledBitmap(bitmap, this.width, this.height, true);
            bos.flush();


        } catch (Exception e) {
            // Catches bad URLs, IO errors, timeouts and a null content type. If the failure
            // happens after decoding, in the save or scale call, the unscaled bitmap is still
            // returned.
            Logs.Show(TAG, "Exception " + e.toString());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }// catch
            }// if
        }// finally


        return bitmap;
    } // doInBackground


    @Override
    protected void onPostExecute(Object bitmap) {
        // Both branches hide the views and call hashLoaded. A null result means the download,
        // decode or an earlier step failed, or isCancel was set.
        if (bitmap == null) {

            thumb_frame.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            progressBar.incrementProgress(0);

            Logs.Show(TAG, "onPostExecute : Null Hide" + jsonUrl);

            this.hashCallback.hashLoaded(bitmap, jsonUrl);

        } else {

            thumb_frame.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            progressBar.incrementProgress(0);

            Logs.Show(TAG, "onPostExecute : " + jsonUrl);

            this.hashCallback.hashLoaded(bitmap, jsonUrl);

        }
    }


    @Override
    protected void onProgressUpdate(Integer... value) {

        // value[0] is the percentage passed to publishProgress, from 0 to 100.
        progressBar.incrementProgress(value[0]);

    }


    /**
     * Runs instead of onPostExecute after the task is cancelled through AsyncTask.cancel. It hides
     * the views but never calls hashCallback, so a task cancelled this way delivers no result.
     */
    @Override
    protected void onCancelled() {

        this.cancel(true);
        this.running = false;

        thumb_frame.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        progressBar.incrementProgress(0);

        Logs.Show(TAG, "onCancelled");
    }


}
