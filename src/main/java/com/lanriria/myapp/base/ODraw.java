/*
 * Holds one draw record and builds ContentValues for a database write, leaving draw_id out of the
 * values.
 */
package com.lanriria.myapp.base;

import android.content.ContentValues;

public class ODraw {
	public long draw_id; 
	public long draw_lucky_num;
	public long draw_time;
	
	
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put("draw_lucky_num", draw_lucky_num);
		values.put("draw_time", draw_time);
		return values;
	}
	
}
