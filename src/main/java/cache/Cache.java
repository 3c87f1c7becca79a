/*
 * Static front for several in-memory caches keyed by string, plus helpers for cache folders on
 * disk. get, put, getBitmap and putBitmap take a type-name constant and dispatch to the matching
 * holder; each holder keeps its map in a static field. Because of that, the clear methods can swap
 * in empty maps that every holder instance then sees. The disk helpers measure the age of the app
 * cache directory, total up and delete folder contents, and load a bitmap file whose name is the
 * URL's hashCode, the same scheme Encode produces. Almost every method swallows its exceptions and
 * returns a default instead of throwing.
 */
package cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import asist.Logs;
import asist.Static;

import image.Decode;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

public class Cache {

    private static String TAG = "Cache";

    /**
     * In minutes: 60 * 6 = 360, i.e. six hours, the threshold Expire compares Life against.
     */
    public static int ClearTime = (60 * 6);

    /**
     * Type names are passed as the type argument. NoCache and ImageNone match no branch, so get
     * returns null for them and put stores nothing.
     */
    public static String NoCache = "NoCache";
    public static String ImageSmallName = "ImageSmall";
    public static String ImageLargeName = "ImageLarge";
    public static String ImageWidgetName = "ImageWidget";
    public static String ImageWidgetRoughName = "ImageRoughWidget";
    public static String ImageNone = "ImageNone";
    public static String ImageBitmapName = "ImageBitmap";
    private Decode decode = new Decode();

    /**
     * Shared holder instances; their maps are static, so any other instance reads the same data.
     */
    public static CacheImageSmall ImageSmall = new CacheImageSmall();
    public static CacheImageLarge ImageLarge = new CacheImageLarge();
    public static CacheImageWidget ImageWidget = new CacheImageWidget();
    public static CacheImageWidgetRough ImageWidgetRough = new CacheImageWidgetRough();
    public static CacheImageBitmap ImageBitmap = new CacheImageBitmap();


    /**
     * Returns true in every case; cxt is not read.
     */
    public static boolean Check(Context cxt) {
        boolean result = true;
        try {

            return result;

        } catch (Exception e) {
        } finally {

        }

        return result;
    }


    /**
     * Returns the decimal form of String.hashCode, e.g. "a" gives "97". Results can be negative,
     * different strings can collide, and each call writes an error-level log line.
     */
    public static String Encode(String str) {

        String hash = String.valueOf(str.hashCode());

        Log.e("Cache.Encode", hash + " : " + str);


        return hash;
    }


    /**
     * Example: Life of 400 minutes is at least 360, so it returns true; a Life of 0, which also
     * covers no subdirectory, returns false.
     */
    public static boolean Expire(Context cxt) {

        // Expired once the cache is at least ClearTime minutes old
        boolean result = true;

        int life = Life(cxt);

        if (life >= Cache.ClearTime) {
            result = true;
        } else {
            result = false;
        }


        return result;
    }

    /**
     * Minutes since the last modification of the first subdirectory that listFiles returns under
     * cxt.getCacheDir(). For example, a difference of 5,430,000 ms is 5430 s, which becomes 90
     * minutes. Returns 0 when there is no such subdirectory or an exception occurs.
     */
    public static int Life(Context cxt) {
        int result = 0;

        File cacheDir = cxt.getCacheDir();

        if (cacheDir != null && cacheDir.isDirectory()) {
            try {

                // listFiles returns null on an IO error; the loop then throws, the exception is
                // swallowed, and the method returns 0.
                File dirCache[] = cacheDir.listFiles();

                for (File item : dirCache) {

                    if (item != null && item.isDirectory()) {

                        // Get Life in minutes
                        Date lastModDate = new Date(item.lastModified());
                        Date date = new Date();

                        long diff = date.getTime() - lastModDate.getTime();
                        long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
                        // The cast applies to seconds before the integer division, so partial
                        // minutes are dropped.
                        result = (int) seconds / 60;

                        break;

                    }
                }// for

            } catch (Exception e) {
            } finally {

            }
        }

        return result;
    }


    /**
     * Sums File.length of the direct children only; subdirectories are not descended into. path
     * must be a directory, because listFiles returns null for a plain file and the length check
     * would then throw uncaught.
     */
    public static long Size(String path) {
        long result = 0;

        File dirCacheRoot = new File(path);


        if (dirCacheRoot.exists()) {

            File dirCache[] = dirCacheRoot.listFiles();

            if (dirCache.length != 0) {

                for (File f : dirCache) {
                    result = result + f.length();
                }

            }

        }

        return result;
    }


    /**
     * Calls Delete.Files on each direct child; the root folder itself is never passed. Returns
     * true when the path is absent, empty or fully processed, and false if anything throws.
     */
    public static boolean Delete(String path) {
        boolean result = false;
        try {

            final File dirCacheRoot = new File(path);


            if (dirCacheRoot.exists()) {

                File dirCache[] = dirCacheRoot.listFiles();

                if (dirCache.length != 0) {

                    for (File f : dirCache) {


                        Delete.Files(path + "/" + f.getName());

                    }

                }

            }


            result = true;


        } catch (Exception e) {
        } finally {

        }

        return result;
    }

