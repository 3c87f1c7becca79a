/*
 * Creates and rebuilds the local SQLite database that holds login rows, notification rows and
 * key/value app settings. The framework calls onCreate when the database file does not exist yet.
 * It calls onUpgrade when the version given to the constructor is higher than the stored one.
 * onUpgrade drops all three tables and then calls onCreate, so every upgrade starts again with
 * empty tables.
 */
package com.rendatro.login;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import asist.Logs;

public class DataBaseHelper extends SQLiteOpenHelper {
    public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
// Called when no database exists in disk and the helper class needs
    // to create a new one.
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each statement uses "create table if not exists", so onCreate can run again from
        // onUpgrade. Any failure is caught and logged rather than rethrown.
        try {
            db.execSQL(
                    "create table if not exists LOGIN( ID integer primary key autoincrement,"
                            + "USERTYPE  text,"
                            + "USERNAME  text,"
                            + "PASSWORD text,"
                            + "ENCRYPTED_KEY text,"
                            + "KEEP_LOGGED_IN Integer); "
            );
            // The id here is a plain primary key, not autoincrement, so rows keep the ids the
            // caller supplies. notification_check starts at 0 for every new row.
            db.execSQL("create table if not exists notification(" +
                    " id integer primary key, " +
                    " USERNAME  text, " +
                    " name  text, " +
                    " description text, " +
                    " date_post text, " +
                    " notification_check INTEGER DEFAULT 0);");

            db.execSQL("create table if not exists app_settings (_id integer primary key autoincrement, key text, value text);");

            Logs.Show("DataBaseHelper.java > onCreate","onCreate");
        }catch(Exception ex){
            Logs.Show("DataBaseHelper.java > onCreate",ex.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Log the version upgrade.
        Log.w("TaskDBAdapter", "Upgrading from version " +
                oldVersion + " to " +
                newVersion + ", which will destroy all old data");
        // Every table is dropped before onCreate runs again, so all stored logins, notifications
        // and settings are lost on any version change.
        String query = "DROP TABLE IF EXISTS LOGIN";
        db.execSQL(query);
        query = "DROP TABLE IF EXISTS notification";
        db.execSQL(query);
        query = "DROP TABLE IF EXISTS app_settings";
        db.execSQL(query);
        onCreate(db);
    }



}
