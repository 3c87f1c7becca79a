/*
 * Reports whether external storage is mounted for reading and writing, and gives its free and
 * total size in bytes, read through StatFs on the external storage directory.
 */
package asist;

import android.os.Environment;
import android.os.StatFs;

public class SDCard
{
    //---------------------------------------------------------------------------------------------
    public static boolean isSdPresent()
    {// We can read and write the media
        // A read-only mount (MEDIA_MOUNTED_READ_ONLY) gives false, and so does any unmounted or
        // removed state.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    //---------------------------------------------------------------------------------------------
    public static long SDFree()
    {
        final StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        statFs.restat(Environment.getExternalStorageDirectory().getAbsolutePath());
        // Casting to long before multiplying avoids int overflow: 1,000,000 blocks of 4096 bytes
        // is 4,096,000,000, which is past the int maximum.
        return (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
    }
    //---------------------------------------------------------------------------------------------
    public static long SDTotal()
    {
        final StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        statFs.restat(Environment.getExternalStorageDirectory().getAbsolutePath());
        return (long) statFs.getBlockCount() * statFs.getBlockSize();
    }
    //---------------------------------------------------------------------------------------------
}
