/*
 * Keeps Drawables by name in a static map of soft references, so entries may vanish under memory
 * pressure and get then returns null. Cache.clearCacheImageMapLarge replaces imageMapLarge with an
 * empty map, and every instance sees it because the field is read on each call.
 */
package cache;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class CacheImageLarge {
    public static HashMap<String, SoftReference<Drawable>> imageMapLarge = new HashMap<String, SoftReference<Drawable>>();

    public Drawable get(String name) {
        SoftReference<Drawable> reference = imageMapLarge.get(name);
        if (reference == null) {
            return null;
        } else {
            return reference.get();
        }
    }

    public Drawable put(String name, Drawable image) {
        SoftReference<Drawable> reference = new SoftReference<Drawable>(image);
        imageMapLarge.put(name, reference);
        return image;
    }

    /**
     * Clears the reference after reading it; returns null when the key is absent or already
     * collected.
     */
    public Object remove(String key) {
        SoftReference<Drawable> reference = imageMapLarge.remove(key);
        if (reference == null) {
            return null;
        }
        Object referent = reference.get();
        reference.clear();
        return referent;
    }
}
