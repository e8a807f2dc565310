/*
 * Extends the phone-number login screen with WeChat, Sina Weibo and QQ buttons. WeChat and Weibo
 * go through ShareSDK: a platform that is already valid logs in at once, otherwise authorize()
 * runs and its callbacks are moved to the UI thread. The platform's stored profile becomes a
 * ThirdUser, and thirdLogin posts it to the server. onHttpResult then hands a successful reply to
 * Login.loggedIn along with the remembered thirdType. QQ goes through TencentOauth instead.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.view.View;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.ThirdUser;
import com.norbetor.ips.mobile.assistant.bean.User;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.oauth.TencentOauth;
import com.norbetor.ips.mobile.assistant.user.Login;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 登录：手机号+验证码（同PhoneLoginActivity），或微信、新浪微博、QQ授权后由服务器third_login登录
 */
public class AllLogin extends PhoneLoginActivity {
	private static final int QUEST_THIRD_LOGIN = 1;
	private TencentOauth tencentOauth;
	/** 正在登录的第三方类型(User.TYPE_QQ/TYPE_SINA_WEIBO/TYPE_WX) */
	private int thirdType;

	/**
	 * 手机号登录的界面，加上第三方登录按钮
	 */
	@Override
	public void setContentView(int layoutResID) {
		// The requested layout id is ignored and activity_alllogin is always loaded, so every view
		// the phone-login code looks up must also exist in that layout.
		super.setContentView(R.layout.activity_alllogin);
	}

	@Override
	protected void setListener() {
		// The parent's listeners are set first, so the phone-login buttons keep working alongside
		// the three third-party buttons.
		super.setListener();
		findViewById(R.id.alllogin_wxLoginBtn).setOnClickListener(this);
		findViewById(R.id.alllogin_sinaLoginBtn).setOnClickListener(this);
		findViewById(R.id.alllogin_qqLoginBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// super.onClick handles the phone-login ids; here they fall to the default branch and are
		// left alone.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.alllogin_wxLoginBtn:
			platformLogin(Wechat.NAME, User.TYPE_WX);
			break;
		case R.id.alllogin_sinaLoginBtn:
			platformLogin(SinaWeibo.NAME, User.TYPE_SINA_WEIBO);
			break;
		case R.id.alllogin_qqLoginBtn:
			qqLogin();
			break;
		default:
			break;
		}
	}

	/**
	 * QQ授权并取得QQ用户信息后，由TencentOauth向服务器登录
	 */
	private void qqLogin() {
		// Created once and kept, so later QQ taps reuse the same TencentOauth and listener.
		if (tencentOauth == null) {
			tencentOauth = new TencentOauth(this);
			tencentOauth.setOnUiListener(tencentOauth.new TencentAuthListener());
		}
		tencentOauth.login();
	}

	/**
	 * 微信、新浪微博：已授权直接登录，否则先授权
	 */
	private void platformLogin(String platName, final int type) {
		ShareSDK.initSDK(this);
		final Platform platform = ShareSDK.getPlatform(platName);
		// The listener is replaced on every tap. Its callbacks may arrive off the UI thread, so
		// each one moves to the UI thread before showing a toast or starting the request.
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(final Platform plat, int action, HashMap<String, Object> res) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						platformAuthorized(plat, type);
					}
				});
			}

			@Override
			public void onError(Platform plat, int action, Throwable t) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToast(R.string.grant_err);
					}
				});
			}

			@Override
			public void onCancel(Platform plat, int action) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToast(R.string.auth_cancel);
					}
				});
			}
		});
		// A valid stored session skips the authorization screen and logs in directly on the
		// current thread.
		if (platform.isValid()) {
			platformAuthorized(platform, type);
		} else {
			platform.authorize();
		}
	}

	private void platformAuthorized(Platform platform, int type) {
		ThirdUser thirdUser = new ThirdUser();
		PlatformDb db = platform.getDb();
		thirdUser.setUid(db.getUserId());
		thirdUser.setNickname(db.getUserName());
		thirdUser.setAvatarUrl(db.getUserIcon());
		// Only the gender string f maps to GENDER_GIRL; any other value, null included, becomes
		// GENDER_BOY.
		thirdUser.setGender("f".equals(db.getUserGender()) ? User.GENDER_GIRL : User.GENDER_BOY);
		thirdLogin(type, thirdUser);
	}

	/**
	 * 第三方登录（字段同TencentOauth）
	 */
	private void thirdLogin(int type, ThirdUser thirdUser) {
		// Stored before the request so that onHttpResult can pass the right type to
		// Login.loggedIn. A second login started before the reply overwrites it.
		thirdType = type;
		JSONObject jsonObject = new JSONObject();
		try {
			addCommonInfoToJson(jsonObject);
			jsonObject.put("type", type);
			jsonObject.put("open_id", thirdUser.getUid());
			jsonObject.put("open_nickname", thirdUser.getNickname());
			jsonObject.put("avatar", thirdUser.getAvatarUrl());
			jsonObject.put("gender", thirdUser.getGender());
			jsonObject.put("request", RC.R.thirdLogin);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply comes back through onHttpResult carrying QUEST_THIRD_LOGIN.
		startHttpRequestDetail(RC.U.User, jsonObject.toString(), QUEST_THIRD_LOGIN, true,
				getString(R.string.loading_login));
	}

	@Override
	public void onHttpResult(String responseJson, int requestCode, HttpRequest httpRequest) {
		// super runs first so phone-login replies keep their handling; only QUEST_THIRD_LOGIN is
		// handled below.
		super.onHttpResult(responseJson, requestCode, httpRequest);
		if (requestCode == QUEST_THIRD_LOGIN) {
			if (isResponseOk(responseJson)) {
				Login.loggedIn(this, responseJson, thirdType);
			} else {
				showToast(R.string.login_failed);
			}
		}
	}
}
