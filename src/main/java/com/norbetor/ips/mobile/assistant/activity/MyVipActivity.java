/*
 * Shows the membership-card screen from a fixed layout. The only logic is the title bar, whose
 * right-side home icon starts MainActivity when tapped.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.os.Bundle;
import android.view.View;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;

public class MyVipActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_vip);

		TitleBackView title_back = (TitleBackView) findViewById(R.id.title_back);
		title_back.setTitleTxt("我的会员卡");
		title_back.setRifhtImg(R.drawable.home);
		// The listener goes on the title bar's right container rather than the icon, so the whole
		// area responds.
		title_back.findViewById(R.id.title_rightContainer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(MainActivity.class);
			}
		});
	}

}
