/*
 * Status words and user messages, several of which repeat the text in Errors, plus GetValue, which
 * picks one field out of comma-separated text.
 */
package com.rendatro.asist;

public class StatusMessage {	
	
	public static String OK = "ok";
	public static String SUCCESS = "success";
	public static String Error = "error";
	public static String ImageError = "error";
	public static String NoMessage = "No message in your account.";
	public static String Empty = "";
	
	public static String EnterLessTime = "enter less than minutes";
	public static String EncryptedKeyEmpty = "Key does not exist";
	public static String ServiceNotAvailable = "Service not available please try later";
	public static String WebPageNotAvailable = "Web page not available";
	public static String InternetNotAvailable = "Internet not available.";
	
	public static String Start = "start";
	public static String ImageStart = "start";
	public static String ImageComplete = "complete";
	public static String ImageProcessing = "processing";
	
	/**
	 * Splits on commas and returns the field at pos when there are at least two fields; for
	 * example "a,b,c" with pos 1 gives "b". A single field, or a pos out of range (the exception
	 * is caught), returns the whole input.
	 */
	public static String GetValue(String data, int pos){
		String dt = data;
		
		try {
			String[] separated = data.split(",");
			if (separated.length > 1){
				dt = separated[pos];
			}
		} catch (Exception e) {
			dt = data;
		}
		
		return dt;
	}
}
