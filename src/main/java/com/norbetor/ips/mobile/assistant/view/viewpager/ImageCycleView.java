/*
 * Inflates a ViewPager and a row of dots, fills the pager with one centre-cropped ImageView per
 * ADInfo and highlights the dot of the selected page. Auto-advance is a Runnable on a main-thread
 * Handler that moves to the next page and reposts itself every CYCLE_DELAY, running from
 * startImageCycle until pushImageCycle removes it. No pages appear until setImageResources has
 * been called, since the adapter is set only there.
 */
package com.norbetor.ips.mobile.assistant.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norbetor.ips.mobile.assistant.R;

import java.util.ArrayList;

/**
 * A banner that pages through drawable pictures, advances by itself every few seconds while
 * started, and shows one dot per picture.
 */
public class ImageCycleView extends LinearLayout {

	/**
	 * Delay between automatic page changes, in milliseconds.
	 */
	private static final long CYCLE_DELAY = 3000;

	private ViewPager pager;
	private LinearLayout dotGroup;
	private ArrayList<ADInfo> infos = new ArrayList<ADInfo>();
	private ImageCycleViewListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable cycle = new Runnable() {
		@Override
		public void run() {
			if (infos.size() > 1) {
				// Wraps from the last page back to the first: with 4 pictures, page 3 goes to (3 +
				// 1) % 4 = 0. With one picture or none the task only reposts itself.
				pager.setCurrentItem((pager.getCurrentItem() + 1) % infos.size());
			}
			handler.postDelayed(this, CYCLE_DELAY);
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.view_banner_content, this);
		pager = (ViewPager) findViewById(R.id.pager_banner);
		dotGroup = (LinearLayout) findViewById(R.id.viewGroup);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	/**
	 * Shows the given pictures; the listener (may be null) is told when one is tapped.
	 */
	public void setImageResources(ArrayList<ADInfo> infos, ImageCycleViewListener listener) {
		// A null list counts as empty, so the dot row and the pager both end up empty.
		this.infos = infos == null ? new ArrayList<ADInfo>() : infos;
		this.listener = listener;
		dotGroup.removeAllViews();
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < this.infos.size(); i++) {
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			// Half a dot of margin on each side gives one dot width between neighbours: 8 dp dots
			// spaced 8 dp apart.
			lp.leftMargin = size / 2;
			lp.rightMargin = size / 2;
			dotGroup.addView(dot, lp);
		}
		pager.setAdapter(new CycleAdapter());
		showDot(0);
	}

	/** Starts (or restarts) the automatic paging. */
	public void startImageCycle() {
		// Removing first leaves exactly one pending cycle task, so repeated starts do not speed up
		// the paging.
		handler.removeCallbacks(cycle);
		handler.postDelayed(cycle, CYCLE_DELAY);
	}

	/** Stops the automatic paging. */
	public void pushImageCycle() {
		handler.removeCallbacks(cycle);
	}

	private void showDot(int position) {
		for (int i = 0; i < dotGroup.getChildCount(); i++) {
			dotGroup.getChildAt(i).setBackgroundResource(
					i == position ? R.drawable.bg_circle_select : R.drawable.bg_circle_normal);
		}
	}

	private class CycleAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return infos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Pages are built on demand and removed in destroyItem, so each revisited page gets a
			// new ImageView.
			imageView.setImageResource(infos.get(position).getResId());
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The listener field is read at tap time, so a later setImageResources
						// call with another listener also applies to pages already built.
						listener.onImageClick(infos.get(position), position, v);
					}
				}
			});
			container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}
}
