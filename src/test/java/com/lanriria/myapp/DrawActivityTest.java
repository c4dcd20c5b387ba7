/*
 * Exercises the daily draw screen from tap to server. It covers the lucky number that is shown,
 * stored through DrawDao and sent to the test server, and the share flow that unlocks a second
 * draw. It also covers the limit that disables the button after two draws, and the DAO results
 * when the draw table is missing. Each test empties both tables first. It then waits for the
 * device login the screen starts, because the user ID appears in the sent draw and in the share
 * text.
 */
package com.lanriria.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanriria.myapp.base.OShare;
import com.lanriria.myapp.config.HomeConfigHelper;
import com.lanriria.myapp.dao.DrawDao;
import com.lanriria.myapp.dao.ShareDao;
import com.lanriria.myapp.iohelper.DBHelper;
import com.lanriria.myapp.iohelper.DataBaseHelper;

import dbobj.Basicdraw;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DrawActivityTest extends AppTestBase {

	@Before
	public void noDrawsOrShares() {
		// A null where clause deletes every row; draws or shares left by earlier tests would
		// otherwise count toward today's limit.
		DataBaseHelper.get().delete(DBHelper.DRAW_TABLE_NAME, null, null);
		DataBaseHelper.get().delete(DBHelper.SHARE_TABLE_NAME, null, null);
	}

	/** Opens the draw screen and waits for the device login it starts. */
	private DrawActivity open() throws Exception {
		DrawActivity activity = start(DrawActivity.class, new Intent());
		// The user ID is stored by the login the screen starts, so an empty ID means that login
		// has not finished yet.
		waitFor(() -> !HomeConfigHelper.getUserID("").isEmpty());
		return activity;
	}

	private static String luckyNumber(DrawActivity activity) {
		return ((TextView) activity.findViewById(R.id.textView3)).getText().toString();
	}

	@Test
	public void drawShowsStoresAndSendsALuckyNumber() throws Exception {
		DrawActivity activity = open();
		activity.findViewById(R.id.bt_draw_now).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.draw_result_pane).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.draw_pane).getVisibility());
		long number = Long.parseLong(luckyNumber(activity));
		// The number lies in 0 to 99999, at most five digits.
		assertTrue(number >= 0 && number < 100000);
		// The newest stored draw holds the same number that was shown.
		assertEquals(number, DrawDao.getNewest().draw_lucky_num);

		// The draw reaches the server off the main thread, so the test polls until exactly one has
		// arrived.
		waitFor(() -> server.getDraws().size() == 1);
		Basicdraw sent = server.getDraws().get(0);
		assertEquals(number, sent.getDrawluckyno());
		assertEquals(HomeConfigHelper.getUserID(""), String.valueOf(sent.getBuid()));

		// Opening the screen again the same day and tapping draw shows the stored number again,
		// and today's count stays at 1.
		activity = open();
		activity.findViewById(R.id.bt_draw_now).performClick();
		assertEquals(String.valueOf(number), luckyNumber(activity));
		assertEquals(1, DrawDao.getCountToday());
	}

	@Test
	public void shareUnlocksASecondDrawAndTwoDrawsDisableTheButton() throws Exception {
		OShare yesterday = new OShare();
		// 24 h back dates the share to yesterday, so it does not count for today and only one draw
		// is open before a new share.
		yesterday.share_time = System.currentTimeMillis() - 24L * 60 * 60 * 1000;
		ShareDao.addShare(yesterday);
		DrawActivity activity = open();
		activity.findViewById(R.id.bt_draw_now).performClick();
		String first = luckyNumber(activity);

		activity.findViewById(R.id.bt_draw_share).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.draw_share_pane).getVisibility());
		assertEquals("微博分享", ((TextView) activity.findViewById(R.id.textView1)).getText().toString());
		String content = ((TextView) activity.findViewById(R.id.share_content)).getText().toString();
		// The share text carries the number just drawn and, as check code, the user ID.
		assertTrue(content.contains("幸运指数是" + first + "!"));
		assertTrue(content.contains("验证码 " + HomeConfigHelper.getUserID("") + ","));

		activity.findViewById(R.id.btn_share_sina).performClick();
		// The share is stored in the background; once today's count is 1, the success toast has
		// shown and the screen is finishing.
		waitFor(() -> ShareDao.getCountToday() == 1);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());

		activity = open();
		// With today's share stored, the tip asking for a share is hidden and a second draw goes
		// through.
		assertEquals(View.GONE, activity.findViewById(R.id.d_share_tips).getVisibility());
		activity.findViewById(R.id.bt_draw_now).performClick();
		assertEquals(2, DrawDao.getCountToday());

		// The third opening finds two draws today: the button is disabled, shows the disabled
		// drawable, and a toast says the draws are used up.
		activity = open();
		ImageButton draw = (ImageButton) activity.findViewById(R.id.bt_draw_now);
		assertFalse(draw.isEnabled());
		assertEquals(R.drawable.draw_disabled, shadowOf(draw.getDrawable()).getCreatedFromResId());
		assertEquals("今天抽奖次数已用完！明天再来吧", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareWithoutADrawToastsTheError() throws Exception {
		DrawActivity activity = open();
		activity.findViewById(R.id.bt_draw_share).performClick();
		// With no draw stored, share only toasts the error and the share pane stays hidden.
		assertEquals("数据获取出错！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.draw_share_pane).getVisibility());
	}

	@Test
	public void drawListAndNewestAreNullWhenTheirQueryFails() {
		// Renaming the table makes both queries fail, and each DAO method answers null instead of
		// throwing. The finally block restores the name so later tests find the table.
		DataBaseHelper.get().execSQL("ALTER TABLE draw RENAME TO draw_away");
		try {
			assertNull(DrawDao.getDrawList());
			assertNull(DrawDao.getNewest());
		} finally {
			DataBaseHelper.get().execSQL("ALTER TABLE draw_away RENAME TO draw");
		}
	}
}
