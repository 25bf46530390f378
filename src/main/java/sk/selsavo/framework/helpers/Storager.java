/*
 * Manages one SQLite table of documents. The helper creates the table at schema version 5 with its
 * indexes and migrates older files one step at a time. insert, query, update and delete each open
 * the connection lazily before use. The connection is held in a static field, so every Storager
 * shares one open database until closeDatabase clears it. getNextId builds text keys from random
 * characters and a timestamp.
 */
package sk.selsavo.framework.helpers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import sk.selsavo.framework.ApplicationUniverozum;

public class Storager extends SQLiteOpenHelper {
	private static final String DIVIDER = "-";
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on existing files, so each version
	 * crossed needs a matching step there.
	 */
	public static final int DATABASE_VERSION = 5;
	public static final String COMMA = ", ";
    public static final String DATABASE_NAME = "univerozum.db";
    
    public static final String COLUMN_TYPE_AUTOINCREMENT = " AUTOINCREMENT";
    public static final String COLUMN_TYPE_PRIMARY_KEY = " PRIMARY KEY";
    public static final String COLUMN_TYPE_TEXT = " TEXT";
    public static final String COLUMN_TYPE_INTEGER = " INTEGER";
    public static final String COLUMN_TYPE_REAL = " REAL";
    
    public static final String TABLE_NAME = "documents";
    
	/**
	 * Holds the full version 5 schema, so a fresh install needs none of the onUpgrade steps. A
	 * column added here also needs an ALTER step in onUpgrade for older files.
	 */
	public static final String SQL_CREATE_TABLE =
		"CREATE TABLE " + TABLE_NAME + " (" +
			"id" + COLUMN_TYPE_TEXT + COLUMN_TYPE_PRIMARY_KEY + COMMA +
			"instance" + COLUMN_TYPE_TEXT + COMMA +
			"parent" + COLUMN_TYPE_TEXT + COMMA +
			"folder" + COLUMN_TYPE_TEXT + COMMA +
			"modified" + COLUMN_TYPE_INTEGER + COMMA +
			"replicate" + COLUMN_TYPE_INTEGER + COMMA +
			"author" + COLUMN_TYPE_TEXT + COMMA +
			"authors" + COLUMN_TYPE_TEXT + COMMA +
			"readers" + COLUMN_TYPE_TEXT + COMMA +
			"sort" + COLUMN_TYPE_INTEGER + COMMA +
			"title" + COLUMN_TYPE_TEXT + COMMA +
			"description" + COLUMN_TYPE_TEXT + COMMA +
			"value" + COLUMN_TYPE_TEXT + COMMA +
			"state" + COLUMN_TYPE_INTEGER + COMMA +
			"content" + COLUMN_TYPE_TEXT +
		");";
	public static final String SQL_DROP_TABLE =
		"DROP TABLE " + TABLE_NAME + ";";
	/**
	 * Static, so every Storager instance shares it. Null means closed, and the next data call
	 * reopens it through openDatabase.
	 */
	private static SQLiteDatabase database;

	public Storager() {
		super(ApplicationUniverozum.getApplication(), DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(SQL_CREATE_TABLE);
		createIndexes(database);
	}
	
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    	if (oldVersion < 3) {
    		Logger.log("Upgrading banner_database to version 3...");
    		String SQL_UPDATE_TABLE =
    				"ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + "author" +
    				" " +  COLUMN_TYPE_TEXT + " DEFAULT '';"; 
    		database.execSQL(SQL_UPDATE_TABLE);
    		SQL_UPDATE_TABLE =
    				"ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + "authors" +
    				" " +  COLUMN_TYPE_TEXT + " DEFAULT '';"; 
    		database.execSQL(SQL_UPDATE_TABLE);
    		SQL_UPDATE_TABLE =
    				"ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + "readers" +
    				" " +  COLUMN_TYPE_TEXT + " DEFAULT '';"; 
    		database.execSQL(SQL_UPDATE_TABLE);
    	}
    	
    	if (oldVersion < 4) {
    		Logger.log("Upgrading banner_database to version 4...");
    		String SQL_UPDATE_TABLE =
    				"ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + "replicate" +
    				" " +  COLUMN_TYPE_INTEGER + " DEFAULT 1;"; 
    		database.execSQL(SQL_UPDATE_TABLE);
    	}
    	
    	if (oldVersion < 5) {
    		Logger.log("Upgrading banner_database to version 5...");
    		createIndexes(database);
    	}
    }
    
