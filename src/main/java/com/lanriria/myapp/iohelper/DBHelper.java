/*
 * Defines the SQLite names the DAOs query and builds the history, draw and share tables, plus two
 * triggers on history. Each table is dropped before it is created, so onUpgrade, which only reruns
 * onCreate, erases all stored rows whenever the database version rises.
 */
package com.lanriria.myapp.iohelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanriria.myapp.config.HomeConfig;

public final class DBHelper extends SQLiteOpenHelper {

	public static final String HISTORY_TABLE_NAME = "history";

	public static final String HISTORY_SEARCH_WORDS = "search_words";
	public static final String HISTORY_CALL_TIME = "time";

	public static final String DRAW_TABLE_NAME = "draw";

	public static final String DRAW_ID = "draw_id";
	public static final String DRAW_LUCKY_NUM = "draw_lucky_num";
	public static final String DRAW_TIME = "draw_time";

	public static final String SHARE_TABLE_NAME = "share";
	public static final String SHARE_ID = "share_id";
	public static final String SHARE_TIME = "share_time";

	/**
	 * Type strings carry spaces on both sides so they can be appended directly between a column
	 * name and its constraints.
	 */
	private static final String Int_Type = " INTEGER ";

	private static final String String_Type = " TEXT ";

	private static final String Blob_Type = " BLOB ";

	/**
	 * Yields "CREATE TABLE history (search_words TEXT  PRIMARY KEY,time INTEGER )", so each search
	 * phrase has at most one row.
	 */
	private static final String CREATE_HISTORY_TABLE = new StringBuffer()
			.append("CREATE TABLE ")
			.append(HISTORY_TABLE_NAME)
			.append(" (")
			.append(HISTORY_SEARCH_WORDS)
			.append(String_Type)
			.append(" PRIMARY KEY,")
			.append(HISTORY_CALL_TIME)
			.append(Int_Type).append(")").toString();

	private static final String CREATE_DRAW_TABLE = new StringBuffer()
			.append("CREATE TABLE ")
			.append(DRAW_TABLE_NAME)
			.append(" (")
			.append(DRAW_ID)
			.append(Int_Type)
			.append(" PRIMARY KEY AUTOINCREMENT,")
			.append(DRAW_LUCKY_NUM).append(Int_Type).append(",")
			.append(DRAW_TIME).append(Int_Type).append(")").toString();
	
	private static final String CREATE_SHARE_TABLE = new StringBuffer()
	.append("CREATE TABLE ")
	.append(SHARE_TABLE_NAME)
	.append(" (")
	.append(SHARE_ID)
	.append(Int_Type)
	.append(" PRIMARY KEY AUTOINCREMENT,")
	.append(SHARE_TIME).append(Int_Type).append(")").toString();

	public DBHelper(Context context) {
		super(context, HomeConfig.DATABASE_NAME, null, HomeConfig.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable ( HISTORY_TABLE_NAME,CREATE_HISTORY_TABLE, db );
		createTable ( DRAW_TABLE_NAME,CREATE_DRAW_TABLE, db );
		createTable ( SHARE_TABLE_NAME,CREATE_SHARE_TABLE, db );
		
		// Dropping a table in SQLite also drops its triggers, so rerunning this on upgrade does
		// not meet an existing FK_INSERT or FK_UPDATE.
		createTrigger(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	private static void createTrigger(SQLiteDatabase db) {
		
		// The subquery yields the matching phrase or NULL, so inserting a stored phrase is
		// aborted; SQLiteDatabase.insert then reports -1, which HistoryDao takes as the cue to
		// update.
		db.execSQL(new StringBuffer()
				.append("CREATE TRIGGER FK_INSERT ").append("BEFORE INSERT ON ")
				.append(HISTORY_TABLE_NAME).append(" FOR EACH ROW BEGIN ")
				.append("SELECT RAISE(ABORT,'The same words in history.') ")
				.append("WHERE (SELECT ").append(HISTORY_SEARCH_WORDS)
				.append(" FROM ")
				.append(HISTORY_TABLE_NAME).append(" WHERE ")
				.append(HISTORY_SEARCH_WORDS).append(" = NEW.").append(HISTORY_SEARCH_WORDS)
				.append(") NOT NULL;").append("END; ").toString());
		
		// Refuses an update whose new search_words matches no stored row, so updates only rewrite
		// existing phrases.
		db.execSQL(new StringBuffer()
				.append("CREATE TRIGGER FK_UPDATE ").append("BEFORE UPDATE ON ")
				.append(HISTORY_TABLE_NAME).append(" FOR EACH ROW BEGIN ")
				.append("SELECT RAISE(ROLLBACK,'No this search_words in history') ")
				.append("WHERE (SELECT ").append(HISTORY_SEARCH_WORDS)
				.append(" FROM ").append(HISTORY_TABLE_NAME).append(" WHERE ")
				.append(HISTORY_SEARCH_WORDS).append(" = NEW.").append(HISTORY_SEARCH_WORDS)
				.append(") IS NULL;").append("END; ").toString());
	}

	private static void createTable(String tableName,String tableInfo,
			SQLiteDatabase db) {
		dropTable(tableName, db);
		db.execSQL(tableInfo);
	}

	private static void dropTable(String tableName, SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
	}
}
