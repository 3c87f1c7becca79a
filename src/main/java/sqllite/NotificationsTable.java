/*
 * Stores notification records in the SQLite table "notification" inside login.db, and lets callers
 * insert them, test them, mark them as seen, delete them and list them. The constructor builds a
 * DataBaseHelper, and open() puts a writable handle into the shared db field that every query and
 * update uses. open() must therefore run first, and close() last. Inserting, the existence checks
 * and both list methods first call CreateTable, which looks in sqlite_master and creates the table
 * only when it is missing. Listing goes through fetchAll, and its cursor is turned either into
 * maps keyed by column name or into Place objects wrapped in a MainModel.
 */
package sqllite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import asist.Logs;

import com.rendatro.asist.Convert;
import com.rendatro.login.DataBaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.MainModel;

import places.Place;

public class NotificationsTable {


	private DataBaseHelper dbHelper;
	/**
	 * Set only by open(), so calling any method that uses it before open() throws a
	 * NullPointerException.
	 */
	public SQLiteDatabase db;
	private final Context context;

	public static final String TABLENAME = "notification";
	
	public static final int NAME_COLUMN = 1;

	/*** database settings ***/
	static final String DATABASE_NAME = "login.db";
	/**
	 * SettingsTable passes the same file name and version, so both tables live in one database
	 * file.
	 */
	static final int DATABASE_VERSION = 4;

	/*** DATA SQL CREATE TABLE STRING ***/
	public static final String DATABASE_CREATE_NOTIFICATION = "create table if not exists "
			+ "notification"
			+ "( "
			+ "id integer primary key, "
			+ Entry.USERNAME + "  text, "
			+ Entry.NAME + "  text, "
			+ Entry.DESCRIPTION + " text, "
			+ Entry.DATE_POST + " text, "
			+ Entry.NOTIFICATION_CHECK + " INTEGER DEFAULT 0);";

	public NotificationsTable(Context context) {
		this.context = context;
		dbHelper = new DataBaseHelper(this.context, DATABASE_NAME, null,
				DATABASE_VERSION);
	}

	public NotificationsTable open() throws SQLException {
		db = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		db.close();
	}

	public SQLiteDatabase getDatabaseInstance() {
		return db;
	}
	
	/**
	 * The null where clause updates every row, so passing 1 marks all notifications as seen.
	 */
	public void updateNotificationCheck(Integer checked) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(Entry.CHECKED, checked);

