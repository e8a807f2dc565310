/*
 * Displays the points rules page from its layout and looks up two text views on it. Its value
 * setup and HTTP result handler only delegate to BaseActivity.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;

/**
 * 积分规则
 */
public class ScoreRuleActivity extends BaseActivity {
	
	private TextView flowerPointsTextView;
	private TextView earnPointsTextview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gold_rules);
		initPrecedure();
	}
	
	@Override
	protected void initView() {
		super.initView();
		
		flowerPointsTextView = (TextView) findViewById(R.id.tv_flower);
		earnPointsTextview = (TextView) findViewById(R.id.tv_cast);
		
	}

	@Override
	protected void initValue() {
		super.initValue();
	}
	
	/**
	 * 获取明细信息
	 */
	private void getInfo() {
	}
	
	@Override
	public void onHttpResult(String result, int requestCode, HttpRequest request) {
		super.onHttpResult(result, requestCode, request);
	}
}
