// Stand-in for the Tencent QQ SDK's Tencent (com.tencent.tauth), a third-party sign-in service that is not
// rebuilt here. Nobody is signed in to QQ until a test's own call to signIn() signs an account in; a login
// then opens a session for it. Listeners are answered later on the main looper.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tencent {

	private static final long EXPIRES_IN = 90L * 24 * 3600;

	private static String signedInOpenId;
	private static Map<String, Object> signedInProfile;

	private final QQAuth auth;

	private Tencent(QQAuth auth) {
		this.auth = auth;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(QQAuth.createInstance(appId, context));
	}

	/** For tests: the QQ account signed in on this device (openId null signs it out). */
	public static synchronized void signIn(String openId, String nickname, String gender, String figureUrl) {
		signedInOpenId = openId;
		signedInProfile = new HashMap<String, Object>();
		signedInProfile.put("nickname", nickname);
		signedInProfile.put("gender", gender);
		signedInProfile.put("figureurl_qq_2", figureUrl);
	}

	/** The profile of the signed-in account if it is openId, else null. */
	public static synchronized JSONObject profileOf(String openId) {
		if (openId == null || !openId.equals(signedInOpenId)) {
			return null;
		}
		return new JSONObject(signedInProfile);
	}

	public int loginWithOEM(Activity activity, String scope, final IUiListener listener, String registerChannel, String installChannel, String businessId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String openId;
				synchronized (Tencent.class) {
					openId = signedInOpenId;
				}
				if (openId == null) {
					listener.onError(new UiError(-1, "no QQ account signed in"));
					return;
				}
				QQToken token = auth.getQQToken();
				token.setOpenId(openId);
				token.setAccessToken(UUID.randomUUID().toString().replace("-", ""), System.currentTimeMillis() / 1000 + EXPIRES_IN);
				Map<String, Object> response = new HashMap<String, Object>();
				response.put("openid", openId);
				response.put("access_token", token.getAccessToken());
				response.put("expires_in", EXPIRES_IN);
				listener.onComplete(new JSONObject(response));
			}
		});
		return 0;
	}

	public void logout(Context context) {
		auth.getQQToken().setOpenId(null);
		auth.getQQToken().setAccessToken(null, 0);
	}
}
