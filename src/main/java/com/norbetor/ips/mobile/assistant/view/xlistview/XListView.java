/*
 * Adds two gestures to a ListView. Pull-to-refresh: while the list is at its top, downward drags
 * grow pullDistance at half the finger's speed, setPull turns it into extra top padding and
 * dispatchDraw paints the separately inflated header into that gap; releasing past the header's
 * height calls startRefresh, which holds the gap open until stopRefresh. Load-more: a footer tap
 * or a scroll-state change with the last row in view calls startLoadMore, which stays locked until
 * stopLoadMore. Both report through IXListViewListener, and the caller must call the matching stop
 * method when its work ends.
 */
package com.norbetor.ips.mobile.assistant.view.xlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A ListView with pull-to-refresh (pull the list down from the top) and load-more (tap the
 * footer or scroll to the end); the listener is told onRefresh / onLoadMore.
 * The pull header is drawn in the list's top padding and is not a ListView header, so
 * onItemClick positions are data indexes. The footer is added as a non-selectable footer: a tap
 * on it calls onLoadMore and never reaches onItemClick.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Finger movement is divided by this, so a 100 px drag opens 50 px of header.
	 */
	private static final int PULL_RATIO = 2;

	private IXListViewListener listener;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;

	private View header;
	private ImageView headerArrow;
	private ProgressBar headerProgress;
	private TextView headerHint;
	private TextView headerTime;
	/**
	 * Top padding from the layout; pull padding is added on top of it and taken back down to it.
	 */
	private int basePaddingTop;
	private int pullDistance;
	/**
	 * Negative means no drag is being tracked; set on ACTION_DOWN and reset when a gesture ends.
	 */
	private float lastY = -1;

	private View footer;
	private View footerContent;
	private ProgressBar footerProgress;
	private TextView footerHint;

	public XListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		basePaddingTop = getPaddingTop();
		header = inflate(context, R.layout.xlistview_header, null);
		headerArrow = (ImageView) header.findViewById(R.id.xlistview_header_arrow);
		headerProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);

		footer = inflate(context, R.layout.xlistview_footer, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerContent.setVisibility(View.GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// Set on super because the list listens to its own scroll state; a later
		// setOnScrollListener call replaces this listener and scroll-triggered loading no longer
		// happens.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		// While a refresh runs the header stays open; stopRefresh closes it.
		if (!enable && !refreshing) {
			setPull(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (enable) {
			loading = false;
			showFooterNormal();
			footerContent.setVisibility(View.VISIBLE);
		} else {
			footerContent.setVisibility(View.GONE);
		}
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			headerTime.setText(getContext().getString(R.string.setting_collect_lastupdate)
					+ new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
			setPull(0);
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			showFooterNormal();
		}
	}

	private void startLoadMore() {
		// Blocks repeat calls from footer taps and scroll-state changes while a load is still
		// pending.
		if (!pullLoadEnable || loading) {
			return;
		}
		loading = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerHint.setText(R.string.loading);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void showFooterNormal() {
		footerProgress.setVisibility(View.GONE);
		footerHint.setText(R.string.setting_collect_seemore);
	}

	private void startRefresh() {
		refreshing = true;
		headerArrow.setVisibility(View.GONE);
		headerProgress.setVisibility(View.VISIBLE);
		headerHint.setText(R.string.loading);
		setPull(headerHeight());
		if (listener != null) {
			listener.onRefresh();
		}
	}

	/** Shows the pull header over the given height by moving the rows down. */
	private void setPull(int distance) {
		pullDistance = Math.max(0, distance);
		if (!refreshing) {
			// Outside a refresh, the arrow and hint show whether releasing now would refresh: the
			// arrow turns 180 degrees once the pull reaches the header's height.
			boolean ready = pullDistance >= headerHeight();
			headerProgress.setVisibility(View.GONE);
			headerArrow.setVisibility(View.VISIBLE);
			headerArrow.setRotation(ready ? 180 : 0);
			headerHint.setText(ready ? R.string.setting_collect_loosenrefresh
					: R.string.setting_collect_pullrefresh);
		}
		setPadding(getPaddingLeft(), basePaddingTop + pullDistance, getPaddingRight(), getPaddingBottom());
		invalidate();
	}

	private int headerHeight() {
		// Measures the header at the list's current width with unbounded height on every call, so
		// its height follows its content and the width.
		header.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
		return header.getMeasuredHeight();
	}

	private boolean atTop() {
		// Counts as the top only when the first item is shown and its top is not above the layout
		// padding, so a list scrolled partway into its first row does not start a pull.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= basePaddingTop);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pullDistance > 0) {
			int h = headerHeight();
			canvas.save();
			// The header is placed with its bottom at the gap's bottom and clipped to the gap, so
			// a 60 px header pulled 30 px shows only its lower 30 px.
			canvas.clipRect(0, basePaddingTop, getWidth(), basePaddingTop + pullDistance);
			canvas.translate(0, basePaddingTop + pullDistance - h);
			header.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY < 0) {
				lastY = ev.getRawY();
			}
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Once a pull has started, dragging up shrinks it again, and setPull stops it at 0.
			if (pullRefreshEnable && !refreshing && atTop() && (dy > 0 || pullDistance > 0)) {
				setPull(pullDistance + (int) (dy / PULL_RATIO));
			}
			break;
		default:
			// Any other action, such as ACTION_UP or ACTION_CANCEL, ends the drag: a pull of at
			// least the header's height starts a refresh, and anything shorter springs back to 0.
			lastY = -1;
			if (pullDistance > 0 && !refreshing) {
				if (pullRefreshEnable && pullDistance >= headerHeight()) {
					startRefresh();
				} else {
					setPull(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The user scrolled or flung to the end (the footer is the last visible row), not while
		// pulling the header down.
		if (pullDistance == 0 && getLastVisiblePosition() >= getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
