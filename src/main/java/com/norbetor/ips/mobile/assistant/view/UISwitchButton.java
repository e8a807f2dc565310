/*
 * Turns a CheckBox into a drawn switch: the default check mark is removed, the view is measured at
 * bmWidth by bmHeight unless the parent dictates otherwise, and onDraw paints the track for the
 * checked state with a square knob on top. Toggling and listener calls come from CheckBox itself;
 * drawableStateChanged forces a redraw so the pressed knob shows while held.
 */
package com.norbetor.ips.mobile.assistant.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.norbetor.ips.mobile.assistant.R;

/**
 * A switch: a CheckBox drawn as a track
 * (green when checked, white when not) with its knob at the right or the left end. A tap
 * toggles it and calls the OnCheckedChangeListener. Size from attrs bmWidth/bmHeight.
 */
public class UISwitchButton extends CheckBox {

	private Drawable trackOn;
	private Drawable trackOff;
	private Drawable knob;
	private Drawable knobPressed;
	private int bmWidth;
	private int bmHeight;

	public UISwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		trackOn = getResources().getDrawable(R.drawable.switch_btn_bg_green);
		trackOff = getResources().getDrawable(R.drawable.switch_btn_bg_white);
		knob = getResources().getDrawable(R.drawable.switch_btn_normal);
		knobPressed = getResources().getDrawable(R.drawable.switch_btn_pressed);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UISwitchButton);
		bmWidth = a.getDimensionPixelSize(R.styleable.UISwitchButton_bmWidth, (int) (52 * density));
		bmHeight = a.getDimensionPixelSize(R.styleable.UISwitchButton_bmHeight, (int) (28 * density));
		a.recycle();
		setButtonDrawable(null);
		setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize keeps the preferred size when the parent leaves it free, caps it under
		// AT_MOST and takes the parent's size under EXACTLY; text, padding and drawables play no
		// part.
		setMeasuredDimension(resolveSize(bmWidth, widthMeasureSpec), resolveSize(bmHeight, heightMeasureSpec));
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		Drawable track = isChecked() ? trackOn : trackOff;
		track.setBounds(0, 0, w, h);
		track.draw(canvas);
		Drawable k = isPressed() ? knobPressed : knob;
		// The knob is a square as wide as the view is high, so on the default 52 by 28 dp switch
		// it sits at x 0 when off and at 24 dp when on.
		int left = isChecked() ? w - h : 0;
		k.setBounds(left, 0, left + h, h);
		k.draw(canvas);
	}
}
