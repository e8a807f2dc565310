/*
 * Static helpers for screen and SIM information: a dp-to-pixel conversion using a given Context's
 * density, the screen size in pixels and a carrier code taken from the SIM operator string. The
 * methods keep no state, and the two that take no Context read everything through App.get().
 */
package com.norbetor.ips.mobile.assistant.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.norbetor.ips.mobile.assistant.App;

/**
 * 屏幕、运营商等系统信息
 */
public class SystemUtils {
	/** 运营商：未知、移动、联通、电信 */
	private static final int PROVIDER_UNKNOWN = 0;
	private static final int PROVIDER_MOBILE = 1;
	private static final int PROVIDER_UNICOM = 2;
	private static final int PROVIDER_TELECOM = 3;

	public static float dpToPx(Context context, float dp) {
		// Multiplies by the density factor without rounding, so 10 dp at density 2.0 gives 20.0
		// px.
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * @return {宽, 高}，单位像素
	 */
	public static int[] getResolution() {
		DisplayMetrics dm = App.get().getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * 由SIM卡的MCC+MNC得到运营商
	 */
	public static int getProviderInt() {
		TelephonyManager tm = (TelephonyManager) App.get().getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm == null ? null : tm.getSimOperator();
		if (operator == null) {
			return PROVIDER_UNKNOWN;
		}
		// The operator string must equal one of the listed codes exactly; a code in none of the
		// three groups falls through to PROVIDER_UNKNOWN, the same result as a missing
		// TelephonyManager or a null operator.
		if (operator.equals("46000") || operator.equals("46002") || operator.equals("46004")
				|| operator.equals("46007") || operator.equals("46008")) {
			return PROVIDER_MOBILE;
		}
		if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
			return PROVIDER_UNICOM;
		}
		if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
			return PROVIDER_TELECOM;
		}
		return PROVIDER_UNKNOWN;
	}
}
