/*
 * Holds one search-history entry and maps its two fields to the search_words and time columns.
 */
package com.lanriria.myapp.base;

import android.content.ContentValues;

public class OHistory {
	public String History_Search_Words;
	public long History_Time;
	
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put("search_words", History_Search_Words);
		values.put("time", History_Time);
		return values;
	}
}
