/*
 * Forwards every call straight to android.util.Log; each pair of methods does identical work, and
 * no flag is checked before logging.
 */
package com.norbetor.android.utils;

import android.util.Log;

/**
 * SDK日志：le/e 写错误级别，li/i 写信息级别
 */
public class FMLog {

	private FMLog() {
	}

	public static void le(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void li(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
