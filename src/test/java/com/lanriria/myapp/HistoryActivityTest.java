/*
 * Tests the search history screen and HistoryDao. A repeated word keeps one row with the newest
 * time, the list shows newest first, and tapping a row searches that word again. Clearing asks for
 * confirmation first. The empty state offers a search plus back and home buttons. The list query
 * answers null when its table is missing. Every test starts from an empty history.
 */
package com.lanriria.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanriria.myapp.base.OHistory;
import com.lanriria.myapp.dao.HistoryDao;
import com.lanriria.myapp.iohelper.DataBaseHelper;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HistoryActivityTest extends AppTestBase {

	@Before
	public void emptyHistory() {
		HistoryDao.clearAll();
	}

	/**
	 * Stores one search through the DAO, with a given time so the order is fixed.
	 */
	private static void searched(String words, long time) {
		OHistory item = new OHistory();
		item.History_Search_Words = words;
		item.History_Time = time;
		HistoryDao.addHistory(item);
	}

	private static String word(ListView list, int position) {
		// Builds the row through the adapter rather than reading the laid-out list.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.wordline)).getText().toString();
	}

	@Test
	public void wordsShowNewestFirstOnceEachAndSearchAgain() throws Exception {
		searched("衬衫", 1000);
		searched("连衣裙", 2000);
		searched("衬衫", 3000);
		ArrayList<OHistory> stored = HistoryDao.getHistoryList();
		// Three adds with one word used twice leave two rows; the repeat takes time 3000, which
		// puts it first.
		assertEquals(2, stored.size());
		assertEquals(3000, stored.get(0).History_Time);

		HistoryActivity activity = start(HistoryActivity.class, new Intent());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.historypane).getVisibility());
		ListView list = (ListView) activity.findViewById(R.id.list_history);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("衬衫", word(list, 0));
		assertEquals("连衣裙", word(list, 1));

		// Position 1 is the older word; the tap starts a search that carries it as keywords.
		list.performItemClick(null, 1, 1);
		Intent search = nextStarted();
		assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("连衣裙", search.getStringExtra("keywords"));
	}

	@Test
	public void clearAsksFirstThenEmptiesTheTable() throws Exception {
		searched("衬衫", 1000);
		HistoryActivity activity = start(HistoryActivity.class, new Intent());

		activity.findViewById(R.id.btn_clearhist).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定清除全部搜索历史吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Dialog clicks post their work to the main looper, so idle() runs it before the row count
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, HistoryDao.getHistoryList().size());

		activity.findViewById(R.id.btn_clearhist).performClick();
		// Confirming deletes every row and switches the screen from the list to the empty tips.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, HistoryDao.getHistoryList().size());
		assertEquals(View.GONE, activity.findViewById(R.id.historypane).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.nohistorytips).getVisibility());
	}

	@Test
	public void noHistoryOffersALookAroundAndBackAndHome() throws Exception {
		HistoryActivity activity = start(HistoryActivity.class, new Intent());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.nohistorytips).getVisibility());

		// With no history, this button opens search results and closes the history screen.
		activity.findViewById(R.id.btn_one_search).performClick();
		assertEquals(SearchResultActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// A new activity is started because the previous one finished.
		activity = start(HistoryActivity.class, new Intent());
		activity.findViewById(R.id.btn_his_home).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

		activity = start(HistoryActivity.class, new Intent());
		activity.findViewById(R.id.btn_his_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void historyListIsNullWhenItsQueryFails() {
		// Renaming the table makes the query fail; finally puts the name back so later tests find
		// the table.
		DataBaseHelper.get().execSQL("ALTER TABLE history RENAME TO history_away");
		try {
			assertNull(HistoryDao.getHistoryList());
		} finally {
			DataBaseHelper.get().execSQL("ALTER TABLE history_away RENAME TO history");
		}
	}
}
