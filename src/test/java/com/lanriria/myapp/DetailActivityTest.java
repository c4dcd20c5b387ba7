/*
 * Drives the detail screen and the in-app web page through their views against the test server. It
 * covers which URL the page loads, how the page's client handles links, the contact pane that the
 * share button toggles, and the back and home buttons. Each test starts a fresh activity and reads
 * what it loaded or started through Robolectric shadows.
 */
package com.lanriria.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;

public class DetailActivityTest extends AppTestBase {

	/**
	 * The detail screen's WebView, whose shadow records the last URL handed to it.
	 */
	private static WebView page(DetailActivity activity) {
		return (WebView) activity.findViewById(R.id.webView1);
	}

	@Test
	public void detailLoadsItsUrlOrTheFixedPage() throws Exception {
		DetailActivity activity = start(DetailActivity.class,
				new Intent().putExtra("url", "http://shop.example/item.htm?id=22"));
		assertEquals("http://shop.example/item.htm?id=22", shadowOf(page(activity)).getLastLoadedUrl());

		// An empty "url" extra falls back to a fixed product page. Only the start of that address
		// is compared, so anything the screen appends after it may vary.
		activity = start(DetailActivity.class, new Intent().putExtra("url", ""));
		assertTrue(shadowOf(page(activity)).getLastLoadedUrl().startsWith("http://detail.tmall.com/item.htm?id=37522828784"));
	}

	@Test
	public void tmallClientLinksLoadTheMobilePage() throws Exception {
		DetailActivity activity = start(DetailActivity.class, new Intent());
		WebView page = page(activity);
		// the page takes the rewritten link itself instead of letting the WebView load the original
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tmall://tmallclient/?id=1"));
		assertEquals("http://m.tmall.com/channel/act/wap/11111111e.php", shadowOf(page).getLastLoadedUrl());
		// An ordinary http link is loaded unchanged, unlike the client-scheme link above. Its
		// return value is not checked.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://shop.example/a");
		assertEquals("http://shop.example/a", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void shareTogglesContactPaneWhoseButtonsOpenInAppPages() throws Exception {
		DetailActivity activity = start(DetailActivity.class, new Intent());
		View pane = activity.findViewById(R.id.pane_contact);
		activity.findViewById(R.id.btn_detail_share).performClick();
		assertEquals(View.VISIBLE, pane.getVisibility());

		activity.findViewById(R.id.bt_wangxin).performClick();
		// nextStarted pops started intents in order, so each one is read right after the click
		// that caused it.
		Intent page = nextStarted();
		assertEquals(WebViewInsideActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").startsWith("http://h5.m.taobao.com/ww/index.htm"));
		activity.findViewById(R.id.bt_qq).performClick();
		// The second contact button also opens the in-app page, with a different address in its
		// "url" extra.
		assertTrue(nextStarted().getStringExtra("url").startsWith("http://wpa.qq.com/msgrd"));

		activity.findViewById(R.id.btn_detail_share).performClick();
		// A second tap on share hides the pane again.
		assertEquals(View.GONE, pane.getVisibility());
	}

	@Test
	public void backFinishesAndHomeReturnsToMain() throws Exception {
		DetailActivity activity = start(DetailActivity.class, new Intent());
		activity.findViewById(R.id.btn_detail_home).performClick();
		Intent home = nextStarted();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// SINGLE_TOP reuses a main screen already on top of the stack instead of stacking a new
		// one.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
		activity.findViewById(R.id.btn_detail_back).performClick();
		// Back only finishes this screen; the test reads no intent after it.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void inAppPageShowsItsUrlAndKeepsLinksInside() throws Exception {
		WebViewInsideActivity activity = start(WebViewInsideActivity.class,
				new Intent().putExtra("url", "http://shop.example/?cat=5"));
		WebView page = (WebView) activity.findViewById(R.id.webview);
		assertEquals("http://shop.example/?cat=5", shadowOf(page).getLastLoadedUrl());
		// A client being set means link loads go through it and stay in this WebView rather than
		// leaving the app.
		assertTrue(shadowOf(page).getWebViewClient() != null);
	}
}
