/*
 * Tests the goods grid screen in brand mode (OpenType 1) and newest mode (OpenType 2). It covers
 * paging twenty goods at a time with a page tip, cell text for discounted and full-price goods,
 * and opening a good's detail. It also covers a brand with no goods, the search box and the home
 * button. open() waits for the progress pane to go, since pages come from the test server and the
 * grid is empty until then.
 */
package com.lanriria.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GridListActivityTest extends AppTestBase {

	private GridListActivity open(Intent intent) throws Exception {
		final GridListActivity activity = start(GridListActivity.class, intent);
		// The progress pane shows while a page loads; once it is not visible, the adapter holds
		// the page.
		waitFor(() -> activity.findViewById(R.id.g_progress_pane).getVisibility() != View.VISIBLE);
		return activity;
	}

	private static Intent brand(long bid, String name) {
		// Brand mode takes the brand id, with the brand name passed as "keywords".
		return new Intent().putExtra("OpenType", 1).putExtra("bid", bid).putExtra("keywords", name);
	}

	private static String tips(GridListActivity activity) {
		return ((TextView) activity.findViewById(R.id.g_result_tips)).getText().toString();
	}

	private static GridView grid(GridListActivity activity) {
		return (GridView) activity.findViewById(R.id.gridView1);
	}

	private static View cell(GridListActivity activity, int position) {
		// Asks the adapter for a fresh cell at that position, so its text can be read without the
		// grid being laid out.
		return grid(activity).getAdapter().getView(position, null, grid(activity));
	}

	@Test
	public void brandGoodsPageTwentyAtATimeForwardAndBack() throws Exception {
		GridListActivity activity = open(brand(1, "欧时力"));
		// Brand 1 has 45 goods, paged as 20, 20 and 5, so the tip shows page 1 of 3.
		assertEquals("1/3页", tips(activity));
		assertEquals(20, grid(activity).getAdapter().getCount());

		activity.findViewById(R.id.btn_next_g).performClick();
		assertEquals("2/3页", tips(activity));
		assertEquals(20, grid(activity).getAdapter().getCount());
		activity.findViewById(R.id.btn_next_g).performClick();
		assertEquals("3/3页", tips(activity));
		assertEquals(5, grid(activity).getAdapter().getCount());

		// Next on the last page only toasts; no page loads and the tip stays at 3/3.
		activity.findViewById(R.id.btn_next_g).performClick();
		assertEquals("已是最后一页", ShadowToast.getTextOfLatestToast());
		assertEquals("3/3页", tips(activity));

		activity.findViewById(R.id.btn_back_g).performClick();
		assertEquals("2/3页", tips(activity));
		assertEquals(20, grid(activity).getAdapter().getCount());
		activity.findViewById(R.id.btn_back_g).performClick();
		assertEquals("1/3页", tips(activity));
		assertFalse(activity.isFinishing());
		// Back on the first page finishes the screen instead of paging.
		activity.findViewById(R.id.btn_back_g).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cellsShowDiscountPriceAndSavingAndOpenTheirDetail() throws Exception {
		GridListActivity activity = open(brand(1, "欧时力"));
		// newest first: good 45 (464 sold at 357) and good 44 (sold at its list price)
		View discounted = cell(activity, 0);
		// 357 / 464 = 0.769, shown as 7.6, so the rate is cut to one decimal, not rounded.
		assertEquals("[代购 7.6折 357.0元] 欧时力 针织衫 45", text(discounted, R.id.good_title));
		assertEquals("￥464.0", text(discounted, R.id.good_price));
		TextView price = (TextView) discounted.findViewById(R.id.good_price);
		// The list price is struck through, and the saving is 464 − 357 = 107.0.
		assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("省107.0元", text(discounted, R.id.good_discount));
		View full = cell(activity, 1);
		// A good sold at its list price gets no bracketed prefix and a saving of 0.0.
		assertEquals("欧时力 连衣裙 44", text(full, R.id.good_title));
		assertEquals("省0.0元", text(full, R.id.good_discount));

		activity.findViewById(R.id.btn_next_g).performClick();
		// Page 2 holds goods 25 down to 6, newest first, so position 3 is good 22, whose link and
		// thumbnail go to the detail screen.
		grid(activity).performItemClick(null, 3, 3);
		Intent detail = nextStarted();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("http://shop.example/item.htm?id=22", detail.getStringExtra("url"));
		assertTrue(detail.getStringExtra("thumb").endsWith("/images/good_green.png"));
	}

	@Test
	public void newestGoodsFillTheGridNewestFirst() throws Exception {
		GridListActivity activity = open(new Intent().putExtra("OpenType", 2));
		// Newest mode spans four pages, and its first cell is the newest good.
		assertEquals("1/4页", tips(activity));
		assertEquals(20, grid(activity).getAdapter().getCount());
		assertTrue(text(cell(activity, 0), R.id.good_title).endsWith("] 太平鸟 连衣裙 02"));
	}

	@Test
	public void brandWithoutGoodsShowsNoResultTips() throws Exception {
		GridListActivity activity = open(brand(99, "无"));
		// Brand 99 has no goods: the no-result tip shows and the adapter is empty.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.g_no_result_tips).getVisibility());
		assertEquals(0, grid(activity).getAdapter().getCount());
	}

	@Test
	public void searchBoxSendsWordsAndTypeAndHomeReturnsToMain() throws Exception {
		GridListActivity activity = open(brand(1, "欧时力"));
		EditText box = (EditText) activity.findViewById(R.id.g_EditText_Search_R);
		box.setText("衬衫");
		activity.findViewById(R.id.btn_search_g).performClick();
		Intent search = nextStarted();
		assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("衬衫", search.getStringExtra("keywords"));
		// The spinner at its first entry sends type -1.
		assertEquals(-1, search.getIntExtra("gtype", 0));

		((Spinner) activity.findViewById(R.id.sp_type)).setSelection(1);
		// Enter in the box searches just like the button, now with the type of spinner entry 1.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(1, nextStarted().getIntExtra("gtype", -1));

		activity.findViewById(R.id.btn_home_g).performClick();
		Intent home = nextStarted();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// CLEAR_TOP drops any screens above main, and this screen finishes as well.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(activity.isFinishing());
	}
}
