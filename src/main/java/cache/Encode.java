/*
 * Converts strings to and from lowercase two-digit hex using the platform default charset. It also
 * turns a Bitmap into full-quality JPEG bytes and writes or reads those bytes as files. The two
 * save methods differ in where the directory comes from: one creates the caller's directory, while
 * the other checks storage presence and free space through SDCard and creates
 * Static.cacheDirectory before writing to a full path. ReadByte loads a whole file into memory.
 * Failures are swallowed: the save methods return silently, and BitmapToByte and ReadByte return
 * null.
 */
package cache;

import android.graphics.Bitmap;

import asist.SDCard;
import asist.Static;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Encode {
	/**
	 * It Encode the String using HEX
	 */
	 public static String encodeHexString(String value) {
		 // The platform default charset is used here, so decodeHexString must run under the same
		 // charset for non-ASCII text to come back unchanged.
		 byte[] bytes = value.getBytes();
		 StringBuffer hexValue = new StringBuffer();
		 for (int i = 0; i < bytes.length; i++) {
		  // Masking with 0xff maps negative bytes into 0..255, so byte -1 becomes 255 and is
		  // written as ff.
		  int val = bytes[i] & 0xff;
		  // Padding makes every byte take exactly two characters: value 10 gives 0a rather than a,
		  // which decodeHexString relies on when it reads pairs.
		  if (val < 16)
		   hexValue.append("0");
		  hexValue.append(Integer.toHexString(val));
		 }
		 return hexValue.toString();
	}
	/**
	 * It unEncode the String using HEX
	 */
	 public static String decodeHexString(String hexValue) {
		 String value = null;
	        // Null or empty input returns null, not an empty string.
	        if (hexValue != null && hexValue.length() > 0) {
	            // One byte is made per two hex digits, so an odd trailing digit is left out; for
	            // example, abc yields the single byte from ab.
	            byte[] bytes = new byte[hexValue.length() / 2];

	            for (int index = 0, k = 0; index < bytes.length; index++, k = k + 2) {
	                // A non-hex pair makes Integer.parseInt throw NumberFormatException, which is
	                // not caught here.
	                int val = Integer.parseInt(hexValue.substring(k, k + 2), 16) & 0xFF;
	                bytes[index] = (byte) val;
	            }
	            value = new String(bytes);
	        }
	        return value;
	}
	/**
	 * It give the Byte Array from Bitmap 
	 */
	 public static byte[] BitmapToByte(Bitmap  bitmap) {
		 byte[] bitmapdata = null;
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// JPEG keeps no alpha channel. A null bitmap throws inside the try and the method
				// returns null.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bitmapdata = bos.toByteArray();

			} catch (Exception e) {
			}
			return bitmapdata;
	}
	 /**
	  * It Store the ByteArray into cache using directory and file name
	  */
	 public static void BitmapEncodeAndSave(byte[] bitmapdata, String cacheDirPath, String fileName)
	 {
		 // mkdirs returns false when the directory already exists. The result is ignored; opening
		 // the stream below is what surfaces a real failure.
		 new File(cacheDirPath).mkdirs();
		 File file = new File(cacheDirPath, fileName);
			try {
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(bitmapdata);
				fos.flush();
				fos.close();
			} catch (IOException e) {
			}	  
	 }
	 /**
	  * It Store the ByteArray into cache using file name
	  */
	 public static void BitmapEncodeAndSave(byte[] bitmapdata, String file_path)
	 {
		 // Nothing is written, and no signal is given, when storage is absent or has too little
		 // free space.
		 if(SDCard.isSdPresent() == false)
			 return;
		 // Require at least 2 MB free space
		 if(SDCard.SDFree() < 2097152L)
			 return;		 
		 // Only Static.cacheDirectory is created. If file_path lies in another missing directory,
		 // the FileOutputStream throws and the write is silently skipped.
		 createCacheDirectory();
		 File file = new File(file_path);
			try {
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(bitmapdata);
				fos.flush();
				fos.close();
			} catch (IOException e) {
			}	  
	 }
	 public static byte[] ReadByte(String file_path)
	 {
		 byte[] bytes = null;
			try {
			    File file = new File(file_path);
			    FileInputStream is = new FileInputStream(file);
			    // Get the size of the file
			    long length = file.length();
			    // You cannot create an array using a long. It needs to be an int type.
			    // Before converting to an int type, check
			    // to ensure that file is not larger than Integer.MAX_VALUE.
			    if (length > Integer.MAX_VALUE) {
			        is.close();
			        throw new IOException("The file is too big");
			    }
			    bytes = new byte[(int)length];
			    // Read in the bytes
			    int offset = 0;
			    int numRead = 0;
			    // read may return fewer bytes than requested, so the loop advances offset until
			    // the array is full or read returns -1 at end of file.
			    while (offset < bytes.length
			           && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
			        offset += numRead;
			    }
			    // Ensure all the bytes have been read in
			    if (offset < bytes.length) {
			        throw new IOException("The file was not completely read: "+file.getName());
			    }
			    // Close the input stream and return bytes
			    is.close();
			} catch (Exception e) {
				// Any failure, including a missing file, gives null rather than a partial array.
				bytes = null;
			}
			return bytes;
	 }
	 private static void createCacheDirectory() {
		    String cacheDirPath = Static.cacheDirectory;
		    File cacheDirFile = new File(cacheDirPath);
		    if (!cacheDirFile.exists()) {
		        cacheDirFile.mkdirs();
		    }
		}
}
