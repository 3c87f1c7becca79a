package decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * decode declares Exception, so callers must catch any failure type.
 */
public interface ImageDecoder {

    /**
     * Decode an image.
     * @param context Context used to access the image.
     * @param uri URI of the image.
     */
    Bitmap decode(Context context, Uri uri) throws Exception;
}
