/*
 * A TextView that reports itself as focused at all times, so behaviour gated on focus, such as
 * marquee scrolling of long text, runs without real focus.
 */
package com.norbetor.ips.mobile.assistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 
 * 自定义TextView控件 解决长文本无法滚动
 * 
 */
public class FocusAlwaysTextView extends TextView {

	public FocusAlwaysTextView(Context context) {
		super(context);
	}

	public FocusAlwaysTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FocusAlwaysTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}

}
