package com.lanriria.myapp.base;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context for the helpers that have none of their own, and reports
 * crashes through ExceptionHandler.
 */
public class BaseApp extends Application {

	public static final String PACKAGE_NAME = "com.lanriria.myapp";

	private static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(appContext));
	}

	public static Context getAppContext() {
		return appContext;
	}
}
