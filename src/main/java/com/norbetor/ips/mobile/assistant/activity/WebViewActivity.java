/*
 * Displays one web page in a WebView, taking the title bar text and the page address from the
 * launching Intent's extras.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;

/**
 * 网页界面：extra "title" 为标题，"url" 为要打开的网址
 */
public class WebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		TitleBackView titleBackView = (TitleBackView) findViewById(R.id.v_tbv);
		titleBackView.setTitleTxt(getIntent().getStringExtra("title"));
		titleBackView.setRightVis();

		WebView webView = (WebView) findViewById(R.id.message_web);
		// 页面内的链接仍在本界面打开
		webView.setWebViewClient(new WebViewClient());
		// Loads with default WebSettings, so JavaScript stays disabled.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
