package com.lanriria.myapp.base;

import android.content.ContentValues;

public class OShare {
	public long share_id;
	public long share_time;
	
	/**
	 * share_id is not stored: the table numbers each share itself.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put("share_time", share_time);
		return values;
	}
}
