/*
 * Records share events and counts today's, using the same start-of-day query as the draw counter.
 */
package com.lanriria.myapp.dao;

import static com.lanriria.myapp.iohelper.DBHelper.SHARE_ID;
import static com.lanriria.myapp.iohelper.DBHelper.SHARE_TABLE_NAME;
import static com.lanriria.myapp.iohelper.DBHelper.SHARE_TIME;

import android.database.Cursor;

import com.lanriria.myapp.base.OShare;
import com.lanriria.myapp.iohelper.DataBaseHelper;

import java.util.Date;

public class ShareDao {
	
	public static boolean addShare(OShare item) {

		return DataBaseHelper.get().insert(SHARE_TABLE_NAME,
				item.getContentValues());
	}
	
	/**
	 * Counts share rows with share_time after today's local midnight, fetching only the ID column;
	 * a failed query gives 0.
	 */
	public static long getCountToday()
	{
		Date dd = new Date();
		dd.setHours(0);
		dd.setMinutes(0);
		dd.setSeconds(0);
		long size = 0;
		Cursor cs = DataBaseHelper.get().query(SHARE_TABLE_NAME, new String[]{SHARE_ID}, SHARE_TIME+">"+dd.getTime(), null, null, null, null);
		if(cs!=null)
		{
			size = cs.getCount();
			cs.close();
		}
		return size;
	}

}
