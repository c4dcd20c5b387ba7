/*
 * Keeps one history row per search phrase: a repeated phrase is written over its existing row, and
 * the list returns rows with the latest call time first.
 */
package com.lanriria.myapp.dao;

import static com.lanriria.myapp.iohelper.DBHelper.HISTORY_CALL_TIME;
import static com.lanriria.myapp.iohelper.DBHelper.HISTORY_SEARCH_WORDS;
import static com.lanriria.myapp.iohelper.DBHelper.HISTORY_TABLE_NAME;

import android.database.Cursor;

import com.lanriria.myapp.base.OHistory;
import com.lanriria.myapp.iohelper.DataBaseHelper;

import java.util.ArrayList;

public class HistoryDao {
	
	public static boolean addHistory(OHistory item) {
		boolean ret = DataBaseHelper.get().insert(HISTORY_TABLE_NAME,
				item.getContentValues());
		// The insert fails for a phrase already stored, since the phrase is the primary key and
		// the FK_INSERT trigger aborts duplicates, so the same values are written onto the
		// matching row instead.
		if (!ret) {
			ret = DataBaseHelper.get().update(HISTORY_TABLE_NAME,
					item.getContentValues(),
					HISTORY_SEARCH_WORDS + "=?",
					new String[] { item.History_Search_Words});
		}
		return ret;
	}
	
	public static ArrayList<OHistory> getHistoryList() {
		// The result is null if the query failed; otherwise it may be empty.
		ArrayList<OHistory> list = null;
		Cursor cs = DataBaseHelper.get().query(HISTORY_TABLE_NAME, new String[] {
				"*" }, null, null, null, null, HISTORY_CALL_TIME+" DESC");
		if (cs != null) {
			list = new ArrayList<OHistory>();
			int index_words = cs.getColumnIndex(HISTORY_SEARCH_WORDS);
			int index_time = cs.getColumnIndex(HISTORY_CALL_TIME);
			while (cs.moveToNext()) {
				OHistory item = new OHistory();
				item.History_Search_Words = cs.getString(index_words);
				item.History_Time = cs.getLong(index_time);
				list.add(item);
			}
			cs.close();
		}
		return list;
	}
	
	/**
	 * Removes every history row; the helper swallows any failure.
	 */
	public static void clearAll()
	{
		DataBaseHelper.get().delete(HISTORY_TABLE_NAME, null, null);
	}
}
