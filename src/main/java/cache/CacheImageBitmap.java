/*
 * Keeps Bitmaps by name in one static map of soft references. The garbage collector may drop a
 * bitmap under memory pressure, and get then returns null as if the name had never been stored.
 */
package cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class CacheImageBitmap {

    public static HashMap<String, SoftReference<Bitmap>> imageMap = new HashMap<String, SoftReference<Bitmap>>();

    public Bitmap get(String name) {
        SoftReference<Bitmap> reference = imageMap.get(name);
        if (reference == null) {
            return null;
        } else {
            return reference.get();
        }
    }

    /**
     * A second put under the same name replaces the earlier reference.
     */
    public Bitmap put(String name, Bitmap image) {
        SoftReference<Bitmap> reference = new SoftReference<Bitmap>(image);
        imageMap.put(name, reference);
        return image;
    }

    /**
     * Clears the reference after reading it; returns null when the name is absent or the bitmap
     * was already collected.
     */
    public Object remove(String key) {
        SoftReference<Bitmap> reference = imageMap.remove(key);
        if (reference == null) {
            return null;
        }
        Object referent = reference.get();
        reference.clear();
        return referent;
    }

}
