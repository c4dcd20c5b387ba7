/*
 * Static getters and setters for a single preferences file, HomeConfig.CNAME, with each pair bound
 * to one fixed key from HomeConfig. Every call goes through SharedPreferencesHelper.get(), and
 * each getter passes the caller's default through to that helper.
 */
package com.lanriria.myapp.config;

import com.lanriria.myapp.iohelper.SharedPreferencesHelper;

public class HomeConfigHelper {
	
	public static void setTest(boolean test) {
		SharedPreferencesHelper.get().put(HomeConfig.CNAME,
				HomeConfig.KEY_TEST, test);
	}

	public static boolean getTest(boolean defaultValue) {
		return SharedPreferencesHelper.get().getBoolean(HomeConfig.CNAME,
				HomeConfig.KEY_TEST, defaultValue);
	}
	
	/**
	 * The user ID, user token and phone ID are each stored as a string under their own key, so
	 * each setter pairs only with the getter of the same name.
	 */
	public static void setUserID(String text) {
		SharedPreferencesHelper.get().put(HomeConfig.CNAME,
				HomeConfig.KEY_USER_ID, text);
	}

	public static String getUserID(String defaultValue) {
		return SharedPreferencesHelper.get().getString(HomeConfig.CNAME,
				HomeConfig.KEY_USER_ID, defaultValue);
	}

	public static void setUserToken(String text) {
		SharedPreferencesHelper.get().put(HomeConfig.CNAME,
				HomeConfig.KEY_USER_TOKEN, text);
	}

	public static String getUserToken(String defaultValue) {
		return SharedPreferencesHelper.get().getString(HomeConfig.CNAME,
				HomeConfig.KEY_USER_TOKEN, defaultValue);
	}
	
	public static void setPhoneID(String text) {
		SharedPreferencesHelper.get().put(HomeConfig.CNAME,
				HomeConfig.KEY_PHONE_ID, text);
	}

	public static String getPhoneID(String defaultValue) {
		return SharedPreferencesHelper.get().getString(HomeConfig.CNAME,
				HomeConfig.KEY_PHONE_ID, defaultValue);
	}
}