		db.update(TABLENAME, contentValues, null, null);
	}
	
	/**
	 * The id is bound as text, but SQLite applies the column's integer affinity, so "7" matches
	 * the stored id 7.
	 */
	public void updateNotificationCheckById(Integer checked, String id) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(Entry.CHECKED, checked);

		db.update(TABLENAME, contentValues, Entry.ID + " = ?", new String[] {id});
	}
	

	public void updateEntry(String id, String lastSync) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(Entry.CHECKED, lastSync);

		db.update(TABLENAME, contentValues, Entry.ID + " = ?",
				new String[] { id });

	}

	/**
	 * CreateTable runs first so that the very first insert works on a fresh database.
	 */
	public void insertEntry(String username, Integer id, String name, String description, String date_post) {
		
		CreateTable();
		
		try {
			
			ContentValues initialValues = new ContentValues();
			initialValues.put(Entry.USERNAME, username);
			initialValues.put(Entry.ID, id);
			initialValues.put(Entry.NAME, name);
			initialValues.put(Entry.DESCRIPTION, description);
			initialValues.put(Entry.DATE_POST, date_post);
			// insert returns -1 instead of throwing on a constraint failure such as a duplicate
			// id. A repeated id therefore shows up in this logged response, not in the catch
			// block.
			long response = db.insert(TABLENAME, null, initialValues);
			Logs.Show("NotificationsTable.java > insertEntry", response);
		}catch (Exception e) {
			Logs.Show("NotificationsTable.java > insertEntry", e.getMessage());
		}
	}

	/**
	 * Returns the number of rows removed, which is 0 when the username has no notifications.
	 */
	public int deleteEntry(String username) {
		return db
				.delete(TABLENAME, Entry.USERNAME + "=?", new String[] { username });
	}

	/**
	 * A null where clause removes every row but keeps the table.
	 */
	public int deleteAll() {
		return db.delete(TABLENAME, null, null);
	}


	/**
	 * Check if given notification id already exists
	 * @param id - Integer
	 * @return true or false
	 */
	public Boolean ifExist(Integer id) {
		
		CreateTable();
		
		// id + "" turns Integer 42 into "42" for the bound argument, and a null id becomes "null",
		// which matches no row.
		Cursor cursor = db.query(TABLENAME, null, " id=?", new String[] { id
				+ "" }, null, null, null);

		if (cursor.getCount() < 1) // id does not exist
		{
			cursor.close();
			return false;
		}
		cursor.close();
		
		return true;
	}
	
	/**
	 * Check if given notification id is already checked (user has seen it)
	 * @param id - Integer
	 * @return true or false
	 */
	public Boolean ifChecked(Integer id) {
		
		CreateTable();
		
		Cursor cursor = db.query(TABLENAME, null, " id=?", new String[] { id
				+ "" }, null, null, null);
		
		if (cursor.getCount() < 1) // id does not exist
		{
			cursor.close();
			return false;
		}
		
		cursor.moveToFirst();
		
		String checked = cursor.getString(cursor.getColumnIndex(Entry.CHECKED));
		
		
		
		cursor.close();
		
		// Only a stored value that converts to 1 counts as seen, so the column default of 0 gives
		// false.
		if (Convert.ToInt(checked) == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * where and orderBy go to the query unchanged as raw SQL fragments, for example "id DESC". A
	 * null where returns all rows.
	 */
	public List<HashMap<Object, Object>> SelectAll(String where, String orderBy) {
		
		CreateTable();
		
				List<HashMap<Object, Object>> allList = new ArrayList<HashMap<Object, Object>>();
				
				Logs.Show("NotificationsTable.java > SelectAll", "" + isTableExists());

				
				Cursor allCursor = fetchAll(where, orderBy);
				if (allCursor != null) {
					if (allCursor.moveToFirst()) {
						do {

							// Every value comes from getString, so the id arrives as text, for
							// example "42". USERNAME is absent because fetchAll does not select
							// it.
							HashMap<Object, Object> map = new HashMap<Object, Object>();
							map.put(Entry.NAME, Value(allCursor, Entry.NAME));
							map.put(Entry.DESCRIPTION, Value(allCursor, Entry.DESCRIPTION));
							map.put(Entry.ID, Value(allCursor, Entry.ID));
							map.put(Entry.DATE_POST, Value(allCursor, Entry.DATE_POST));
							map.put(Entry.CHECKED, Value(allCursor, Entry.CHECKED));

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
	 * Follows the same path as SelectAll but builds Place objects. setListData is called only when
	 * the cursor is non-null.
	 */
	public MainModel SelectAllPlaces(String where, String orderBy) {
		
		CreateTable();
		
		MainModel mainModel = new MainModel();
		List<Place> allList = new ArrayList<Place>();
		
		Cursor allCursor = fetchAll(where, orderBy);
		if (allCursor != null) {
			if (allCursor.moveToFirst()) {
				do {
					
					Logs.Show("NotificationsTable.java > SelectAllPlaces > Line:226", "" + Value(allCursor, Entry.NAME));
					Place place = new Place();
					place.setName(Value(allCursor, Entry.NAME));
					place.setDescription(Value(allCursor, Entry.DESCRIPTION));
					place.setId(Value(allCursor, Entry.ID));
					place.setDatePost(Value(allCursor, Entry.DATE_POST));
					place.setNotificationCheck(Convert.ToInt(Value(allCursor, Entry.CHECKED)));
					
					
					allList.add(place);
				} while (allCursor.moveToNext());
			}
			if (allCursor != null && !allCursor.isClosed()) {
				allCursor.close();
			}
			
			mainModel.setListData(allList);
		}
		
		
		return mainModel;
	}

	/**
	 * Selects five columns, and USERNAME is not among them. Code that reads this cursor cannot
	 * look that column up.
	 */
	public Cursor fetchAll(String where, String orderBy) {

		String[] columns = new String[] { Entry.NAME,
				Entry.DESCRIPTION,Entry.ID,
				Entry.DATE_POST,
				Entry.CHECKED };

		return db.query(TABLENAME, columns, where, null, null, null, orderBy);
	}
	
	public Cursor fetchAll_1(String orderBy) {

		String[] columns = new String[] { Entry.NAME,
				Entry.DESCRIPTION,Entry.ID,
				Entry.DATE_POST,
				Entry.CHECKED };

		return db.query(TABLENAME, columns, null, null, null, null, orderBy);
	}

	/**
	 * The column index is looked up again for every row and field. The title must be one of the
	 * columns the cursor selected.
	 */
	private String Value(Cursor allCursor, String title) {
		return allCursor.getString(allCursor.getColumnIndex(title));
	}

	public class Entry {

		
		public static final String ID = "id";

		public static final String USERNAME = "USERNAME";
		
		public static final String NAME = "name";
		public static final String DESCRIPTION = "description";
		public static final String DATE_POST = "date_post";
		/**
		 * CHECKED and NOTIFICATION_CHECK hold the same column name. The create statement uses one
		 * and reads and updates use the other, so changing only one would split them.
		 */
		public static final String CHECKED = "notification_check";
		public static final String NOTIFICATION_CHECK = "notification_check";

	}
	
	
	/**
	 * Deletes the table and all its rows. The next method that calls CreateTable recreates it
	 * empty.
	 */
	public void DropTable()
	{
		db.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
	}
	
	/**
	 * Any exception, such as a query on a closed handle, is reported as false. CreateTable then
	 * tries the create, and the create statement's "if not exists" clause keeps that from failing
	 * on an existing table.
	 */
	public boolean isTableExists() {
		
		
		
		try
		{
        Cursor cursor = db.rawQuery( "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] {"table", TABLENAME} );
        if(!cursor.moveToFirst())
        {
            return false;
        }
        // COUNT(*) always yields one row, so a count of 0 means no table with this name exists.
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
		} catch (Exception e) {
			return false;
		}
	}
	
	public void CreateTable()
	{
		if (!isTableExists())
		{
			db.execSQL(DATABASE_CREATE_NOTIFICATION);
		}
	}
}
