/*
 * Shared constant strings. Interface is the value every RSSPaths url sends as its interface
 * parameter, and LoginFailed is the key value that StartActivity treats as a rejected login.
 */
package com.rendatro.asist;

public class Static {
	
	public static String NOT_EXIST = "NOT EXIST";

	public static String Empty = "";
	public static String Interface = "android";
	public static String AppId = "1";
	public static String LoginFailed = "failed";
	public static String AboutBlank = "about:blank";

	public static String Firebase_Register = "firebase_register";
	public static String ApiLogin = "ApiLogin";
	public static String ApiDocuments = "ApiDocuments";
	public static String ApiLoginNew = "ApiLoginNew";
	public static String ApiDelete = "ApiDelete";

}
