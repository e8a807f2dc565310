/*
 * Sends the phone number and verification code to the server, then handles the reply. Set both
 * values through the chained setters before calling login, as in
 * setPhoneNum(...).setValiCode(...).login(). The reply comes back to onHttpResult, which shows
 * error codes itself and hands a successful reply to Login.loggedIn.
 */
package com.norbetor.ips.mobile.assistant.user;

import android.content.Context;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.User;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.utils.PromptManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号登录：成功后保存为手机用户并关闭登录界面，失败提示err_msg
 */
public class PhoneLogin extends Login implements HttpRequest.OnHttpResultListener {
	private String phoneNum;
	private String valiCode;

	public PhoneLogin(Context context) {
		super(context);
	}

	public PhoneLogin setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
		return this;
	}

	public PhoneLogin setValiCode(String valiCode) {
		this.valiCode = valiCode;
		return this;
	}

	@Override
	public void login() {
		JSONObject jObject = new JSONObject();
		try {
			BaseActivity.addCommonInfoToJson(jObject);
			// org.json's put with a null value removes the key, so an unset phone number or code
			// is left out of the request.
			jObject.put("phone_num", phoneNum);
			jObject.put("vali_code", valiCode);
			jObject.put("request", RC.R.phoneLogin);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This object is passed as the result listener, so the reply arrives at onHttpResult.
		new HttpRequest(RC.URL_BASE + "/User/" + RC.R.phoneLogin, jObject.toString(), 0, true,
				context.getString(R.string.loading_login), this).send(context);
	}

	@Override
	public void onHttpResult(String response, int requestCode, HttpRequest httpRequest) {
		try {
			JSONObject jObject = new JSONObject(response);
			// A missing err_code, or a reply that is not JSON, throws and shows the generic login
			// failure instead.
			if (jObject.getInt("err_code") != 0) {
				PromptManager.showToast(context, jObject.getString("err_msg"));
				return;
			}
		} catch (JSONException e) {
			PromptManager.showToast(context, R.string.login_failed);
			return;
		}
		loggedIn(context, response, User.TYPE_PHONE);
	}
}
