/*
 * Names used as column keys for the stored login (user type, name, password, encrypted key and
 * keep-logged-in) and for notification records (name, id, checked flag, post date and
 * description).
 */
package com.rendatro.asist;

public class Column {
	public static final String NOT_EXIST = "";

	public static final String USERTYPE = "USERTYPE";
	public static final String USERNAME = "USERNAME";
	public static final String PASSWORD = "PASSWORD";
	public static final String ENCRYPTED_KEY = "ENCRYPTED_KEY";
	public static final String KEEP_LOGGED_IN = "KEEP_LOGGED_IN";
	
	public static final String NAME = "name";
	public static final String ID = "id";
	public static final String NOTIFICATION_CHECK = "notification_check";
	public static final String DATE_POST = "date_post";
	public static final String DESCRIPTION = "description";

}
