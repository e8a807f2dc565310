/*
 * Keeps a clear icon in the right compound-drawable slot whenever the text is non-empty,
 * refreshing it on every text change. A touch whose x falls within the icon's width of the inner
 * right edge is consumed as a tap on the icon: on ACTION_UP the text is emptied and the listener,
 * if set, is notified.
 */
package com.norbetor.ips.mobile.assistant.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;

/**
 * TextView with a clear icon at its right end while it holds text; a tap on the icon empties
 * the text and calls the OnClearTextListener.
 */
public class ClearTextView extends TextView {

	private Drawable clearIcon;
	private OnClearTextListener onClearTextListener;

	public ClearTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearIcon = getResources().getDrawable(R.drawable.clear_delete);
		updateIcon();
	}

	public void setOnClearTextListener(OnClearTextListener onClearTextListener) {
		this.onClearTextListener = onClearTextListener;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateIcon();
	}

	private void updateIcon() {
		if (clearIcon == null) {
			return;
		}
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], length() > 0 ? clearIcon : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit zone is measured from the inner right edge: on a 300 px wide view with 10 px
		// right padding and a 40 px icon, touches at x of 250 or more count.
		if (length() > 0 && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				setText("");
				if (onClearTextListener != null) {
					onClearTextListener.onClearText();
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	public interface OnClearTextListener {
		void onClearText();
	}
}
