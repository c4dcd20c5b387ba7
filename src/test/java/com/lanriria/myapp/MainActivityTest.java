/*
 * Drives MainActivity under Robolectric against the local shop server and checks the home screen.
 * The splash must give way to a three-page pager after three seconds even while the brand request
 * hangs, and the hot brands must form wrapping rows of buttons. A server that is down must show
 * error tips until refresh succeeds. Other tests cover the search box, the buttons that open other
 * screens, Back across the web tab, the exit dialog and the update check, reading each started
 * screen back through nextStarted().
 */
package com.lanriria.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.lanriria.myapp.config.HttpConfig;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import shopserver.ShopServer;

public class MainActivityTest extends AppTestBase {

	/**
	 * Starts the activity with an empty intent and returns only once the hot-brand sheet exists
	 * and holds at least one button, so the brand list has arrived and been turned into buttons.
	 */
	private MainActivity home() throws Exception {
		final MainActivity activity = start(MainActivity.class, new Intent());
		waitFor(() -> activity.findViewById(R.id.hot_words_sheet) != null
				&& ((MyViewGroup) activity.findViewById(R.id.hot_words_sheet)).getChildCount() > 0);
		return activity;
	}

	@Test
	public void startShowsSplashThenAfterThreeSecondsPagerWhoseTabTitlesSwitchPages() throws Exception {
		// a server that takes the brand list request and never answers: only the splash's timer ends it
		ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		HttpConfig.http_release_server = "http://127.0.0.1:" + silent.getLocalPort();
		// Taken before start so the three-second check below measures from launch.
		long started = System.currentTimeMillis();
		final MainActivity activity = start(MainActivity.class, new Intent());
		assertNull(activity.findViewById(R.id.viewpager));
		// Back on the splash asks to exit, as on the first tab
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		waitFor(() -> activity.findViewById(R.id.viewpager) != null);
		assertTrue(System.currentTimeMillis() - started >= 3000);
		// The socket is closed only after the check, so the request stays unanswered throughout.
		silent.close();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		// The adapter holds three pages and the first is selected; each title selects its own
		// page, and a click on text3 also starts a TranslateAnimation on the cursor.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());

		activity.findViewById(R.id.text3).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(activity.findViewById(R.id.cursor).getAnimation() instanceof TranslateAnimation);
		activity.findViewById(R.id.text2).performClick();
		assertEquals(1, pager.getCurrentItem());
		activity.findViewById(R.id.text1).performClick();
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void hotBrandsWrapIntoRowsOfVisibleButtonsThatOpenTheBrandGrid() throws Exception {
		MainActivity activity = home();
		MyViewGroup sheet = (MyViewGroup) activity.findViewById(R.id.hot_words_sheet);
		// Positions only mean something after a layout pass has given the sheet and its first
		// button a width.
		waitFor(() -> sheet.getWidth() > 0 && sheet.getChildAt(0).getWidth() > 0);

		String[] names = { "欧时力", "艾格", "ONLY", "Vero Moda", "太平鸟" };
		// Exactly these five buttons in this order, each shown, inside the sheet's bounds and
		// overlapping none of the buttons before it.
		assertEquals(names.length, sheet.getChildCount());
		for (int i = 0; i < names.length; i++) {
			View button = sheet.getChildAt(i);
			assertEquals(names[i], ((Button) button).getText().toString());
			assertTrue(button.isShown());
			assertTrue(button.getLeft() >= 0 && button.getRight() <= sheet.getWidth());
			assertTrue(button.getBottom() <= sheet.getHeight());
			for (int j = 0; j < i; j++) {
				View other = sheet.getChildAt(j);
				// Two boxes overlap only when their spans overlap on both axes; the comparisons
				// are strict, so buttons that merely touch pass.
				assertFalse(button.getLeft() < other.getRight() && other.getLeft() < button.getRight()
						&& button.getTop() < other.getBottom() && other.getTop() < button.getBottom());
			}
		}
		// A last button lower than the first proves the row wrapped at least once.
		assertTrue(sheet.getChildAt(names.length - 1).getTop() > sheet.getChildAt(0).getTop());

		// Index 1 is the second button; it opens the grid in brand mode, OpenType 1, with brand id
		// 2 and its name as keywords.
		sheet.getChildAt(1).performClick();
		Intent intent = nextStarted();
		assertEquals(GridListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("OpenType", 0));
		assertEquals(2L, intent.getLongExtra("bid", 0));
		assertEquals("艾格", intent.getStringExtra("keywords"));
	}

	@Test
	public void serverDownShowsErrorTipsAndRefreshFetchesOnceItIsUp() throws Exception {
		// The port is kept so the new server below listens where the app still sends its requests.
		int port = server.getPort();
		server.stop();
		final MainActivity activity = start(MainActivity.class, new Intent());
		waitFor(() -> activity.findViewById(R.id.m_err_tips) != null
				&& activity.findViewById(R.id.m_err_tips).getVisibility() == View.VISIBLE);
		final MyViewGroup sheet = (MyViewGroup) activity.findViewById(R.id.hot_words_sheet);
		// No buttons were added, and the progress pane is hidden while the tips show.
		assertEquals(0, sheet.getChildCount());
		assertEquals(View.GONE, activity.findViewById(R.id.m_progress_pane).getVisibility());

		server = new ShopServer(port);
		// Refresh asks again; five buttons and hidden tips show that the second fetch succeeded.
		activity.findViewById(R.id.bt_shuaxin).performClick();
		waitFor(() -> sheet.getChildCount() == 5);
		assertEquals(View.GONE, activity.findViewById(R.id.m_err_tips).getVisibility());
	}

	@Test
	public void searchBoxOpensResultsByEnterOrButtonAndDeleteClearsIt() throws Exception {
		MainActivity activity = home();
		EditText box = (EditText) activity.findViewById(R.id.EditText_Search);
		View delete = activity.findViewById(R.id.btn_del_search);
		box.setText("连衣裙");
		assertEquals(View.VISIBLE, delete.getVisibility());

		// Enter in the box and the search button below each start the results screen with the
		// typed words.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Intent intent = nextStarted();
		assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("连衣裙", intent.getStringExtra("keywords"));

		activity.findViewById(R.id.btn_search).performClick();
		assertEquals("连衣裙", nextStarted().getStringExtra("keywords"));

		delete.performClick();
		assertEquals("", box.getText().toString());
		assertEquals(View.GONE, delete.getVisibility());
	}

	@Test
	public void buttonsOpenHistoryNewestAndInAppPages() throws Exception {
		MainActivity activity = home();
		activity.findViewById(R.id.bt_history).performClick();
		assertEquals(HistoryActivity.class.getName(), nextStarted().getComponent().getClassName());

		activity.findViewById(R.id.bt_newlist).performClick();
		Intent intent = nextStarted();
		assertEquals(GridListActivity.class.getName(), intent.getComponent().getClassName());
		// The newest list uses the same grid screen, told apart by OpenType 2 rather than the
		// brand grid's 1.
		assertEquals(2, intent.getIntExtra("OpenType", 0));

		// The draw button and the logo both open the in-app web page, each with its own url extra.
		activity.findViewById(R.id.bt_draw).performClick();
		intent = nextStarted();
		assertEquals(WebViewInsideActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://shop.example/?cat=5", intent.getStringExtra("url"));

		activity.findViewById(R.id.iv_logo).performClick();
		assertEquals("http://shop.example/?p=1", nextStarted().getStringExtra("url"));
	}

	@Test
	public void backWalksWebTabHistoryThenReturnsToMainTabThenAsksToExit() throws Exception {
		MainActivity activity = home();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		WebView news = activity.newsPage;
		// By the time home() returns, the news tab's WebView has loaded the shop's root page.
		assertEquals("http://shop.example/", shadowOf(news).getLastLoadedUrl());

		activity.findViewById(R.id.text2).performClick();
		// the reader has followed one link on the news page
		shadowOf(news).pushEntryToHistory("http://shop.example/");
		shadowOf(news).pushEntryToHistory("http://shop.example/news/1");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.dispatchKeyEvent(back);
		assertEquals(1, shadowOf(news).getGoBackInvocations());
		assertEquals(1, pager.getCurrentItem());

		// A second Back returns to the first tab without a dialog; only Back on the first tab asks
		// to exit, with a message asking whether to quit the app.
		activity.dispatchKeyEvent(back);
		assertEquals(0, pager.getCurrentItem());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		activity.dispatchKeyEvent(back);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertEquals("您是否需要退出代购猫？", shadowOf(exit).getMessage().toString());
	}

	@Test
	public void newerVersionShowsUpdateDialogWhoseDownloadOpensItsUrl() throws Exception {
		MainActivity activity = home();
		checkUpdate(activity);
		// The test expects the local server to offer a newer version whose notes appear in the
		// message; the positive button then starts an ACTION_VIEW intent for the download URL.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("新增每日抽奖，搜索更快"));

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://shop.example/app/daigoumao-1.1.apk", intent.getDataString());
	}

	@Test
	public void noNewerVersionShowsNoDialog() throws Exception {
		MainActivity activity = home();
		PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(activity.getPackageName());
		// With the installed versionCode raised to 2 before the check, the test expects nothing
		// newer to be offered and so no dialog.
		info.versionCode = 2;
		checkUpdate(activity);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Runs the update check that MainActivity starts a minute after its creation. */
	private static void checkUpdate(MainActivity activity) throws Exception {
		Method check = MainActivity.class.getDeclaredMethod("checkupdate");
		check.setAccessible(true);
		Thread thread = new Thread(() -> {
			try {
				check.invoke(activity);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
		thread.start();
		// Joining makes the check finish before the caller looks for a dialog.
		thread.join();
		waitFor(() -> true);
	}
}
