/*
 * Holds the extra name under which StartActivity passes the encrypted key to MainActivity.
 */
package com.rendatro.asist;

public class RSSNode {
	public static String EncryptedKey = "EncryptedKey";
}