    /**
     * Uses plain CREATE INDEX without IF NOT EXISTS, so running it twice on one file throws. It
     * runs once, either in onCreate or in the version 5 upgrade step.
     */
    private void createIndexes(SQLiteDatabase database) {
		database.execSQL("CREATE INDEX instance_idx ON " + TABLE_NAME + "(instance);");
		database.execSQL("CREATE INDEX parent_idx ON " + TABLE_NAME + "(parent);");
		database.execSQL("CREATE INDEX folder_idx ON " + TABLE_NAME + "(folder);");
		database.execSQL("CREATE INDEX modified_idx ON " + TABLE_NAME + "(modified);");
		database.execSQL("CREATE INDEX replicate_idx ON " + TABLE_NAME + "(replicate);");
		database.execSQL("CREATE INDEX editors_idx ON " + TABLE_NAME + "(authors);");
		database.execSQL("CREATE INDEX readers_idx ON " + TABLE_NAME + "(readers);");
		database.execSQL("CREATE INDEX sort_idx ON " + TABLE_NAME + "(sort);");
		database.execSQL("CREATE INDEX title_idx ON " + TABLE_NAME + "(title);");
		database.execSQL("CREATE INDEX value_idx ON " + TABLE_NAME + "(value);");
		database.execSQL("CREATE INDEX state_idx ON " + TABLE_NAME + "(state);");
    }
	
	/**
	 * The locale governs localized collation on the shared connection. It is applied only when the
	 * connection is first opened, not on later calls.
	 */
	public void openDatabase() {
		if (database == null) {
			database = getWritableDatabase();
			database.setLocale(new Locale("sk", "SK"));
		}
	}
	
	public void closeDatabase() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	/**
	 * Returns the new row id, or -1 on failure, as SQLiteDatabase.insert does.
	 */
	public long insert(ContentValues values) {
		openDatabase();
		return database.insert(TABLE_NAME, null, values);
	}
	
	public Cursor query(String[] projection, String sql_selection, String[] sql_selectionArguments, String sql_groupBy, String sql_orderBy) {
		openDatabase();
		return database.query(TABLE_NAME, projection, sql_selection, sql_selectionArguments, null, null, sql_groupBy, sql_orderBy);
	}
	
	public boolean update(ContentValues values, String sql_selection, String[] sql_selectionArguments) {
		openDatabase();
		database.update(TABLE_NAME, values, sql_selection, sql_selectionArguments);
		return true;
	}
	
	public boolean delete(String sql_selection, String[] sql_selectionArgs) {
		openDatabase();
		database.delete(TABLE_NAME, sql_selection, sql_selectionArgs);
		return true;
	}
	
	/**
	 * Builds an id from 10 characters drawn from digits and uppercase Latin letters, then a
	 * hyphen, then the local time to the second as 14 digits, 25 characters in all. Two calls in
	 * the same second differ only in the random part.
	 */
	private static String getSourceId() {

		String imei = "";

		Calendar calendar = Calendar.getInstance();
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		
		SecureRandom rnd = new SecureRandom();
		StringBuilder sb = new StringBuilder(10);
        for( int i = 0; i < 10; i++ ) 
	           sb.append( "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt( rnd.nextInt(36)) );
		imei = sb.toString();
		Logger.log("Imei : " + imei);

		return imei + DIVIDER +
				dateFormat.format(calendar.getTime());
	}
	
	public static String getNextId() {
		return getSourceId();
	}
}
