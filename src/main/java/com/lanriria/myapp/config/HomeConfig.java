/*
 * Shared constants: the preferences file name and the keys used by HomeConfigHelper, plus the
 * database file name and version.
 */
package com.lanriria.myapp.config;

public final class HomeConfig {

	public static final String CNAME = "home_config";

	public static final String KEY_TEST = "test";
	
	public static final String KEY_USER_ID = "user_id";
	
	public static final String KEY_USER_TOKEN = "user_token";
	
	public static final String KEY_PHONE_ID = "phone_id";
	
	public static final int DATABASE_VERSION = 1;

	public static final String DATABASE_NAME = "addone.db";

}
