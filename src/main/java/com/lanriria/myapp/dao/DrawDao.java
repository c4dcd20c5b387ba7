/*
 * Stores and reads draw rows through the shared DataBaseHelper, copying cursor columns into ODraw
 * fields. Each read runs one query, walks the cursor and closes it; a null cursor, which the
 * helper returns when the query throws, leaves the default result.
 */
package com.lanriria.myapp.dao;

import static com.lanriria.myapp.iohelper.DBHelper.DRAW_ID;
import static com.lanriria.myapp.iohelper.DBHelper.DRAW_LUCKY_NUM;
import static com.lanriria.myapp.iohelper.DBHelper.DRAW_TABLE_NAME;
import static com.lanriria.myapp.iohelper.DBHelper.DRAW_TIME;

import android.database.Cursor;

import com.lanriria.myapp.base.ODraw;
import com.lanriria.myapp.iohelper.DataBaseHelper;

import java.util.ArrayList;
import java.util.Date;

public class DrawDao {
	
	public static boolean addDraw(ODraw item) {

		return DataBaseHelper.get().insert(DRAW_TABLE_NAME,
				item.getContentValues());
	}
	
	/**
	 * Counts draw rows newer than today's midnight in the local time zone, set through the Date
	 * hour, minute and second fields; a failed query gives 0.
	 */
	public static long getCountToday()
	{
		Date dd = new Date();
		dd.setHours(0);
		dd.setMinutes(0);
		dd.setSeconds(0);
		long size = 0;
		Cursor cs = DataBaseHelper.get().query(DRAW_TABLE_NAME, new String[]{DRAW_ID}, DRAW_TIME+">"+dd.getTime(), null, null, null, null);
		if(cs!=null)
		{
			size = cs.getCount();
			cs.close();
		}
		return size;
	}
	
	/**
	 * Rows come newest first; null means the query failed, and an empty list means there are no
	 * rows.
	 */
	public static ArrayList<ODraw> getDrawList() {
		ArrayList<ODraw> list = null;
		Cursor cs = DataBaseHelper.get().query(DRAW_TABLE_NAME, new String[] {
				"*" }, null, null, null, null, DRAW_TIME+" DESC");
		if (cs != null) {
			list = new ArrayList<ODraw>();
			int index_id = cs.getColumnIndex(DRAW_ID);
			int index_no = cs.getColumnIndex(DRAW_LUCKY_NUM);
			int index_time = cs.getColumnIndex(DRAW_TIME);
			while (cs.moveToNext()) {
				ODraw item = new ODraw();
				item.draw_id = cs.getLong(index_id);
				item.draw_lucky_num = cs.getLong(index_no);
				item.draw_time = cs.getLong(index_time);
				list.add(item);
			}
			cs.close();
		}
		return list;
	}
	
	public static  ODraw getNewest() {
		ODraw item = null;
		// LIMIT 1 is appended to the ORDER BY text, so only the row with the latest draw_time is
		// read; the result is null when the table is empty.
		Cursor cs = DataBaseHelper.get().query(DRAW_TABLE_NAME, new String[] {
				"*" }, null, null, null, null, DRAW_TIME+" DESC LIMIT 1");
		if (cs != null) {
			int index_id = cs.getColumnIndex(DRAW_ID);
			int index_no = cs.getColumnIndex(DRAW_LUCKY_NUM);
			int index_time = cs.getColumnIndex(DRAW_TIME);
			if (cs.moveToFirst()) {
				item = new ODraw();
				item.draw_id = cs.getLong(index_id);
				item.draw_lucky_num = cs.getLong(index_no);
				item.draw_time = cs.getLong(index_time);
			} 
			cs.close();
		}
		return item;
	}
}
