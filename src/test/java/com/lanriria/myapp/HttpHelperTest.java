/*
 * Tests HttpHelper against the test server. It covers the device login that stores a token and
 * user ID, a new login after a 401 answer, and what the server returns for each path. Answers are
 * parsed from JSON with JsonUtils into the rsp types.
 */
package com.lanriria.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanriria.myapp.config.HomeConfigHelper;
import com.lanriria.myapp.http.HttpHelper;

import dbobj.Good;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import rsp.RspBrandList;
import rsp.RspGoodList;
import rsp.RspLogin;
import rsp.RspSoftVersion;
import utils.JsonUtils;

public class HttpHelperTest extends AppTestBase {

	private static Object get(String url, Class<?> type) {
		// Parses what getHttp returns for the path into the given type.
		return JsonUtils.getIntance().fromJSON(HttpHelper.getHttp(url), type);
	}

	@Test
	public void deviceLoginStoresTokenAndUserIdThatLaterCallsUse() {
		// No token is stored at first. getToken logs the device in and stores the token, and a
		// second call returns that same token.
		assertEquals("", HomeConfigHelper.getUserToken(""));
		String token = HttpHelper.getToken();
		assertFalse(token.isEmpty());
		assertEquals(token, HomeConfigHelper.getUserToken(""));
		assertEquals(token, HttpHelper.getToken());

		String key = HttpHelper.getPhoneID(RuntimeEnvironment.getApplication());
		// The phone key is 32 lowercase hex digits, and logging in again with it yields the stored
		// user.
		assertTrue(key.matches("[0-9a-f]{32}"));
		RspLogin again = (RspLogin) JsonUtils.getIntance().fromJSON(
				HttpHelper.getHttpInner("/login.do?key=" + key), RspLogin.class);
		assertEquals(HomeConfigHelper.getUserID(""), String.valueOf(again.user.getBuid()));

		assertNotNull(HttpHelper.getHttp("/newlist.do"));
	}

	@Test
	public void callAnswered401ReturnsNothingAndLogsInAgainForTheNext() {
		HomeConfigHelper.setUserToken("not-issued");
		// A token the server never issued gets a 401, and both calls return null. The stored token
		// is then replaced, so the next call succeeds.
		assertNull(HttpHelper.getHttp("/newlist.do"));
		assertNull(HttpHelper.getHttpInner("/newlist.do"));
		assertFalse("not-issued".equals(HomeConfigHelper.getUserToken("")));
		assertNotNull(HttpHelper.getHttp("/newlist.do"));
	}

	@Test
	public void serverAnswersEachPathFromItsSeed() {
		RspBrandList brands = (RspBrandList) JsonUtils.getIntance().fromJSON(
				HttpHelper.getHttpInner("/brandlist.do"), RspBrandList.class);
		assertEquals(5, brands.count);

		// With 20 per page, page 3 of brand 1 holds the last 5 goods, newest first, starting with
		// good 5.
		RspGoodList page = (RspGoodList) get("/goodlist.do?pagesize=20&pagenum=3&bid=1&gtype=-1", RspGoodList.class);
		assertEquals(5, page.count);
		assertEquals(5, page.list.get(0).getGoodid());
		RspGoodList typed = (RspGoodList) get("/goodlist.do?pagesize=200&pagenum=1&key=%E8%BF%9E%E8%A1%A3%E8%A3%99&gtype=1",
				RspGoodList.class);
		// A word and type 1 together give 7 goods, and every one has the word in its name and type
		// 1.
		assertEquals(7, typed.count);
		for (Good good : typed.list) {
			assertTrue(good.getGname().contains("连衣裙") && good.getGtype() == 1);
		}

		// Two versions are newer than code 0, listed newest first; none is newer than code 2.
		RspSoftVersion versions = (RspSoftVersion) get("/updates.do?svcode=0", RspSoftVersion.class);
		assertEquals(2, versions.count);
		assertEquals(2, versions.list.get(0).getSvcode());
		assertEquals(0, ((RspSoftVersion) get("/updates.do?svcode=2", RspSoftVersion.class)).count);

		assertNotNull(get("/draw.do?userid=1&luckyno=4321", rsp.RspDraw.class));
		// The server records the draw call, so getDraws shows its lucky number.
		assertEquals(4321, server.getDraws().get(0).getDrawluckyno());

		// A known image comes back as text that contains its PNG signature; an unknown one returns
		// null.
		assertTrue(HttpHelper.getHttpInner("/images/good_red.png").contains("PNG"));
		assertNull(HttpHelper.getHttpInner("/images/none.png"));
	}
}
