package com.norbetor.ips.mobile.assistant.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.ThirdUser;
import com.norbetor.ips.mobile.assistant.bean.User;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.oauth.TencentOauth;
import com.norbetor.ips.mobile.assistant.user.Login;
import com.norbetor.ips.mobile.assistant.user.LoginFactory;
import com.norbetor.ips.mobile.assistant.user.PhoneLogin;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 登录：手机号+验证码（同PhoneLoginActivity），或微信、新浪微博、QQ授权后由服务器third_login登录
 */
public class AllLogin extends BaseActivity {
	private static final int QUEST_GET_VALID = 0;
	private static final int QUEST_THIRD_LOGIN = 1;
	private EditText phoneEdt;
	private EditText validEdt;
	private TextView validTxt;
	private Button finshBtn;
	private TencentOauth tencentOauth;
	/** 正在登录的第三方类型(User.TYPE_QQ/TYPE_SINA_WEIBO/TYPE_WX) */
	private int thirdType;

	/**
	 * 验证码倒计时
	 */
	private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			validTxt.setClickable(false);
			validTxt.setText(String.valueOf(millisUntilFinished / 1000) + "s");
		}

		@Override
		public void onFinish() {
			resetValidTxt();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alllogin);
		initPrecedure();
	}

	@Override
	protected void initView() {
		super.initView();
		TitleBackView titleBackView = (TitleBackView) findViewById(R.id.title_back);
		titleBackView.setTitleTxt(R.string.login_no_space);
		titleBackView.setRightVis();
		phoneEdt = (EditText) findViewById(R.id.phonelogin_phoneEdt);
		validEdt = (EditText) findViewById(R.id.phonelogin_validNumEdt);
		validTxt = (TextView) findViewById(R.id.phonelogin_validTxt);
		finshBtn = (Button) findViewById(R.id.phonelogin_phoneFinsh);// 登录按钮
		finshBtn.setEnabled(false);
	}

	@Override
	protected void setListener() {
		super.setListener();
		validTxt.setOnClickListener(this);
		finshBtn.setOnClickListener(this);
		findViewById(R.id.alllogin_wxLoginBtn).setOnClickListener(this);
		findViewById(R.id.alllogin_sinaLoginBtn).setOnClickListener(this);
		findViewById(R.id.alllogin_qqLoginBtn).setOnClickListener(this);
		validEdt.addTextChangedListener(new TextWatcher() { // 验证码的监听
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				finshBtn.setBackgroundResource(s.length() > 0 ? R.drawable.bg_finsh : R.drawable.bg_finsh_normal);
				finshBtn.setEnabled(s.length() > 0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.phonelogin_validTxt:
			getValidNum();
			break;
		case R.id.phonelogin_phoneFinsh:
			phoneLogin();
			break;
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
	 * 获取验证码
	 */
	private void getValidNum() {
		String phoneTxt = phoneEdt.getText().toString().trim();
		if (isNull(phoneTxt)) {
			showToast(R.string.phone_cant_empty);
			return;
		}
		countDownTimer.start();
		JSONObject jsonObject = new JSONObject();
		try {
			addCommonInfoToJson(jsonObject);
			jsonObject.put("phone_num", phoneTxt);
			jsonObject.put("request", RC.R.getValidNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		startHttpRequestDetail(RC.U.User + RC.R.getValidNum, jsonObject.toString(), QUEST_GET_VALID, false, "");
	}

	private void resetValidTxt() {
		validTxt.setClickable(true);
		validTxt.setText(R.string.get_again);
	}

	/**
	 * 手机号登录，成功后PhoneLogin关闭本界面
	 */
	private void phoneLogin() {
		String phoneTxt = phoneEdt.getText().toString().trim();
		String validStr = validEdt.getText().toString().trim();
		if (isNull(phoneTxt)) {
			showToast(R.string.phone_cant_empty);
		} else if (isNull(validStr)) {
			showToast(R.string.valicode_cant_empty);
		} else {
			PhoneLogin login = (PhoneLogin) LoginFactory.createLogin(this, 2);
			login.setPhoneNum(phoneTxt).setValiCode(validStr).login();
		}
	}

	/**
	 * QQ授权并取得QQ用户信息后，向服务器登录
	 */
	private void qqLogin() {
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
		if (platform.isValid()) {
			platformAuthorized(platform, type);
		} else {
			platform.authorize();
		}
	}

	private void platformAuthorized(Platform platform, int type) {
		ThirdUser thirdUser = new ThirdUser();
		thirdUser.setUid(platform.getDb().getUserId());
		thirdUser.setNickname("");
		thirdUser.setAvatarUrl("");
		thirdUser.setGender(User.GENDER_BOY);
		thirdLogin(type, thirdUser);
	}

	/**
	 * 第三方登录（字段同TencentOauth）
	 */
	private void thirdLogin(int type, ThirdUser thirdUser) {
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
		startHttpRequestDetail(RC.U.User, jsonObject.toString(), QUEST_THIRD_LOGIN, true,
				getString(R.string.loading_login));
	}

	@Override
	public void onHttpResult(String responseJson, int requestCode, HttpRequest httpRequest) {
		super.onHttpResult(responseJson, requestCode, httpRequest);
		switch (requestCode) {
		case QUEST_GET_VALID:
			try {
				JSONObject jsonObject = new JSONObject(responseJson);
				if (jsonObject.getInt("err_code") == 0) {
					showToast(R.string.get_valicode_success);
				} else {
					showToast(jsonObject.getString("err_msg"));
				}
			} catch (JSONException e) {
				countDownTimer.cancel();
				resetValidTxt();
				showToast(R.string.get_vari_code_failed);
			}
			break;
		case QUEST_THIRD_LOGIN:
			if (isResponseOk(responseJson)) {
				Login.loggedIn(this, responseJson, thirdType);
			} else {
				showToast(R.string.login_failed);
			}
			break;
		default:
			break;
		}
	}
}
