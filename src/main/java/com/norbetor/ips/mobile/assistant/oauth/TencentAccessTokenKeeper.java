/*
 * Stores the open id, access token and expiry of a QQ token in a private SharedPreferences file,
 * and reads single values back by key.
 */
package com.norbetor.ips.mobile.assistant.oauth;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.connect.auth.QQToken;

/**
 * 保存QQ授权信息；expire_time 为过期时刻的毫秒数
 */
public class TencentAccessTokenKeeper {
	private static final String SP_N = "tencent_token";
	private static final String KEY_OPEN_ID = "open_id";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_EXPIRE_TIME = "expire_time";

	public static void writeAccessToken(Context context, QQToken token) {
		SharedPreferences sp = context.getSharedPreferences(SP_N, Context.MODE_PRIVATE);
		// The expiry seconds are multiplied by 1000 and stored as text, so 3600 becomes "3600000".
		// commit writes synchronously before returning.
		sp.edit().putString(KEY_OPEN_ID, token.getOpenId())
				.putString(KEY_ACCESS_TOKEN, token.getAccessToken())
				.putString(KEY_EXPIRE_TIME, String.valueOf(token.getExpireTimeInSecond() * 1000))
				.commit();
	}

	/**
	 * @return 保存的值，没有时为""
	 */
	public static String fromSp(Context context, String key) {
		return context.getSharedPreferences(SP_N, Context.MODE_PRIVATE).getString(key, "");
	}
}
