/*
 * Base for login methods. Subclasses implement login, and the static loggedIn turns a successful
 * server reply into the stored current User, then closes the login screen.
 */
package com.norbetor.ips.mobile.assistant.user;

import android.app.Activity;
import android.content.Context;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.bean.User;
import com.norbetor.ips.mobile.assistant.utils.PromptManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录方式的基类，由LoginFactory创建
 */
public abstract class Login {
	/** 登录界面 */
	protected Context context;

	public Login(Context context) {
		this.context = context;
	}

	public abstract void login();

	/**
	 * 服务器登录成功的回复(user_id、token 必有；nick_name、avatar_url、gender、score 可为null)：
	 * 换成该用户并保存，关闭登录界面
	 */
	public static void loggedIn(Context context, String response, int loginType) {
		try {
			JSONObject jObject = new JSONObject(response);
			String userId = jObject.getString("user_id");
			// Both required fields are read before logout, so a reply missing user_id or token
			// fails here and leaves the current user untouched.
			String token = jObject.getString("token");
			// 换成新的用户，不保留游客的数据
			User.getInstance(context).logout();
			// The User is fetched again after logout, so the new values go on the instance that
			// User.getInstance returns from now on.
			User user = User.getInstance(context);
			user.setLoginType(loginType);
			user.setId(userId);
			user.setToken(token);
			// isNull is true for an absent key as well as for a JSON null, so optional fields are
			// only set when the server sent a value.
			if (!jObject.isNull("nick_name")) {
				user.setNickName(jObject.getString("nick_name"));
			}
			if (!jObject.isNull("avatar_url")) {
				user.setAvatar(jObject.getString("avatar_url"));
			}
			if (!jObject.isNull("gender")) {
				user.setGender(jObject.getInt("gender"));
			}
			if (!jObject.isNull("score")) {
				user.setScore(jObject.getInt("score"));
			}
			user.store(context);
			PromptManager.showToast(context, R.string.login_success);
			// The screen is only finished when the context is an Activity.
			if (context instanceof Activity) {
				((Activity) context).finish();
			}
		} catch (JSONException e) {
			PromptManager.showToast(context, R.string.login_failed);
			e.printStackTrace();
		}
	}
}
