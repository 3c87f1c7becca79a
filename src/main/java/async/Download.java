/*
 * Helpers for getting images from URLs and storing bitmaps as JPEG files. Downloads either go
 * through fetch, which reads a whole URL body into memory, or decode straight from a
 * FlushedInputStream. Writes compress the bitmap into a byte array first and then write that array
 * to a file. createScaledBitmap resizes to a given width and keeps the aspect ratio when no height
 * is given. Most methods catch their own failures and log or print them, returning null, an empty
 * string or false instead of throwing.
 */
package async;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Build;

import asist.Logs;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

@TargetApi(Build.VERSION_CODES.FROYO)
public class Download {
    private static final String LOG_TAG = "ImageDownloader";
    private static String TAG = "Download";
    public enum Mode { NO_ASYNC_TASK, NO_DOWNLOADED_DRAWABLE, CORRECT }
    private static Mode mode = Mode.NO_ASYNC_TASK;
    /**
     * Downloads each gallery row's image synchronously, one after another. The URL comes from
     * column 2 with spaces encoded as %20, and the image is saved as gallery_<index>.jpg in
     * rootDirectoryGallery. A failed image is only logged and the loop moves on; an empty array
     * does nothing.
     */
    public static void Gallery(String[][] gallery,String rootDirectoryGallery)
    {
        int i;
        for (i = 0; i != gallery.length;i++)
        {
            final String index = String.valueOf(i);
            final String imageUrl = gallery[i][2].replaceAll(" ", "%20") ;
            final String imagePath = rootDirectoryGallery + "/gallery_"+index+".jpg" ;
            DownloadFromUrl(imageUrl,imagePath);
        }
    }
    //----------------------------------------------------------------------------------------//
    public static void SaveAsJpg1(final Bitmap result,final String pathName) {
        // A null bitmap is ignored silently. This variant uses JPEG quality 60, where the other
        // savers use 100.
        if (result == null ) return;
        try {
            final File filename;
            filename = new File(pathName);
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            result.compress(CompressFormat.JPEG, 60, stream);
            final byte[] byteArray = stream.toByteArray();
            final FileOutputStream fos = new FileOutputStream(filename);
            final BufferedOutputStream bos = new BufferedOutputStream(fos);
            fos.write(byteArray);
            fos.close();
            bos.flush();
            bos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    //----------------------------------------------------------------------------------------//
    public void SaveAsJpg(Bitmap result,String PathName) {
        // Same steps as BitmapToJpg but as an instance method. A null bitmap throws
        // NullPointerException out of this method, since only IO exceptions are caught.
        try {

            File filename;

            filename = new File(PathName);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            result.compress(CompressFormat.JPEG, 100, stream);

            byte[] byteArray = stream.toByteArray();

            FileOutputStream fos = new FileOutputStream(filename);

            BufferedOutputStream bos = new BufferedOutputStream(fos);

            fos.write(byteArray);

            fos.close();

            bos.flush();

            bos.close();

        } catch (FileNotFoundException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();

        }

    }

    //----------------------------------------------------------------------------------------//
    public static void BitmapToJpg(Bitmap result,String PathName) {
        try {

            File filename;

            filename = new File(PathName);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            result.compress(CompressFormat.JPEG, 100, stream);

            byte[] byteArray = stream.toByteArray();

            FileOutputStream fos = new FileOutputStream(filename);

            BufferedOutputStream bos = new BufferedOutputStream(fos);

            fos.write(byteArray);

            fos.close();

            bos.flush();

            bos.close();

        } catch (FileNotFoundException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();

        }

    }
    //----------------------------------------------------------------------------------------//
    public static boolean BitmapToJpgImage(Bitmap result,String PathName) {
        // Returns true only after the file is written, and false when the file cannot be opened or
        // written.
        try {

            File filename = new File(PathName);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            result.compress(CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            FileOutputStream fos = new FileOutputStream(filename);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            fos.write(byteArray);
            fos.close();
            bos.flush();
            bos.close();
            return true;

        } catch (FileNotFoundException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();

        }
        return false;

    }
    //----------------------------------------------------------------------------------------//
    public void SaveImageToSDCard(Bitmap bitmap,String paths,String imgUrl,boolean isSDCardImgCache,boolean isInternetImg) {
        // Saves only when both flags are true. The file name is the URL's hash code inside paths,
        // which matches Static.getImgCacheUrl when paths is the cache directory. Any failure,
        // including a missing directory, is logged and nothing is saved.
        boolean isSave = isSDCardImgCache & isInternetImg;
        try{
            //-------------------------------------------------------//
            if (isSave){
                String fileName = String.valueOf(imgUrl.hashCode());
                File root = new File(paths);
                File fileBg = new File(root, fileName);
                OutputStream fos = new FileOutputStream(fileBg);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(CompressFormat.JPEG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                fos.write(byteArray);
                fos.close();
                Logs.Show(TAG,"SaveImageToSDCard > Saved > " + fileBg);
            }else{
                Logs.Show(TAG,"SaveImageToSDCard > Not Saved > " + isSDCardImgCache + " : " + isInternetImg);
            }
            //-------------------------------------------------------//
        }catch(Exception e){
            Logs.Show(TAG,e.toString());
        }
    }
    //-------------------------------------------------------------------------------------------//	
	public Bitmap createScaledBitmap(Bitmap dst, int dstWidth, int dstHeight,boolean filter) {

        // A width of 0 means no scaling and returns dst itself.
        if (dstWidth == 0)	return  dst;
        try{
		    // A height of 0 keeps the aspect ratio. Multiplying before dividing means integer
		    // truncation happens only once: a 1500×2000 bitmap at width 800 gets 800*2000/1500 =
		    // 1066.
		    if (dstHeight == 0)	dstHeight = dstWidth * dst.getHeight() / dst.getWidth();  
		    return Bitmap.createScaledBitmap(dst, dstWidth, dstHeight, filter);
            
        }catch(Exception ex){
            Logs.Show(TAG, "createScaledBitmap > " + ex);
        }
        // Reached when scaling fails, such as for a null dst or a source width of 0, and returns
        // dst unchanged.
        return dst;
	}
    //----------------------------------------------------------------------------------------//
    private static byte[] getBytes(InputStream is) throws IOException {
        // Reads in 8 KB chunks until end of stream, so the whole body is held in memory. The
        // output buffer starts at 2 KB and grows as needed.
        int len;
        byte[] buf = new byte[8192];
        ByteArrayOutputStream bos = new ByteArrayOutputStream(2048);
        bos.reset();
        while ((len = is.read(buf, 0, buf.length)) != -1) bos.write(buf, 0, len);
        return bos.toByteArray();
    }
    private static byte[] fetch(String url) throws IOException {
        // The stream is closed in finally, even when reading fails.
        final InputStream is = new URL(url).openStream();
        try {
            return getBytes(is);
        } finally {
            is.close();
        }
    }
    //-------------------------------------------------------------------
    public static String DownloadFromUrl(String ImageUrl,final String imagePath) {
        // Saves the bytes at imagePath and returns it; "" when the download or the write fails.
        try {
            final byte[] bytes = fetch(ImageUrl);
            final FileOutputStream fos = new FileOutputStream(imagePath);
            fos.write(bytes);
            fos.close();
            return imagePath;
        } catch (Exception e) {
            Logs.Show(TAG, "DownloadFromUrl > " + e);
            return "";
        }
    }

    public static Bitmap downloadBitmap(String imageUrl) {
        // Scale 1 decodes at full size.
        return downloadBitmap(imageUrl, 1);
    }

    public static Bitmap downloadBitmap1(String imageUrl) {
        // Reads the whole body first, then decodes it; null on failure.
        try {
            final byte[] bytes = fetch(imageUrl);
            // decodeByteArray returns null when the bytes are not a decodable image.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            Logs.Show(TAG, "downloadBitmap1 > " + e);
            return null;
        }
    }
    public static Bitmap downloadBitmap(String imageUrl,int scale) {
        // Decodes straight from the stream, scale being the sample size; null on failure.
        try {
            final InputStream is = new URL(imageUrl).openStream();
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of n decodes at roughly 1/n of the width and height; for example, 4
            // turns a 2000×1600 image into 500×400.
            options.inSampleSize = scale;
            // The wrapper makes skip calls during decoding move past all the requested bytes
            // unless the stream ends.
            final Bitmap bitmap = BitmapFactory.decodeStream(new FlushedInputStream(is), null, options);
            is.close();
            return bitmap;
        } catch (Exception e) {
            Logs.Show(TAG, "downloadBitmap > " + e);
            return null;
        }
    }
    //-------------------------------------------------------------------
    static class FlushedInputStream extends FilterInputStream {
        public FlushedInputStream(InputStream inputStream) {
            super(inputStream);
        }

        @Override
        public long skip(long n) throws IOException {
            // Loops until n bytes are skipped. When the underlying skip makes no progress, reading
            // a single byte tells end of stream apart from a stall. For example, n=100 with skips
            // of 40 then 0 reads one byte to reach 41, then asks for the remaining 59. Fewer than
            // n come back only at end of stream.
            long totalBytesSkipped = 0L;
            while (totalBytesSkipped < n) {
                long bytesSkipped = in.skip(n - totalBytesSkipped);
                if (bytesSkipped == 0L) {
                    int b = read();
                    if (b < 0) {
                        break;  // we reached the end of the stream
                    }
                    bytesSkipped = 1; // we read one byte
                }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }
    }

}
