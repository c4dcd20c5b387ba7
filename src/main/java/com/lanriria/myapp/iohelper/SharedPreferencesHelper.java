/*
 * Wraps SharedPreferences behind one shared instance. Each call opens the named file in private
 * mode through the context that BaseApp keeps, so BaseApp.onCreate must have run before any call.
 * Writes save at once, so a read that follows sees the new value.
 */
package com.lanriria.myapp.iohelper;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanriria.myapp.base.BaseApp;

/**
 * Reads and writes values in the preference file given by name.
 */
public final class SharedPreferencesHelper {

	/**
	 * Created when the class loads; get() returns this same instance every time.
	 */
	private static final SharedPreferencesHelper helper = new SharedPreferencesHelper();

	public static SharedPreferencesHelper get() {
		return helper;
	}

	private SharedPreferences getPreferences(String name) {
		// Asks for the file on every call instead of holding it, so one helper serves any file
		// name.
		return BaseApp.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void put(String name, String key, boolean value) {
		// commit() writes synchronously and blocks until the file is saved; the boolean it returns
		// is dropped.
		getPreferences(name).edit().putBoolean(key, value).commit();
	}

	public void put(String name, String key, String value) {
		getPreferences(name).edit().putString(key, value).commit();
	}

	public boolean getBoolean(String name, String key, boolean defaultValue) {
		return getPreferences(name).getBoolean(key, defaultValue);
	}

	public String getString(String name, String key, String defaultValue) {
		return getPreferences(name).getString(key, defaultValue);
	}
}
