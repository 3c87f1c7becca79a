/*
 * Keeps Drawables by name in a static map of soft references, so get may return null for a stored
 * name after a collection. Cache.clearCacheImageMapSmall swaps imageMap for an empty map, and
 * every instance reads the new one.
 */
package cache;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class CacheImageSmall {

    public static HashMap<String, SoftReference<Drawable>> imageMap = new HashMap<String, SoftReference<Drawable>>();

    public Drawable get(String name) {
        SoftReference<Drawable> reference = imageMap.get(name);
        if (reference == null) {
            return null;
        } else {
            return reference.get();
        }
    }

    public Drawable put(String name, Drawable image) {
        SoftReference<Drawable> reference = new SoftReference<Drawable>(image);
        imageMap.put(name, reference);
        return image;
    }

    /**
     * Clears the reference after reading it; returns null for an absent or already collected
     * entry.
     */
    public Object remove(String key) {
        SoftReference<Drawable> reference = imageMap.remove(key);
        if (reference == null) {
            return null;
        }
        Object referent = reference.get();
        reference.clear();
        return referent;
    }

}
