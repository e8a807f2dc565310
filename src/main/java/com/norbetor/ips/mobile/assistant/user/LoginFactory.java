/*
 * Maps a login type to its Login implementation; only TYPE_PHONE is supported, so callers must
 * check for a null result.
 */
package com.norbetor.ips.mobile.assistant.user;

import android.content.Context;

/**
 * 按登录方式创建登录对象
 */
public class LoginFactory {
	/** 手机号+验证码登录 */
	public static final int TYPE_PHONE = 2;

	/**
	 * @return 不支持的方式为null
	 */
	public static Login createLogin(Context context, int type) {
		switch (type) {
		case TYPE_PHONE:
			return new PhoneLogin(context);
		default:
			return null;
		}
	}
}
