/*
 * Reads and writes the LOGIN table of login.db: user type, user name, password, encrypted key and
 * keep-logged-in flag. The constructor only builds a DataBaseHelper. open must be called before
 * any other method, because db stays null until open assigns the writable database, and close
 * releases it. Most readers and updaters have no where clause and act on the first row or on every
 * row. This makes the table behave as if it holds a single login.
 */
package com.rendatro.login;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import asist.Logs;

public class LoginDataBaseAdapter
{
	static final String DATABASE_CREATE = "create table if not exists LOGIN( ID integer primary key autoincrement,"
            + "USERTYPE  text,"
            + "USERNAME  text,"
            + "PASSWORD text,"
            + "ENCRYPTED_KEY text,"
            + "KEEP_LOGGED_IN Integer); ";
	
	// Variable to hold the database instance
	public  SQLiteDatabase db;
	// Context of the application using the database.
	private final Context context;
	// Database open/upgrade helper
	private DataBaseHelper dbHelper;	
	public  LoginDataBaseAdapter(Context _context) 
	{
		context = _context;
        // SQLiteOpenHelper compares DATABASE_VERSION (4) with the stored version. Raising it makes
        // DataBaseHelper.onUpgrade wipe every table on the next open.
        dbHelper = new DataBaseHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
	  public  LoginDataBaseAdapter open() throws SQLException 
	  {
	        // getWritableDatabase creates or upgrades the file on first use, so
	        // DataBaseHelper.onCreate or onUpgrade runs here and not in the constructor.
	        db = dbHelper.getWritableDatabase();
	        return this;
	  }
	  public void close() 
	  {
	        db.close();
	  }

	  public  SQLiteDatabase getDatabaseInstance()
	  {
	        return db;
	  }

	  /**
	   * Always adds a new row with no key. Calling this and insertKey for the same user leaves two
	   * separate rows.
	   */
	  public void insertEntry(String usertype, String username,String password)
	  {
	       ContentValues newValues = new ContentValues();

           newValues.put("USERTYPE", usertype);
           newValues.put("USERNAME", username);
	       newValues.put("PASSWORD", password);
	       db.insert("LOGIN", null, newValues);
	  }

      /**
       * Adds a new row with no PASSWORD, so getSingleEntry for this user reads null from it.
       */
      public void insertKey(String usertype, String username,String encryptedKey)
      {
          ContentValues newValues = new ContentValues();

          newValues.put("USERTYPE", usertype);
          newValues.put("USERNAME", username);
          newValues.put("ENCRYPTED_KEY", encryptedKey);
          db.insert("LOGIN", null, newValues);
      }
	  public int deleteEntry(String UserName)
	  {
		    // Returns how many rows were removed, which is 0 when no row has that user name.
		    return db.delete("LOGIN", "USERNAME=?", new String[]{UserName});
	  }

      public int deleteAll()
      {
          return db.delete("LOGIN", null, null );
      }

	public String getSingleEntry(String userName)
	{
		String password="";
		// If several rows share the user name, only the first returned row counts. An unknown user
		// gives the empty string.
		Cursor cursor=db.query("LOGIN", null, " USERNAME=?", new String[]{userName}, null, null, null);
		if(cursor.getCount()<1)
		{
			cursor.close();
		}else {

			cursor.moveToFirst();
			password = cursor.getString(cursor.getColumnIndex("PASSWORD"));
			cursor.close();
		}
		return password;
	}

    public String getEncryptedKey()
    {
        String key="";
        // With no selection or order, this reads ENCRYPTED_KEY from whichever row SQLite returns
        // first. An empty table gives "", and a row with no key gives null.
        Cursor cursor=db.query("LOGIN", new String[]{"ENCRYPTED_KEY"},  null , null, null, null, null);
        if(cursor.getCount()<1)
        {
            cursor.close();
        }else {

            cursor.moveToFirst();
            key = cursor.getString(cursor.getColumnIndex("ENCRYPTED_KEY"));
            cursor.close();
        }
        return key;
    }

    public String getSingleValue(String column)
    {
        String value="";
        // The column name goes straight into the projection, so it must be a real LOGIN column, or
        // the query throws.
        Cursor cursor=db.query("LOGIN", new String[]{column},  null , null, null, null, null);
        if(cursor.getCount()<1)
        {
            cursor.close();
        }else {

            cursor.moveToFirst();
            value = cursor.getString(cursor.getColumnIndex(column));
            cursor.close();
        }
        return value;
    }

	public void  updateEntry(String userName,String password)
	{
	    // Define the updated row content.
	    ContentValues updatedValues = new ContentValues();
	    // Assign values for each row.
	    updatedValues.put("USERNAME", userName);
	    updatedValues.put("PASSWORD",password);
		    String where="USERNAME = ?";
	    // USERNAME is set to the same value the where clause matches, so in effect only PASSWORD
	    // changes, on every row for that user.
	    db.update("LOGIN",updatedValues, where, new String[]{userName});
    }

    public void updateEncryptedKey(String key)
    {
        ContentValues updatedValues = new ContentValues();
        // Assign values for each row.
        updatedValues.put("ENCRYPTED_KEY",key);
        String where=null;

        // A null where clause updates every row, so all stored logins end up with the same key.
        db.update("LOGIN",updatedValues, where, null);
    }

    public void  InsertUpdate(String usertype,String username, String password, String key,Integer keeploggedin)
    {
        // Define the updated row content.
        ContentValues updatedValues = new ContentValues();
        // Assign values for each row.
        updatedValues.put("USERTYPE", usertype);
        // All five columns are written together, so one call replaces the whole stored login.
        updatedValues.put("USERNAME", username);
        updatedValues.put("PASSWORD", password);
        updatedValues.put("ENCRYPTED_KEY", key);
        updatedValues.put("KEEP_LOGGED_IN",keeploggedin);
        // Insert when no key row exists yet, otherwise update the existing row
        if(getEncryptedKey()=="")
        {
            Logs.Show("LoginDataBaseAdapter.java > InsertUpdate > Line : 175 > insert",usertype+" : "+username+" : "+keeploggedin);
            db.insert("LOGIN", null, updatedValues);
        }else {
            Logs.Show("LoginDataBaseAdapter.java > InsertUpdate > Line : 182 update",usertype+" : "+username+" : "+keeploggedin);
            // This update has no where clause, so every existing LOGIN row gets these five values.
            db.update("LOGIN", updatedValues, null, null);
        }
    }





	public static final String DATABASE_NAME = "login.db";
	public static final int DATABASE_VERSION = 4;
	public static final int NAME_COLUMN = 1;
}
