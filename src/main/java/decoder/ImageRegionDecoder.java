package decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * Call init first: the Point it returns is the full image size, and decodeRegion's sRect is in
 * those source coordinates. After recycle, isReady tells whether regions can still be decoded.
 */
public interface ImageRegionDecoder {

    /**
     * Initialise the decoder.
     * @param context Context used to access the image.
     * @param uri URI of the image.
     * @return Dimensions of the image.
     */
    Point init(Context context, Uri uri) throws Exception;

    /**
     * Decode a region of the image with the given sample size.
     * @param sRect The rectangle of the source image to decode.
     * @param sampleSize Sample size for subsampling
     * @return Decoded bitmap
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

    /**
     * Indicates whether the decoder is ready to decode regions.
     */
    boolean isReady();

    /**
     * Release the decoder's resources.
     */
    void recycle();
}
