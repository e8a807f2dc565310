/*
 * Holds a city and its districts, and reads the current city id from the private "city"
 * SharedPreferences file.
 */
package com.norbetor.ips.mobile.assistant.bean;

import android.content.Context;

/**
 * 城市，及其下属区县
 */
public class City {
	/** 当前城市保存在此SharedPreferences中 */
	private static final String SP_N = "city";
	private static final String SP_K = "city_id";
	/** 未选择城市时的默认城市 */
	private static final int DEFAULT_CITY_ID = 1;

	private int id;
	private String name;

	/**
	 * 当前城市id；context为null时返回默认城市
	 */
	public static int getCityId(Context context) {
		if (context == null) {
			return DEFAULT_CITY_ID;
		}
		// Falls back to DEFAULT_CITY_ID both when context is null and when no id has been saved,
		// so callers always get a usable id.
		return context.getSharedPreferences(SP_N, Context.MODE_PRIVATE).getInt(SP_K, DEFAULT_CITY_ID);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public static class District {
		private int id;
		private String name;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
