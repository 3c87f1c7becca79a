/*
 * Request parameter names and intent extra names. Usertype and Type both have the value "type", so
 * they address the same parameter. ImagePath, DeleteFlag, CCode2, ImageType and Title1 are the
 * extra keys that StartIntent.BigImage writes.
 */
package com.rendatro.asist;

public class Parms {
	
	public static String FirebaseId = "firebase_id";
	public static String Type = "type";
	public static String AppId = "app_id";
	public static String ID = "android_id";
	
	public static String DeviceId = "device_id";
	public static String Firebase_Token = "firebase_token";
	
	public static String Usertype = "type";
	public static String Username = "user";
	public static String Password = "pwd";

	
	public static String Api = "api";
	public static String Interface = "interface";
	public static String Version = "version";
	
	public static String Title1 = "title1";
	
	public static String CCode1 = "ccode1";
	public static String CCode2 = "ccode2";
	public static String ImageType = "image_type";
	public static String ImagePath = "image_path";
	public static String DeleteFlag = "deleteflag";
	
	public static String Width = "Width";
}
