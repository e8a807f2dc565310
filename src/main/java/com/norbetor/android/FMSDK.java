/*
 * Stores the application context, key and package name in static fields set by init. Call init
 * first, since each getter returns null until then.
 */
package com.norbetor.android;

import android.app.Application;
import android.content.Context;

/**
 * 地图SDK
 * 
 */
public class FMSDK {
	private static Context appContext = null;
	private static String sdkKey = null;
	private static String packageName = null;

	private FMSDK() {
	}

	/**
	 * 初始化SDK：传入上下文和key
	 * 
	 * @param app
	 * @param key
	 */
	public static void init(Application app, String key) {
		// Keeps the application-wide context rather than the passed object, so the stored context
		// lasts for the whole process.
		appContext = app.getApplicationContext();
		sdkKey = key;
		packageName = app.getPackageName();
	}

	/**
	 * 获取上下文
	 * 
	 * @return
	 */
	public static Context getApplicationContext() {
		return appContext;
	}

	/**
	 * 获取SDK key
	 * 
	 * @return
	 */
	public static String getSDKKey() {
		return sdkKey;
	}
	
	/**
	 * 获取包名
	 * @return
	 */
	public static String getPackageName() {
		return packageName;
	}
}
