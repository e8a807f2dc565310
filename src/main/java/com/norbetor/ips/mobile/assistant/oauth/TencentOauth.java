/*
 * Drives a QQ sign-in through the Tencent SDK and then registers the result with the app's own
 * server. login opens the SDK login screen, or goes straight to the QQ profile request when a
 * session already exists. After a completed login the token is saved before that request runs. The
 * profile arrives in a TencentAuthListener, which builds a ThirdUser and posts it with the access
 * token as a third_login request; a good reply goes to Login.loggedIn and any other reply shows a
 * failure toast.
 */
package com.norbetor.ips.mobile.assistant.oauth;

import android.app.Activity;
import android.content.Context;

import com.norbetor.ips.mobile.assistant.App;
import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.ThirdUser;
import com.norbetor.ips.mobile.assistant.bean.User;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.user.Login;
import com.norbetor.ips.mobile.assistant.utils.OtherUtils;
import com.norbetor.ips.mobile.assistant.utils.PromptManager;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentOauth {
	private final String TAG = "TencontOauth";
	private final String AppID = "YOUR_QQ_APP_ID";
	/* 获取易光用户信息的请求标识 */
	private static final int REQUEST_GET_EGUANG_USER_INFO = 1;
	/* 腾讯用户登录的请求标识 */
	private static final int REQUEST_TENCONT_LOGIN = 0;
	private Context context;
	/**
	 * Optional receiver for the profile result. When it is null, getUserInfo falls back to a fresh
	 * TencentAuthListener, so the server call still happens.
	 */
	private TencentAuthListener onUiListener = null;
	private QQAuth auth;
	private Tencent mTencent;
	private UserInfo userInfo;

	public TencentOauth(Context context) {
		this.context = context;
		auth = QQAuth.createInstance(AppID, this.context);
		mTencent = Tencent.createInstance(AppID, this.context);
	}

	public void setOnUiListener(TencentAuthListener onUiListener) {
		this.onUiListener = onUiListener;
	}

	public void login() {
		if (!auth.isSessionValid()) {
			// The context is cast to Activity here, so calling login with any other Context throws
			// ClassCastException.
			mTencent.loginWithOEM((Activity) context, "all", loginListener, "10000144",
					"10000144", "xxxx");
		} else {
			getUserInfo();
		}
	}

	public void logout() {
		mTencent.logout(context);
	}

	private void getUserInfo() {
		System.out.println("---------" + auth.getQQToken().getOpenId());

		System.out.println("-----ExpireTime----"
				+ auth.getQQToken().getExpireTimeInSecond());

		// The profile request uses whatever token auth holds at this moment. Both callers reach
		// this point only with a valid session: login checks it first, and the login callback runs
		// after a successful login.
		userInfo = new UserInfo(this.context, auth.getQQToken());
		if (onUiListener != null) {
			userInfo.getUserInfo(onUiListener);
		} else {
			userInfo.getUserInfo(new TencentAuthListener());
		}
	}

	public boolean tencentIsOverdue() {
		return System.currentTimeMillis() > getExpireTime() * 1000;
	}

	private Long getExpireTime() {
		String expireTime = TencentAccessTokenKeeper.fromSp(this.context,
				"expire_time");
		// Drops the last three characters of the stored text before parsing. For example,
		// "123456789" becomes 123456, which tencentIsOverdue scales to 123456000 ms. Text shorter
		// than three characters makes substring throw, and non-digit text makes parseLong throw
		// NumberFormatException.
		String newExpireTime = expireTime.substring(0, expireTime.length() - 3);
		return Long.parseLong(newExpireTime);
	}

	/**
	 * QQ登录结果回调
	 */
	private IUiListener loginListener = new IUiListener() {

		@Override
		public void onError(UiError arg0) {
			// 登录出错
		}

		@Override
		public void onComplete(Object response) {
			// Saves the token from auth before the profile request starts. The error and cancel
			// callbacks save nothing.
			TencentAccessTokenKeeper.writeAccessToken(TencentOauth.this.context, auth.getQQToken());
			getUserInfo();
		}

		@Override
		public void onCancel() {
			// 取消了登录
		}
	};

	public class TencentAuthListener implements IUiListener {

		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object response) {

			LogUtils.i(response.toString());

			// The SDK result is cast straight to JSONObject. A missing nickname, figureurl_qq_2 or
			// gender key throws JSONException, which is only printed, so no server call is made.
			JSONObject data = (JSONObject) response;
			ThirdUser thirdUser = new ThirdUser();
			try {
				thirdUser.setUid(auth.getQQToken().getOpenId());
				thirdUser.setNickname(data.getString("nickname"));
				thirdUser.setAvatarUrl(data.getString("figureurl_qq_2"));

				// Only the exact string 男 maps to GENDER_BOY; every other value becomes
				// GENDER_GIRL.
				if ("男".equals(data.getString("gender"))) {
					thirdUser.setGender(User.GENDER_BOY);
				} else {
					thirdUser.setGender(User.GENDER_GIRL);
				}
				doComplete(thirdUser);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		protected void doComplete(ThirdUser thirdUser) {
			sendServer(thirdUser);
		}

		public void sendServer(ThirdUser thirdUser) {
			HttpRequest.OnHttpResultListener listener = new HttpRequest.OnHttpResultListener() {

				@Override
				public void onHttpResult(String resp, int requestType,
										 HttpRequest httpRequest) {
					// Success needs both the login request id and a response that OtherUtils
					// accepts. Anything else shows the failure toast.
					if (requestType != REQUEST_TENCONT_LOGIN || !OtherUtils.isResponseOk(resp)) {
						handleLoginFailed();
					} else {
						Login.loggedIn(context, resp, User.TYPE_QQ);
					}
				}
			};
			HttpRequest httpRequest = new HttpRequest(
					RC.URL_BASE + "/User/", getTencontJson(thirdUser.getUid(), thirdUser.getNickname(), thirdUser.getAvatarUrl(), thirdUser.getGender()),
					REQUEST_TENCONT_LOGIN, true, "请稍后..", listener);
			httpRequest.send(context);
		}

		private String getEGuangUserInfoJson() {
			JSONObject jObject = new JSONObject();
			try {
				BaseActivity.addCommonInfoToJson(jObject);
				jObject.put("request", "get_user_info");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jObject.toString();
		}

		private void getEguangUserInfo() {
			HttpRequest.OnHttpResultListener listener = new HttpRequest.OnHttpResultListener() {
				@Override
				public void onHttpResult(String resp, int requestType, HttpRequest httpRequest) {
				}
			};
			HttpRequest httpRequest = new HttpRequest(
					RC.URL_BASE + "/User/", getEGuangUserInfoJson(),
					REQUEST_GET_EGUANG_USER_INFO, listener);
			httpRequest.send(context);
		}

		private User getUser() {
			return App.get().getCurrentUser();
		}

		@Override
		public void onError(UiError e) {
		}

		private void handleLoginFailed() {
			PromptManager.showToast(context, R.string.login_failed);
		}

		/**
		 * Builds the third_login body from the common fields, the QQ user fields and the access
		 * token read from auth at call time. On JSONException the fields added so far are still
		 * returned.
		 */
		private String getTencontJson(String openId, String open_nickname,
									  String avatar, int gender) {
			JSONObject jsonObject = new JSONObject();
			try {
				BaseActivity.addCommonInfoToJson(jsonObject);
				jsonObject.put("type", User.TYPE_QQ);
				jsonObject.put("open_id", openId);
				jsonObject.put("open_nickname", open_nickname);
				jsonObject.put("avatar", avatar);
				jsonObject.put("gender", gender);
				jsonObject.put("third_token", auth.getQQToken()
						.getAccessToken());
				jsonObject.put("request", "third_login");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject.toString();
		}
	}
}
