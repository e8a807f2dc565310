// Stand-in for the Tencent QQ SDK's UserInfo (com.tencent.connect): the profile (nickname, figureurl_qq_2,
// gender) of the account whose session the token holds, answered later on the main looper.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject profile = token.isSessionValid() ? Tencent.profileOf(token.getOpenId()) : null;
				if (profile == null) {
					listener.onError(new UiError(-1, "no valid QQ session"));
				} else {
					listener.onComplete(profile);
				}
			}
		});
	}
}