    /**
     * Runs Delete on a new thread and posts an empty message when it finishes. The no-argument
     * Handler binds to the calling thread's Looper, so this must be called from a thread that has
     * one.
     */
    public static void DeleteAsync(final String dir) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            }
        };

        Thread t = new Thread() {
            @Override
            public void run() {
                Delete(dir);
                Message msg = handler.obtainMessage(0, null);
                handler.sendMessage(msg);

            }
        };
        t.start();
    }

    /**
     * Reads from disk only when both flags are true. It then decodes the file named by
     * jsonUrl.hashCode() in the cache folder, creating the folder first if needed. It returns null
     * when the flags are off, the file is absent or undecodable, or jsonUrl is null.
     */
    public Bitmap getBitmapCache(boolean servicModeNow, boolean UseFile, String jsonUrl) {
        Bitmap result = null;

        try {

            Logs.Show(TAG, "getBitmapCache > Test : " + jsonUrl);

            String path = Static.cacheDirectory;

            // Check folder cache in sdcard
            File cacheDir = new File(path);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            if (servicModeNow && UseFile) {
                String filename = String.valueOf(jsonUrl.hashCode());
                File f = new File(cacheDir, filename);
                if (f.exists()) {
                    result = this.decode.decodeFile(f);
                    if (result != null) {
                        return result;

                    }
                }
            }

        } catch (Exception e) {
            Logs.Show(TAG, "getBitmapCache > " + e.toString());
        }

        return result;
    }


    /**
     * A null type throws and is caught, and an unknown type matches nothing; both give null. A
     * known type can also return null if its soft reference has been collected.
     */
    public static Drawable get(String type, String key) {
        Drawable drawable = null;

        try {
            if (type.equals(ImageSmallName)) {
                drawable = ImageSmall.get(key);
            } else if (type.equals(ImageLargeName)) {
                drawable = ImageLarge.get(key);
            } else if (type.equals(ImageWidgetName)) {
                drawable = ImageWidget.get(key);
            } else if (type.equals(ImageWidgetRoughName)) {
                drawable = ImageWidgetRough.get(key);
            }
        } catch (Exception e) {
        } finally {
        }

        return drawable;
    }


    public static Bitmap getBitmap(String type, String key) {
        Bitmap bitmap = null;

        try {
            if (type.equals(ImageBitmapName)) {
                bitmap = ImageBitmap.get(key);
            }
        } catch (Exception e) {
        } finally {
        }

        return bitmap;
    }

    /**
     * Returns the bitmap it was given even when the type does not match and nothing is stored;
     * returns null only if the store throws.
     */
    public static Bitmap putBitmap(String type, String key, Bitmap bitmap) {
        try {
            if (type.equals(ImageBitmapName)) {
                ImageBitmap.put(key, bitmap);
            }
        } catch (Exception e) {
            bitmap = null;
        } finally {
        }
        return bitmap;
    }

    /**
     * Same contract as putBitmap, for the four Drawable holders.
     */
    public static Drawable put(String type, String key, Drawable drawable) {
        try {
            if (type.equals(ImageSmallName)) {
                ImageSmall.put(key, drawable);
            } else if (type.equals(ImageLargeName)) {
                ImageLarge.put(key, drawable);
            } else if (type.equals(ImageWidgetName)) {
                ImageWidget.put(key, drawable);
            } else if (type.equals(ImageWidgetRoughName)) {
                ImageWidgetRough.put(key, drawable);
            }
        } catch (Exception e) {
            drawable = null;
        } finally {
        }

        return drawable;
    }


    /**
     * Replacing the static map clears it for every CacheImageSmall instance, because their methods
     * read the field on each call.
     */
    public static boolean clearCacheImageMapSmall() {
        boolean result = false;
        try {

            CacheImageSmall.imageMap = new HashMap<String, SoftReference<Drawable>>();

            result = true;
        } catch (Exception e) {
        } finally {

        }
        return result;
    }

    public static boolean clearCacheImageMapLarge() {
        boolean result = false;
        try {

            CacheImageLarge.imageMapLarge = new HashMap<String, SoftReference<Drawable>>();

            result = true;
        } catch (Exception e) {
        } finally {

        }
        return result;
    }

    /**
     * The four RSS caches are cleared here, though get and put in this class do not route to them.
     */
    public static boolean clearCacheRSSCategory() {
        boolean result = false;
        try {

            CacheRSSCategory.hashMap = new HashMap<String, SoftReference<Hashtable<Object, Object>>>();

            result = true;
        } catch (Exception e) {
        } finally {

        }
        return result;
    }

    public static boolean clearCacheRSSSmall() {
        boolean result = false;
        try {

            CacheRSSSmall.hashMap = new HashMap<String, SoftReference<Hashtable<Object, Object>>>();

            result = true;
        } catch (Exception e) {
        } finally {

        }
        return result;
    }


    public static boolean clearCacheRSSLarge() {
        boolean result = false;
        try {

            CacheRSSLarge.hashMap = new HashMap<String, SoftReference<Hashtable<Object, Object>>>();

            result = true;
        } catch (Exception e) {
        } finally {

        }
        return result;
    }

    public static boolean clearCacheRssSearch() {
        boolean result = false;
        try {

            CacheRssSearch.hashMap = new HashMap<String, SoftReference<Hashtable<Object, Object>>>();

            result = true;
        } catch (Exception e) {
        } finally {

        }
        return result;
    }


    /**
     * Each clear method returns true unless it throws, so the && chain runs all of them.
     * clearCacheImageMapSmall is called twice.
     */
    public static boolean clearCache() {
        boolean result = false;
        try {

            if (Cache.clearCacheImageMapSmall() && Cache.clearCacheImageMapSmall() && Cache.clearCacheImageMapLarge() && Cache.clearCacheRSSCategory() && Cache.clearCacheRSSSmall() && Cache.clearCacheRSSLarge() && Cache.clearCacheRssSearch()) {
                result = true;
            }
        } catch (Exception e) {
        } finally {

        }
        return result;
    }


    public static void logHeap(Context cxt) {
    }

    public static void createFile(String s) {
    }

    public static void createLog(String s) {
    }


}
