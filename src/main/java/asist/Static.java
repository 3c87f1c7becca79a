/*
 * Holds shared settings as static fields: storage paths under the external storage directory,
 * computed once when the class first loads, plus fixed names and defaults.
 */
package asist;

import android.os.Environment;

public class Static {

	public static int Top = 10;
	public static String sdcard = Environment.getExternalStorageDirectory().toString();
	public static String rootDownload = sdcard + "/download";
	public static String rootDirectory = sdcard + "/rendatro";
	public static String cacheDirectory = rootDirectory + "/cache";
	public static String cacheDirectoryJson = rootDirectory + "/json";
	public static String cacheDirectoryUpload = rootDirectory + "/upload";
	public static String Thoughts = "Thoughts";
	public static String Tools = "Tools";
	public static String Info = "Info";
	public static String GoogleUser = "google";
	public static int UserCategoryDefault = 1;

	//CacheImg//
	public static String getImgCacheUrl(String url) {
		// The file name is the URL's hash code, the same name Download.SaveImageToSDCard uses, so
		// an image it saves under cacheDirectory is found at this path.
		return cacheDirectory + "/" + String.valueOf(url.hashCode());
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////
}
