package sqllite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import asist.Logs;

import com.rendatro.login.DataBaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Simple app table access to manage store app setting details. You can create/open the database
 * with {@link #open()}, and you can close it with {@link #close()} when it's no longer needed.
 */
public class SettingsTable {

    /**
     * The fetch projections include this column, so their cursors carry the _id column that
     * Android's CursorAdapter requires.
     */
    public static final String KEY_ROWID = "_id";
    public static final String KEY_COL = "key";
    public static final String KEY_VALUE = "value";

    /**
     * The SETTING_KEY_* and KEY_* names below are values stored in the key column, not column
     * names.
     */
    public static final String SETTING_KEY_RESET_CAMERA = "SETTING_KEY_RESET_CAMERA";

    public static final String SETTING_KEY_RESET_LIST = "SETTING_KEY_RESET_LIST";

    public static final String SETTING_KEY_SELECTED_DOC = "SETTING_KEY_SELECTED_DOC";

    
    public static final String KEY_AUTO_UPDATE_DIR = "auto_update_dir";
    public static final String KEY_AUTO_UPDATE_TIME =  "auto_update_time";
    public static final String KEY_AUTO_UPDATE_WALLPAPER = "auto_update_wallpaper";

    public static final String KEY_AUTO_DOWNLOAD = "auto_download";
    
    public static final String KEY_FAMILY_FILTER = "family_filter";
    
    public static final String KEY_SCREEN_WIDTH = "screen_width";
    public static final String KEY_SCREEN_HEIGHT = "screen_height";

    public static final String KEY_COLS_M = "cols_m";
    public static final String KEY_COLS_W = "cols_w";
    public static final String KEY_THUMB_WIDTH_M = "thumb_width_m";
    public static final String KEY_THUMB_HEIGHT_M = "thumb_height_m";
    public static final String KEY_THUMB_WIDTH_W = "thumb_width_w";
    public static final String KEY_THUMB_HEIGHT_W = "thumb_height_w";
    
    


    private static final String TAG = "SettingsTable";
    private static final String DATABASE_NAME = "login.db";
    public static final String DATABASE_TABLE = "app_settings";
    private static final int DATABASE_VERSION = 4;

    /**
     * Database creation sql statement
     */
    public static final String DATABASE_CREATE="create table if not exists "+ DATABASE_TABLE+" (_id integer primary key autoincrement, key text, value text);";
    /**
     * Has no IF NOT EXISTS, so running it on a database that already has the index fails.
     */
    private static final String DATABASE_INDEX="Create Index "+DATABASE_TABLE+"_key_idx ON "+DATABASE_TABLE+"(key);";

    private DataBaseHelper mDbHelper;
    private SQLiteDatabase mDb;
    private static boolean isOpen = false;

    private final Context mCtx;
    /**
     * Constructor - takes the context to allow the database to be
     * opened/created
     * 
     * @param ctx the Context within which to work
     */
    public SettingsTable(Context ctx) {
        this.mCtx = ctx;
		this.mDbHelper = new DataBaseHelper(this.mCtx, DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * Open the settings database through the helper.
     * 
     * @return this (self reference, allowing this to be chained in an
     *         initialization call)
     * @throws SQLException if the database could be neither opened or created
     */
    public SettingsTable open() throws SQLException {
    	 Logs.Show(TAG, "OPening DataBase Connection....");
         mDb = mDbHelper.getWritableDatabase();

         return this;
    }
    
    /**
     * Closes the database this helper opened. open() must be called again before any further
     * query.
     */
    public void close() {
        mDbHelper.close();
    }
    
    /**
     * Insert a new setting with the given key and value.
     * 
     * @param settingKey the key of the setting
     * @param settingValue the value of the setting
     * @return rowId or -1 if failed
     */
    public long createSetting(String settingKey, String settingValue) {
    	
    	  Logs.Show(TAG,"Inserting record...");
          ContentValues initialValues = new ContentValues();
          initialValues.put(KEY_COL, settingKey);
          initialValues.put(KEY_VALUE, settingValue);
          return mDb.insert(DATABASE_TABLE,null,initialValues);
    }
    
    /**
     * Update the value of the setting with the given key.
     * 
     * @param settingKey key of the setting to update
     * @param settingValue new value of the setting
     * @return true if at least one row was updated, false otherwise
     */
    public boolean updateSetting( String settingKey, String settingValue) {
        ContentValues args = new ContentValues();
        args.put(KEY_VALUE, settingValue);
        return mDb.update(DATABASE_TABLE, args, KEY_COL + "=?", new String[] {String.valueOf(settingKey)}) > 0;
    }
    
    public boolean deleteRow(String rowName) {
        return mDb.delete(DATABASE_TABLE, KEY_COL + "=?", new String[] {String.valueOf(rowName)}) > 0;
    }
    
    /**
     * Return a Cursor over all settings in the table
     * 
     * @return Cursor over all settings
     */
    public Cursor fetchAll() {
    		return  mDb.query(DATABASE_TABLE, new String[] {KEY_ROWID,KEY_COL, KEY_VALUE}, null, null, null, null, null);
    }
    public Cursor fetchAll(String value) {
		return  mDb.query(DATABASE_TABLE, new String[] {KEY_ROWID,KEY_COL, KEY_VALUE}, KEY_COL + "=?", new String[] {String.valueOf(value)}, null,
					null, KEY_ROWID + " Asc");
    }
    
    /**
     * orderby is appended straight after "_id ", so it must be "Asc", "Desc" or empty.
     */
    public Cursor fetchAllSMS(String value, String orderby) {
		return  mDb.query(DATABASE_TABLE, new String[] {KEY_ROWID,KEY_COL, KEY_VALUE}, KEY_COL + "=?", new String[] {String.valueOf(value)}, null,
					null, KEY_ROWID + " "+orderby);
    }
    
    /**
     * Return a Cursor positioned at the value of the setting with the given key
     * 
     * @param settingKey key of the setting to retrieve
     * @return Cursor positioned at the first match
     * @throws SQLException if the setting could not be retrieved
     */
    public Cursor fetchSETTING(String settingKey) throws SQLException {
    	
    		// Distinct query, so duplicate values for one key collapse. The cursor may be empty,
    		// so check getCount before reading.
    		Cursor mCursor =
    
    		mDb.query(true, DATABASE_TABLE, new String[] {KEY_VALUE}, KEY_COL + "=?", new String[] {String.valueOf(settingKey)},
                    null, null, null, null);
    		if (mCursor != null) {
    			mCursor.moveToFirst();
    		}
    		return mCursor;
    
    	}

    /**
     * SetValue names the column to project, not a setting value. Only that column is readable from
     * the returned cursor.
     */
    public Cursor fetchValue(String settingKey, String SetValue) throws SQLException {
    	
    	
    	
    			Cursor mCursor =
    
    			mDb.query(true, DATABASE_TABLE, new String[] {SetValue}, KEY_COL + "=?", new String[] {String.valueOf(settingKey)},
                        null, null, null, null);
    			if (mCursor != null) {
    				mCursor.moveToFirst();
    			}
    			return mCursor;
    }
   
    	
    public List<HashMap<Object, Object>> selectAll() {

        List<HashMap<Object, Object>> allList = new ArrayList<HashMap<Object, Object>>();

        Cursor allCursor = fetchAll();
        if (allCursor != null) {
            if (allCursor.moveToFirst()) {
                do {

						HashMap<Object, Object> map = new HashMap<Object, Object>();
						map.put(KEY_COL, Value(allCursor, KEY_COL));
						map.put(KEY_VALUE, Value(allCursor, KEY_VALUE));
					
						allList.add(map);
						
                } while (allCursor.moveToNext());
            }
            if (allCursor != null && !allCursor.isClosed()) {
                allCursor.close();
            }

        }
        return allList;

    }
    
    /**
     * Returns "" when the key has no row or when any exception occurs. With several rows, the last
     * one read wins.
     */
    public String selectValue(String key) {
    	String retVal="";
    	try {
        	Cursor allCursor = fetchValue(key,KEY_VALUE);
            if (allCursor != null) {
                if (allCursor.moveToFirst()) {
                    do {
                    	retVal = Value(allCursor, KEY_VALUE);
                    } while (allCursor.moveToNext());
                }
                if (allCursor != null && !allCursor.isClosed()) {
                    allCursor.close();
                }

            }
		} catch (Exception e) {
		}
        return retVal;

    }
    
    /**
     * value is a column name such as KEY_VALUE and is both projected and read. A name that is not
     * a column raises an error inside the try, so the result is "".
     */
    public String selectValue(String key,String value) {
    	String retVal="";
        
    	try {
        	Cursor allCursor = fetchValue(key,value);
            if (allCursor != null) {
                if (allCursor.moveToFirst()) {
                    do {
                    	retVal = Value(allCursor, value);
                    } while (allCursor.moveToNext());
                }
                if (allCursor != null && !allCursor.isClosed()) {
                    allCursor.close();
                }

            }
		} catch (Exception e) {
		}
        return retVal;

    }

    private String Value(Cursor allCursor, String title) {
        return allCursor.getString(allCursor.getColumnIndex(title));
    }
    

    /**
     * Returns false without querying when open() has not been called or the database was closed.
     */
    public boolean isTableExists() {
		boolean response = false;

		if (mDb != null && mDb.isOpen()) {
			Cursor cur = mDb.rawQuery(
					"SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
					new String[] { "table", DATABASE_TABLE });
			if (!cur.moveToFirst()) {
				response = false;
			} else {

				int count = cur.getInt(0);
				cur.close();
				response = count > 0;
			}
		}
		return response;
	}
    public void CreateTable()
	{
		if (!isTableExists())
		{
			mDb.execSQL(DATABASE_CREATE);
		}
	}
 
    public void DropTable()
	{
		mDb.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
	}
    
	/**
	 * Checks for the table first, because querying a missing table throws instead of returning an
	 * empty cursor.
	 */
	public boolean HasRow(String keyValue) {
		
		if(isTableExists()==false)
			return false;
		    	
		Cursor cur = fetchSETTING(keyValue);
		boolean response = cur.getCount() > 0;

		if (cur != null && !cur.isClosed()) {
			cur.close();
		}
		return response;
	}
}
