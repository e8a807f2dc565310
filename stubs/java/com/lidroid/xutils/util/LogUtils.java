// Stand-in for xUtils' LogUtils (com.lidroid.xutils): info logging through android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "xUtils";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
