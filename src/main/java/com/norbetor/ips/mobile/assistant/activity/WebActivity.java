/*
 * Opens a message in a WebView, using the push notification extras from the starting intent.
 * initValue reads the extras bundle; if it holds a JSON values string and also a message id key,
 * the details are fetched from the server. onHttpResult then sets the title and loads the returned
 * content as a URL. Without the id key, the title, content URL, image and time are read from the
 * extras and applied at once.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.Message;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends BaseActivity {

	private WebView webView;
	private TitleBackView titleBackView;

	/**
	 * Request code that onHttpResult matches to recognise the message details reply.
	 */
	public static final int REQUEST_MESSAGE_CODE = 2;

	/**
	 * The KEY_ constants are looked up inside the JSON values extra; the EXTRA_ constants are keys
	 * on the intent bundle itself.
	 */
	public static final String KEY_MESSAGE_URL = "img";
	public static final String KEY_MESSAGE_CONTENT = "cn.jpush.android.MESSAGE";
	public static final String KEY_MESSAGE_TIME = "time";
	public static final String KEY_MESSAGE_ID = "msg_id";
	public static final String EXTRA_MESSAGE_NAME = "cn.jpush.android.ALERT";
	public static final String EXTRA_MESSAGE_VALUES = "cn.jpush.android.EXTRA";

	private Message message = null;
	private Bundle bundle;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		initPrecedure();
	}

	@Override
	protected void initView() {
		super.initView();
		webView = (WebView) findViewById(R.id.message_web);
		titleBackView = (TitleBackView) findViewById(R.id.v_tbv);
	}

	@Override
	protected void initValue() {
		super.initValue();
		// A tap anywhere on the title bar takes the back path.
		titleBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		bundle = getIntent().getExtras(); 
		initMessageValue();
		// message stays null when the extras have no values entry, and then nothing is loaded.
		if (message != null) {
			titleBackView.setTitleTxt(message.getName());
			webView.loadUrl(message.getContent());
		}
	}

	/**
	 * 获取消息
	 */
	private void initMessageValue() {
		// Both the bundle and its values entry are required; otherwise nothing is parsed.
		if (bundle != null && bundle.containsKey(WebActivity.EXTRA_MESSAGE_VALUES)) {
			message = new Message();
			try {
				JSONObject values = new JSONObject(bundle.getString(WebActivity.EXTRA_MESSAGE_VALUES));
				// A message id key on the bundle means the content is held on the server, so the
				// id inside the values JSON is used to fetch it.
				if (bundle.containsKey("cn.jpush.android.MSG_ID")) {
					getMessageDetails(values.getString(KEY_MESSAGE_ID));
				}
				else {
					message.setName(bundle.getString(WebActivity.EXTRA_MESSAGE_NAME));
					message.setContent(values.getString(WebActivity.KEY_MESSAGE_CONTENT));
					message.setImageUrl(values.getString(KEY_MESSAGE_URL));
					message.setTime(values.getLong(KEY_MESSAGE_TIME));
				}
			} catch (JSONException e) {
				// Malformed values JSON, or a missing field, is only logged; setters reached
				// before the failure keep their values.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 通过消息id获取消息
	 * 
	 * @param messageId
	 */
	private void getMessageDetails(String messageId) {
		JSONObject requestObject = new JSONObject();
		try {
			addCommonInfoToJson(requestObject);
			requestObject.put(KEY_MESSAGE_ID, messageId);
			requestObject.put("request", "get_msg_detail");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Posts the common fields plus the id; the reply arrives in onHttpResult under
		// REQUEST_MESSAGE_CODE.
		startHttpRequest(RC.URL_BASE + "/Mall/", requestObject.toString(),REQUEST_MESSAGE_CODE);
	}

	@Override
	public void onHttpResult(String result, int requestCode, HttpRequest request) {
		super.onHttpResult(result, requestCode, request);
		if (requestCode == REQUEST_MESSAGE_CODE) {
			try {
				// The reply's msg_title goes to the title bar, and msg_content is loaded as the
				// page URL.
				JSONObject values = new JSONObject(result);
				titleBackView.setTitleTxt(values.getString("msg_title"));
				webView.loadUrl(values.getString("msg_content"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
}
