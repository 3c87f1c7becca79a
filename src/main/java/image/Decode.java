/*
 * Loads an image file as a reduced bitmap. It reads the file twice, first for the size alone and
 * then for pixels at a power-of-two sample size, and returns null after logging if either step
 * throws.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import asist.Logs;

import java.io.File;
import java.io.FileInputStream;

public class Decode {
    private String TAG = "Decode";
    public Bitmap decodeFile(File f) {
        final int THUMBNAIL_SIZE = 70;

        try {
            //decode image size
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only outWidth and outHeight are filled in, so no pixel memory is allocated on this
            // pass.
            options.inJustDecodeBounds = true;
            FileInputStream stream1 = new FileInputStream(f);
            BitmapFactory.decodeStream(stream1, null, options);
            stream1.close();

            int width_temp = options.outWidth;
            int height_temp = options.outHeight;
            int scale = 1;

            // Halves while both sides would stay at or above 70. For example, 1000x800 goes to
            // 500x400, 250x200 and then 125x100, so scale is 8. If the bounds pass failed, the
            // sizes are -1 and scale stays 1.
            while (true) {
                if ((width_temp / 2 < THUMBNAIL_SIZE) || (height_temp / 2 < THUMBNAIL_SIZE)) {
                    break;
                }
                width_temp /= 2;
                height_temp /= 2;
                scale *= 2;
            }

            // decode with that downscale
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = scale;

            FileInputStream stream2 = new FileInputStream(f);
            Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, options2);
            stream2.close();
            return bitmap;
        } catch (Exception e) {
            Logs.Show(TAG, "decodeFile > Exception > " + e);
            return null;
        }
    }
}
