/*
 * Wraps one DBHelper in an eagerly created singleton, so all DAOs share a single SQLiteOpenHelper.
 * Writes open the writable database, run in a transaction, commit on success and then close the
 * database. query leaves the database open so the returned cursor stays readable, and callers
 * close the cursor. SQL errors are caught here and become a false result or a null cursor.
 */
package com.lanriria.myapp.iohelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanriria.myapp.base.BaseApp;

public final class DataBaseHelper {

	/**
	 * Built at class load, so BaseApp.getAppContext() must already return a context when get() is
	 * first called.
	 */
	private static final DataBaseHelper helper = new DataBaseHelper();

	private final Context appContext;
	private DBHelper dbh;

	private DataBaseHelper() {
		appContext = BaseApp.getAppContext();
		dbh = new DBHelper(appContext);
	}

	public static DataBaseHelper get() {
		return helper;
	}

	public void execSQL(String sql) {

		SQLiteDatabase db  =dbh.getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} catch (Exception sqlerr) {
			sqlerr.printStackTrace();
		} finally {
			try {
				db.endTransaction();
				db.close();
			} catch (Exception e) {
			}
		}
	}

	public boolean insert(String table, ContentValues values) {
		SQLiteDatabase db = dbh.getWritableDatabase();
		long rowID = -1;
		db.beginTransaction();
		try {
			rowID = db.insert(table, null, values);
			db.setTransactionSuccessful();
		} catch (Exception sqlerr) {
		} finally {
			try {
				db.endTransaction();
				db.close();
			} catch (Exception e) {
			}
		}
		// SQLiteDatabase.insert returns -1 when the row is refused, for example by the history
		// trigger, so both that case and a thrown exception give false.
		return rowID != -1;
	}

	public boolean update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		SQLiteDatabase db = dbh.getWritableDatabase();
		long count = -1;
		db.beginTransaction();
		try {
			// An update that matches no rows still reports true.
			count = db.update(table, values, whereClause, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception sqlerr) {
		} finally {
			try {
				db.endTransaction();
				db.close();
			} catch (Exception e) {
			}
		}
		return count != -1;
	}

	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		SQLiteDatabase db = dbh.getWritableDatabase();
		Cursor cs = null;
		try {
			cs = db.query(table, columns, selection, selectionArgs, groupBy,
					having, orderBy);
		} catch (Exception sqlerr) {
			sqlerr.printStackTrace();
		}
		// The cursor is null when the query threw; callers check for this before reading.
		return cs;
	}

	public boolean delete(String table, String whereClause, String[] whereArgs) {
		SQLiteDatabase db =dbh.getWritableDatabase();
		long count = -1;
		db.beginTransaction();
		try {
			count = db.delete(table, whereClause, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception sqlerr) {
			sqlerr.printStackTrace();
		} finally {
			try {
				db.endTransaction();
				db.close();
			} catch (Exception e) {
			}
		}
		// Only an exception gives false; deleting zero rows still counts as success.
		return count != -1;
	}

}
