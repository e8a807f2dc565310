/*
 * Lets a text collapse to maxCollapsedLines lines only when it is longer than that. setText raises
 * the relayout flag; the next onMeasure measures the text with no line limit and, only if its line
 * count exceeds the limit, re-applies the limit (while collapsed), shows the button and measures
 * again. A click on the text or the button flips the collapsed state and the maximum line count.
 * Children are looked up after inflation or on the first setText, whichever comes first.
 */
package com.norbetor.ips.mobile.assistant.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;

/**
 * A vertical LinearLayout whose TextView (id expandable_text) shows at most maxCollapsedLines
 * lines; the button (id expand_collapse), shown only when the text is longer, or a tap on the
 * text toggles between collapsed and full text. Both children are made here when the layout has
 * none.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

	private TextView textView;
	private ImageButton button;
	private int maxCollapsedLines;
	private Drawable expandDrawable;
	private Drawable collapseDrawable;
	/**
	 * Starts collapsed; the state is kept across setText, so text set while expanded is shown
	 * expanded.
	 */
	private boolean collapsed = true;
	/**
	 * Raised by setText and cleared by the next onMeasure, so the line count is checked once per
	 * new text rather than on every measure.
	 */
	private boolean relayout;

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
		maxCollapsedLines = a.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, 8);
		expandDrawable = a.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
		collapseDrawable = a.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);
		a.recycle();
		if (expandDrawable == null) {
			expandDrawable = getResources().getDrawable(R.drawable.ic_expand_small_holo_light);
		}
		if (collapseDrawable == null) {
			collapseDrawable = getResources().getDrawable(R.drawable.ic_collapse_small_holo_light);
		}
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViews();
	}

	private void findViews() {
		// Returns early once the children are known, so the calls from both onFinishInflate and
		// setText look up or build them only once.
		if (textView != null) {
			return;
		}
		textView = (TextView) findViewById(R.id.expandable_text);
		if (textView == null) {
			textView = new TextView(getContext());
			textView.setId(R.id.expandable_text);
			addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		button = (ImageButton) findViewById(R.id.expand_collapse);
		if (button == null) {
			button = new ImageButton(getContext());
			button.setId(R.id.expand_collapse);
			button.setBackgroundColor(Color.TRANSPARENT);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = android.view.Gravity.RIGHT;
			addView(button, lp);
		}
		textView.setOnClickListener(this);
		button.setOnClickListener(this);
		button.setImageDrawable(collapsed ? expandDrawable : collapseDrawable);
	}

	public void setText(CharSequence text) {
		findViews();
		relayout = true;
		textView.setText(text);
		requestLayout();
	}

	@Override
	public void onClick(View v) {
		// Taps do nothing while the button is hidden, that is while the text fits within
		// maxCollapsedLines.
		if (button.getVisibility() != VISIBLE) {
			return;
		}
		collapsed = !collapsed;
		button.setImageDrawable(collapsed ? expandDrawable : collapseDrawable);
		textView.setMaxLines(collapsed ? maxCollapsedLines : Integer.MAX_VALUE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!relayout || getVisibility() == GONE) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		relayout = false;
		// Measure the full text first to learn whether it needs collapsing.
		button.setVisibility(GONE);
		textView.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A text of exactly maxCollapsedLines lines needs no toggle and leaves the button GONE;
		// with the default of 8, a 9-line text is the first one collapsed.
		if (textView.getLineCount() <= maxCollapsedLines) {
			return;
		}
		if (collapsed) {
			textView.setMaxLines(maxCollapsedLines);
		}
		button.setVisibility(VISIBLE);
		// Measures a second time because the line limit and the button's visibility changed after
		// the first pass.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
