/*
 * Shows a mall's introduction: the title goes to the title bar, and the address, phone, opening
 * hours and description fill four labelled text views. All five values are read from the launching
 * intent under the EXTRA_ keys.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;

/**
 * 商场介绍
 */
public class MarketInfoAct extends BaseActivity {

	/**
	 * Intent extra keys that the caller must fill; a missing extra is read as null and shows as
	 * the text "null" after its label.
	 */
	public static final String EXTRA_TITLE = "extra_title";
	public static final String EXTRA_TEL = "extra_tel";
	public static final String EXTRA_ADDRESS = "extra_address";
	public static final String EXTRA_TIME = "extra_time";
	public static final String EXTRA_DESC = "extra_desc";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, as Android rejects window features requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_marketinfo);
		initPrecedure();
	}
	
	@Override
	protected void initView() {
		super.initView();
		Intent it=getIntent();
		
		TitleBackView titleBackView = (TitleBackView) findViewById(R.id.title_back);
		titleBackView.setTitleTxt(it.getStringExtra(EXTRA_TITLE));
		
		TextView txtAddress = (TextView) findViewById(R.id.txt_address);
		// Each value is prefixed with its Chinese label, e.g. the address follows "地址: ".
		txtAddress.setText("地址: " + it.getStringExtra(EXTRA_ADDRESS));
		
		TextView txtTel = (TextView) findViewById(R.id.txt_tel);
		txtTel.setText("电话: " + it.getStringExtra(EXTRA_TEL));
		
		TextView txtTime = (TextView) findViewById(R.id.txt_time);
		txtTime.setText("营业时间: " + it.getStringExtra(EXTRA_TIME));
		
		TextView txtDesc = (TextView) findViewById(R.id.txt_desc);
		txtDesc.setText("商店描述: " + it.getStringExtra(EXTRA_DESC));
		
	}
	
}
