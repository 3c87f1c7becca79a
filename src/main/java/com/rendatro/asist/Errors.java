/*
 * Status and message strings. OK ("ok") is the value StartActivity compares a task status against,
 * and the rest are messages for the user.
 */
package com.rendatro.asist;

public class Errors {
	
	public static String OK = "ok";
	public static String NoMessage = "No message in your account.";
	public static String Empty = "";
	public static String EncryptedKeyEmpty = "Key does not exist";
	public static String ServiceNotAvailable = "Service not available please try later";
	public static String WebPageNotAvailable = "Web page not available";
	public static String InternetNotAvailable = "Internet not available.";
}
