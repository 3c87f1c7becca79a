/*
 * Writes a PlacesData object to a named file in Static.cacheDirectory with Java serialization and
 * reads it back. Both directions run only while external storage reports MEDIA_MOUNTED. The
 * Context arguments are not used.
 */
package cache;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import asist.Static;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import places.PlacesData;

public class SerializableManagerA {
	public static void savePlacesToSDCard(String fileName, PlacesData places,Context context) {
		String ext = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(ext)) {
			File dir = new File(Static.cacheDirectory);
			try {
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File file = new File(dir, fileName);
				FileOutputStream fos = new FileOutputStream(file);
				ObjectOutputStream os = new ObjectOutputStream(fos);
				os.writeObject(places);
				os.close();
			} catch (IOException e) {
				// Errors are discarded here, so the caller cannot tell whether the write happened.
				e.getMessage();
			} catch (Exception e2) {
				e2.getMessage();
			}
		} 
	}
	public static PlacesData restorePlacesFromSDCard(String fileName,Context context) {
		// Starting from an empty PlacesData means the caller gets a non-null object when storage
		// is unmounted, the file is missing or deserialization fails.
		PlacesData places = new PlacesData();
		String ext = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(ext)) {
			File cacheDir = new File(Static.cacheDirectory);
			try {
				// A missing directory is only logged. Opening the file below then throws, and the
				// empty default is returned.
				if (!cacheDir.exists()) {
					Log.v("FileIOService", "No Such Directory Exists");
				}
				File file = new File(cacheDir, fileName);
				FileInputStream fis = new FileInputStream(file);
				ObjectInputStream is = new ObjectInputStream(fis);
				places = (PlacesData) is.readObject();
				is.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		return places;
	}

	
}
