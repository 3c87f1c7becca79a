/*
 * Saves, loads and deletes one Serializable object in the app's private internal storage under a
 * file name chosen by the caller, using Java object serialization. Write and read errors print a
 * stack trace; a failed read returns null.
 */
package cache;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableManager {

	public static <T extends Serializable> void saveSerializable(Context ctx, T objectToSave, String fileName) {
		try {
			// MODE_PRIVATE replaces any existing file of the same name.
			FileOutputStream fos = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
			ObjectOutputStream os = new ObjectOutputStream(fos);
			os.writeObject(objectToSave);
			os.close();
			fos.close();			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static <T extends Serializable> T readSerializable(Context ctx, String fileName) {
		FileInputStream fis = null;
		ObjectInputStream is = null;
		T objectFromFile = null;
		
		try {
			fis = ctx.openFileInput(fileName);
			is = new ObjectInputStream(fis);
			// The cast is unchecked, so an object stored under another type fails only when the
			// caller uses the result.
			objectFromFile = (T) is.readObject();			
			is.close();
			fis.close();
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
		}		
		return objectFromFile;
	}
	public static void removeSerializable(Context ctx, String fileName) {
		ctx.deleteFile(fileName);
	}	
}
