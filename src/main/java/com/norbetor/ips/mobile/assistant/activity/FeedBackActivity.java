/*
 * Lets the user type feedback, posts it with the shared request fields to the suggestion endpoint,
 * and shows a toast based on the reply. Empty input is refused locally with a toast instead of
 * being sent. The reply's err_code chooses the message: "0" for success, "1" for sensitive words,
 * and anything else, or an empty reply, for a busy server.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity{
	private static final String FEED_BACK_URL="/User/suggestion"; 

	EditText contentEdt;
	Button commitBtn;
	private String contentStr;
	private TitleBackView titleBackView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feed_back);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);  
		// The second call replaces the first, so the keyboard shows on entry and the layout
		// resizes above it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
		commitBtn=(Button)findViewById(R.id.feed_backCommitBtn);
		contentEdt=(EditText)findViewById(R.id.feed_backContent);
		// Focusing the field lets the visible-state keyboard type into it at once.
		contentEdt.requestFocus();
		commitBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				contentStr=contentEdt.getText().toString();
				// Nothing is sent for empty content; only the toast is shown.
				if(isNull(contentStr)){
					showToast("内容不能为空");
				}else{//发送意见
					// Request code 0 is sent, and onHttpResult does not check it; the last two
					// arguments pass true and a loading message to the base request helper.
					startHttpRequestDetail(RC.URL_BASE + "/User/suggestion", getRequestJson(contentStr),0,true,"玩命加载中...");
				}
			}

		});
		initTitle();
	}

	private void initTitle() {
		titleBackView = (TitleBackView)findViewById(R.id.feedback_titleContainer);
		titleBackView.setTitleTxt("意见反馈");
		titleBackView.setLeftContainer(R.drawable.bg_titleback);
		titleBackView.findViewById(R.id.title_leftContainer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeSoftInput();
				finish();
			}
		});
		titleBackView.setRifhtImg(R.drawable.home);
		titleBackView.findViewById(R.id.title_rightContainer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(MainActivity.class);
			}
		});
	}
	private String getRequestJson(String content){
		JSONObject jsonObject=new JSONObject();
		try {
			addCommonInfoToJson(jsonObject);
			jsonObject.put("content", content);
			jsonObject.put("request", "suggestion");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	@Override
	public void onHttpResult(String responseJson, int requestCode,
			HttpRequest httpRequest) {
		super.onHttpResult(responseJson, requestCode, httpRequest);
		// An empty or null reply is treated like an unknown err_code and shows the busy toast.
		if(!isNull(responseJson)){
			try {
				JSONObject jsonObject=new JSONObject(responseJson);
				// err_code is compared as a string, so "0" and "1" match only exact values;
				// anything else shows the busy toast.
				if(jsonObject.getString("err_code").equals("0")){//0表示成功
					showToast("反馈成功");
				}else if(jsonObject.getString("err_code").equals("1")){//1表示失败，有敏感词汇
					showToast("敏感词汇");
				}else{
					showToast("服务器繁忙");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			showToast("服务器繁忙");
		}

	}
	/**
	 * 关闭软键盘
	 */
	private void closeSoftInput(){
		//强制隐藏输入框  
		View view =getWindow().peekDecorView();
		if (view!=null) {
			InputMethodManager inputmanger=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

}
