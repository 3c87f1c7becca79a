/*
 * Keeps Hashtables by name in a static map of soft references, so a table may be collected under
 * memory pressure and get then returns null. Cache.clearCacheRSSCategory replaces hashMap with an
 * empty map; the methods read the field on each call, so every instance sees the cleared map.
 */
package cache;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Hashtable;

public class CacheRSSCategory {

    public static HashMap<String, SoftReference<Hashtable<Object, Object>>> hashMap = new HashMap<String, SoftReference<Hashtable<Object, Object>>>();

    public Hashtable<Object, Object> get(String name) {
        SoftReference<Hashtable<Object, Object>> reference = hashMap.get(name);
        if (reference == null) {
            return null;
        } else {
            return reference.get();
        }
    }

    public Hashtable<Object, Object> put(String name, Hashtable<Object, Object> table) {
        SoftReference<Hashtable<Object, Object>> reference = new SoftReference<Hashtable<Object, Object>>(table);
        hashMap.put(name, reference);
        return table;
    }

    /**
     * Clears the reference after reading it; returns null when the key is absent or the table was
     * already collected.
     */
    public Object remove(String key) {
        SoftReference<Hashtable<Object, Object>> reference = hashMap.remove(key);
        if (reference == null) {
            return null;
        }
        Object referent = reference.get();
        reference.clear();
        return referent;
    }

}
