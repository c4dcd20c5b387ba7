/*
 * Sends GET requests to the configured release server and keeps a login token in HomeConfigHelper.
 * getHttp attaches the token from getToken. When no token is stored, getToken logs in through
 * getHttpInner with a key hashed from device identifiers, then saves the returned token and user
 * ID. Each request builds its own client and shuts it down afterwards, and failures return null.
 */
package com.lanriria.myapp.http;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanriria.myapp.base.BaseApp;
import com.lanriria.myapp.config.HomeConfigHelper;
import com.lanriria.myapp.config.HttpConfig;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import rsp.RspLogin;

import utils.JsonUtils;

public class HttpHelper {

	/**
	 * Returns the stored token, or the new one after a login with status 0 and a non-empty token;
	 * otherwise the token may be empty or null.
	 */
	public static String getToken() {
		String token = HomeConfigHelper.getUserToken("");
		if (TextUtils.isEmpty(token)) {
			// getHttpInner sends no token header, so logging in never calls back into getToken.
			String result=getHttpInner("/login.do?key="+getPhoneID(BaseApp.getAppContext()));
			RspLogin obj= (RspLogin) JsonUtils.getIntance().fromJSON(result, RspLogin.class);
			if(obj!=null&&obj.status==0)
			{
				if(obj.user!=null)
				{
					token=obj.user.getButoken();
				}
				if(!TextUtils.isEmpty(token))
				{
					HomeConfigHelper.setUserToken(token);
					HomeConfigHelper.setUserID(obj.user.getBuid()+"");
				}
			}	
		}
		return token;
	}

	/**
	 * Returns the body of a 200 response, or null for any other status or an exception.
	 */
	public static String getHttpInner(String url) {
		String result = null;
		HttpGet httpGet = new HttpGet(HttpConfig.http_release_server + url);
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	public static String getHttp(String url) {
		String result = null;
		HttpGet httpGet = new HttpGet(HttpConfig.http_release_server + url);
		// getToken may first block on a login request before this request goes out.
		httpGet.setHeader("token", getToken());
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(response.getEntity());
			} else if (response.getStatusLine().getStatusCode() == 401) {
				// On 401 the stored token is dropped and a new one fetched; the request is not
				// retried, so this call still returns null.
				HomeConfigHelper.setUserToken("");
				getToken();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	public static String getPhoneID(Context context) {

		String ret = "";
		String m_szAndroidID = Settings.Secure
				.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);

		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		String m_szWLANMAC = wm.getConnectionInfo().getMacAddress();

		TelephonyManager TelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String szImei = TelephonyMgr.getDeviceId();
		// Concatenation turns any missing identifier into the text "null".
		String value = m_szAndroidID + m_szWLANMAC + szImei;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(value.getBytes());
			byte[] result = md5.digest();

			StringBuilder hex = new StringBuilder();
			for (byte b : result) {
				// %02x prints each byte's unsigned value in two digits (for example -1 as ff), so
				// the 16-byte digest becomes 32 hex characters.
				hex.append(String.format("%02x", b));
			}
			ret = hex.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return ret;
	}

}
