/*
 * Signs a user in with a phone number and a verification code. Tapping the code link checks the
 * phone field, starts a 60-second countdown that locks the link, and posts a JSON request tagged
 * QUEST_GET_VALID. onHttpResult then keeps the countdown on success, or cancels it and restores
 * the link on any error. The login button is enabled only while the code field has text, and
 * pressing it re-reads both fields and hands them to a PhoneLogin built by LoginFactory.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.user.LoginFactory;
import com.norbetor.ips.mobile.assistant.user.PhoneLogin;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号登录类
 */
public class PhoneLoginActivity extends BaseActivity {
	/**
	 * Request code sent with the code request and matched in onHttpResult to route its response.
	 */
	private static final int QUEST_GET_VALID = 0;
	private Button finshBtn;
	private EditText phoneEdt;
	private String phoneTxt;
	private EditText validEdt;
	private String validStr;
	private TextView validTxt;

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
			validTxt.setClickable(true);
			validTxt.setText(R.string.get_again);
		}
	};
	private TitleBackView titleBackView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_phonelogin);
		initPrecedure();
		// Asks for the soft keyboard to be shown when the window opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initView() {
		super.initView();
		initTitle();
		phoneEdt = (EditText) findViewById(R.id.phonelogin_phoneEdt);
		validEdt = (EditText) findViewById(R.id.phonelogin_validNumEdt);
		validTxt = (TextView) findViewById(R.id.phonelogin_validTxt);
		finshBtn = (Button) findViewById(R.id.phonelogin_phoneFinsh);// 登录按钮
		// Starts disabled; the text watcher on the code field enables it.
		finshBtn.setEnabled(false);
	}

	private void initTitle() {
		titleBackView = (TitleBackView) findViewById(R.id.phonelogin_title);
		titleBackView.setTitleTxt(R.string.login_no_space);
		titleBackView.setRightVis();
		titleBackView.findViewById(R.id.titleback_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhoneLoginActivity.this.finish();
			}
		});
	}

	@Override
	protected void setListener() {
		super.setListener();
		validTxt.setOnClickListener(this);
		finshBtn.setOnClickListener(this);
		validEdt.addTextChangedListener(new TextWatcher() { // 验证码的监听
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only the code field is watched, so the button can be enabled while the phone
				// field is empty; Login checks the phone again.
				if (s.length() > 0) {
					finshBtn.setBackgroundResource(R.drawable.bg_finsh);
					finshBtn.setEnabled(true);
				} else {
					finshBtn.setBackgroundResource(R.drawable.bg_finsh_normal);
					finshBtn.setEnabled(false);
				}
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
			Login();
			break;
		default:
			break;
		}

	}

	/**
	 * 获取验证码
	 */
	private void getValidNum() {
		phoneTxt = phoneEdt.getText().toString().trim();
		if (isNull(phoneTxt)) {
			showToast(R.string.phone_cant_empty);
		} else {
			// The countdown starts before the request is sent, so the link stays locked while the
			// request is pending.
			countDownTimer.start();
			startHttpRequestDetail(RC.URL_BASE + "/User/get_phone_code",
					getValidJson(phoneTxt), QUEST_GET_VALID, false, "");
		}
	}

	@Override
	public void onHttpResult(String responseJson, int requestCode,
			HttpRequest httpRequest) {
		super.onHttpResult(responseJson, requestCode, httpRequest);
		switch (requestCode) {
		case QUEST_GET_VALID:
			if (responseJson != null) {
				try {
					JSONObject jsonObject = new JSONObject(responseJson);
					int errCode = jsonObject.getInt("err_code");
					if (errCode == 0) {
						showToast(R.string.get_valicode_success);
					} else {
						// cancel does not call onFinish, so each failure path restores the link's
						// clickability and text by hand.
						countDownTimer.cancel();
						validTxt.setClickable(true);
						validTxt.setText(R.string.get_again);
						showToast(jsonObject.getString("err_msg"));
					}
				} catch (JSONException e) {
					countDownTimer.cancel();
					validTxt.setClickable(true);
					validTxt.setText(R.string.get_again);
					showToast(R.string.get_vari_code_failed);
					e.printStackTrace();
				}

			} else {
				countDownTimer.cancel();
				validTxt.setClickable(true);
				validTxt.setText(R.string.get_again);
				showToast(R.string.get_vari_code_failed);
				showToast(R.string.get_vari_code_failed);
			}
			break;
		default:
			break;
		}
	}

	private String getValidJson(String phoneStr) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Common fields go in first, then the phone number and the request name. If a put
			// throws, the exception is only printed and the partly built object is still returned.
			addCommonInfoToJson(jsonObject);
			jsonObject.put("phone_num", phoneStr);// 手机号
			jsonObject.put("request", "get_phone_code");// 请求对象
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * 执行登录
	 */
	private void Login() {

		phoneTxt = phoneEdt.getText().toString().trim();// 手机号码
		validStr = validEdt.getText().toString().trim();// 验证码
		if (isNull(phoneTxt)) {
			showToast(R.string.phone_cant_empty);
		} else if (isNull(validStr)) {
			showToast(R.string.valicode_cant_empty);
		} else {
			// The cast relies on TYPE_PHONE producing a PhoneLogin; the setters return the login,
			// so the calls chain into login().
			PhoneLogin login = (PhoneLogin) LoginFactory.createLogin(this, LoginFactory.TYPE_PHONE);
			// 调用登录接口
			login.setPhoneNum(phoneTxt).setValiCode(validStr).login();
		}
	}

}
