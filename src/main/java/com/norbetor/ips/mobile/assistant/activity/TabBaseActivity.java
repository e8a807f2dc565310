/*
 * Base screen for bottom-tab pages. When it is started with EXTRA_IS_TAB_MODE set to true, back
 * must be pressed twice within two seconds to leave; otherwise back behaves normally.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.os.Bundle;

import com.norbetor.ips.mobile.assistant.base.BaseActivity;

/** 底部菜单的父类界面*/
public class TabBaseActivity extends BaseActivity {
	/** 是否是底部菜单模式*/
	public static final String EXTRA_IS_TAB_MODE = "is_tab_mode";

	/** 是否是底部菜单模式*/
	private boolean isTabMode = false;
	/** 返回键的时间计数*/
	private long previousBackTime = 0;

	/** 初始化工作 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isTabMode = getIntent().getBooleanExtra(EXTRA_IS_TAB_MODE, false);
	}

	/** 按下返回键 */
	public void onBackPressed() {
		// previousBackTime starts at 0, so the first press always shows the warning. A second
		// press 1500 ms later falls within 2000 ms and exits.
		if (isTabMode && System.currentTimeMillis() - previousBackTime > 2000) {
			// 在底部菜单栏，同时按下的时间大于两秒 之后显示提示
			showToast("请再按一次返回键退出");

			previousBackTime = System.currentTimeMillis();
		} else {
			super.onBackPressed();
		}
	}
}
