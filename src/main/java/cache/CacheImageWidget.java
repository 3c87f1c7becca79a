/*
 * Keeps Drawables by name in soft references, so collected entries read back as null. The static
 * map here is a separate field from CacheImageLarge's imageMapLarge, despite the shared name. None
 * of Cache's clear methods reset it.
 */
package cache;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class CacheImageWidget {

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
     * Clears the reference after reading it; returns null for an absent or already collected
     * entry.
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
