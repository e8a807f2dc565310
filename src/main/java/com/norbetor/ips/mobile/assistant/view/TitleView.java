/*
 * A title bar inflated from a layout, with a left icon, a centred title and a right text button;
 * all three constructors inflate it the same way.
 */
package com.norbetor.ips.mobile.assistant.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;

/**
 * <p>
 * Title: 顶部自定义View
 * </p>
 * <p>
 * Description:左边是导航图标，中间是标题，右边是文字按钮
 * </p>
 * 
 */
public class TitleView extends FrameLayout {

	private ImageView left;
	private TextView title;
	private TextView right;

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initial();
	}

	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initial();
	}

	public TitleView(Context context) {
		super(context);
		initial();
	}

	private void initial() {
		View view = View.inflate(getContext(), R.layout.v_title, this);
		left = (ImageView) view.findViewById(R.id.ib_left);
		title = (TextView) view.findViewById(R.id.tv_title);
		right = (TextView) view.findViewById(R.id.tv_right);
	}

	/**
	 * 设置要显示的文字
	 * 
	 * @param titleText
	 * @param rightText
	 */
	public void setText(String titleText, String rightText) {
		title.setText(titleText);
		right.setText(rightText);
		// Empty or null right text makes the button INVISIBLE, so it keeps its space. Nothing here
		// makes it visible again, so a later call with text leaves it hidden.
		if (TextUtils.isEmpty(rightText)) {
			right.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Passes empty right text, which hides the right button.
	 */
	public void setText(String titleText) {
		setText(titleText, "");
	}

	public void setLeftIcon(int id) {
		left.setImageResource(id);
	}

}
