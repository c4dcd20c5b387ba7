package com.lanriria.myapp.base;

import android.content.ContentValues;

public class OShare {
	public long share_id;
	public long share_time;
	
	/**
	 * Column names match the field names, and the id is stored too.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put("share_id", share_id);
		values.put("share_time", share_time);
		return values;
	}
}
