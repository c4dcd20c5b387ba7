/*
 * Tests the search results screen started with keywords and a gtype extra. It covers paging and
 * the page tips, each row's type label, colour, price and saving, filtering by type, and the
 * no-result tips. It also checks that a late answer to an earlier search does not replace later
 * results.
 */
package com.lanriria.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanriria.myapp.base.OHistory;
import com.lanriria.myapp.config.HttpConfig;
import com.lanriria.myapp.dao.HistoryDao;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchResultActivityTest extends AppTestBase {

	/**
	 * Opens the screen with the given keywords and gtype and waits for the progress pane to go;
	 * these tests pass -1 for a search of any type.
	 */
	private SearchResultActivity search(String words, int gtype) throws Exception {
		final SearchResultActivity activity = start(SearchResultActivity.class,
				new Intent().putExtra("keywords", words).putExtra("gtype", gtype));
		waitFor(() -> activity.findViewById(R.id.progress_pane).getVisibility() != View.VISIBLE);
		return activity;
	}

	private static String tips(SearchResultActivity activity) {
		return ((TextView) activity.findViewById(R.id.result_tips)).getText().toString();
	}

	private static ListView list(SearchResultActivity activity) {
		return (ListView) activity.findViewById(R.id.listResult_r);
	}

	/**
	 * Asks the adapter for a new view with nothing to recycle, so a row can be checked without
	 * being laid out.
	 */
	private static View row(SearchResultActivity activity, int position) {
		return list(activity).getAdapter().getView(position, null, list(activity));
	}

	@Test
	public void searchPagesRowsEndsWithTailAndStepsBackToAFullPage() throws Exception {
		// Cleared first so the end of the test can expect exactly one saved search.
		HistoryDao.clearAll();
		SearchResultActivity activity = search("连衣裙", -1);
		// Page 1 of 2 holds 20 rows and no tail row: row 19 lacks the textView2 that the tail row
		// has.
		assertEquals("1/2页", tips(activity));
		assertEquals(20, list(activity).getAdapter().getCount());
		assertNull(row(activity, 19).findViewById(R.id.textView2));

		activity.findViewById(R.id.btn_next).performClick();
		assertEquals("2/2页", tips(activity));
		// The last page shows its remaining 10 goods plus the tail row at position 10, which opens
		// the in-app web page.
		assertEquals(10 + 1, list(activity).getAdapter().getCount());
		assertNotNull(row(activity, 10).findViewById(R.id.textView2));
		list(activity).performItemClick(null, 10, 10);
		assertEquals(WebViewInsideActivity.class.getName(), nextStarted().getComponent().getClassName());

		activity.findViewById(R.id.btn_next).performClick();
		// Next on the last page shows a toast saying it is already the last page.
		assertEquals("已是最后一页", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.btn_back).performClick();
		assertEquals("1/2页", tips(activity));
		assertEquals(20, list(activity).getAdapter().getCount());

		// Paging back and forth saved the search only once, with its words.
		ArrayList<OHistory> history = HistoryDao.getHistoryList();
		assertEquals(1, history.size());
		assertEquals("连衣裙", history.get(0).History_Search_Words);
	}

	@Test
	public void rowsShowTypeInItsColourPriceAndSavingAndOpenTheirDetail() throws Exception {
		SearchResultActivity activity = search("欧时力 连衣裙 4", -1);
		// goods 44, 42 and 40, newest first; 44 is a 正品 sold at its list price
		View first = row(activity, 0);
		assertEquals("欧时力 连衣裙 44", text(first, R.id.ItemTitle));
		assertEquals("[正品]", text(first, R.id.ItemType));
		// 0xffff0000 is opaque red in ARGB; the filter test expects opaque green, 0xff00ff00, for
		// another type.
		assertEquals(0xffff0000, ((TextView) first.findViewById(R.id.ItemType)).getCurrentTextColor());
		assertEquals("￥427.0", text(first, R.id.price));
		assertEquals("省0.0元", text(first, R.id.discount));

		list(activity).performItemClick(null, 0, 0);
		Intent detail = nextStarted();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("http://shop.example/item.htm?id=44", detail.getStringExtra("url"));
	}

	@Test
	public void typeFromTheSpinnerFiltersTheResults() throws Exception {
		SearchResultActivity activity = search("连衣裙", 1);
		// The loop stops one short of the count because the last position is the tail row, which
		// carries no type label; the filtered results fit on one page.
		for (int i = 0; i < list(activity).getAdapter().getCount() - 1; i++) {
			View row = row(activity, i);
			assertEquals("[原单]", text(row, R.id.ItemType));
			assertEquals(0xff00ff00, ((TextView) row.findViewById(R.id.ItemType)).getCurrentTextColor());
		}
		assertEquals("1/1页", tips(activity));
	}

	@Test
	public void noResultShowsTipsThatOpenTheContactPage() throws Exception {
		SearchResultActivity activity = search("没有这种商品", -1);
		View tips = activity.findViewById(R.id.no_result_tips);
		assertEquals(View.VISIBLE, tips.getVisibility());
		tips.performClick();
		Intent page = nextStarted();
		assertEquals(WebViewInsideActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").startsWith("http://h5.m.taobao.com/ww/index.htm"));
	}

	@Test
	public void anEarlierSearchAnsweredLastLeavesTheLatestResults() throws Exception {
		// the goods for the first words are answered only after the second search has shown its own
		final String first = URLEncoder.encode("欧时力", "utf-8");
		// asked falls when the first search's request arrives, release lets that request go on,
		// and answered falls once its response is sent.
		final CountDownLatch asked = new CountDownLatch(1);
		final CountDownLatch release = new CountDownLatch(1);
		final CountDownLatch answered = new CountDownLatch(1);
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		ExecutorService threads = Executors.newCachedThreadPool();
		slow.setExecutor(threads);
		slow.createContext("/", exchange -> {
			// Only requests whose raw query holds the encoded first words are held; String.valueOf
			// turns a missing query into the text null instead of failing.
			boolean held = String.valueOf(exchange.getRequestURI().getRawQuery()).contains(first);
			if (held) {
				asked.countDown();
				try {
					// The wait is bounded so a missed release cannot block the handler thread for
					// ever.
					release.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
			// Held or not, each request is then answered by the usual shop server.
			server.handle(exchange);
			if (held) {
				answered.countDown();
			}
		});
		slow.start();
		HttpConfig.http_release_server = "http://127.0.0.1:" + slow.getAddress().getPort();
		try {
			final SearchResultActivity activity = start(SearchResultActivity.class,
					new Intent().putExtra("keywords", "欧时力 连衣裙 4").putExtra("gtype", -1));
			// The second search starts only once the first request is held, so the first is surely
			// the older of the two.
			assertTrue(asked.await(10, TimeUnit.SECONDS));
			((EditText) activity.findViewById(R.id.EditText_Search_R)).setText("连衣裙");
			activity.findViewById(R.id.btn_search_r).performClick();
			waitFor(() -> activity.findViewById(R.id.progress_pane).getVisibility() != View.VISIBLE);
			assertEquals("1/2页", tips(activity));

			release.countDown();
			assertTrue(answered.await(10, TimeUnit.SECONDS));
			// The sleep and waitFor leave time for the late answer to reach the screen; the tips
			// and 20 rows must still be the second search's.
			Thread.sleep(500);
			waitFor(() -> true);
			assertEquals("1/2页", tips(activity));
			assertEquals(20, list(activity).getAdapter().getCount());
		} finally {
			// Stopped in finally so a failing assertion leaves no server or threads running into
			// later tests.
			slow.stop(0);
			threads.shutdownNow();
		}
	}
}
