/*
 * Shows the about screen and opens the website in WebViewActivity when the URL row is tapped,
 * taking the title and address from string resources.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;

/**
 * 关于我们：客服电话，点击官方网站打开网页
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		TitleBackView titleBackView = (TitleBackView) findViewById(R.id.v_tbv);
		titleBackView.setTitleTxt(R.string.about);
		titleBackView.setRightVis();
		// The activity itself is the listener, and its onClick calls super first for every view,
		// so BaseActivity's own click handling stays in effect.
		findViewById(R.id.about_url).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.about_url) {
			// The extra keys title and url must match the keys WebViewActivity reads.
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", getString(R.string.website));
			intent.putExtra("url", getString(R.string.share_site_url));
			startActivity(intent);
		}
	}
}
