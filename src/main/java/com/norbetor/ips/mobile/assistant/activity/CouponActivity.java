/*
 * Shows the user's coupons in a ViewPager with three tabs, wired to a PagerSlidingTabStrip. The
 * adapter builds each tab's fragment lazily and keeps it in an activity field, so the same
 * instance is returned if the pager asks again.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.fragment.HavaUsedFragment;
import com.norbetor.ips.mobile.assistant.fragment.NotUsedFragment;
import com.norbetor.ips.mobile.assistant.fragment.OverDeuFragment;
import com.norbetor.ips.mobile.assistant.view.PagerSlidingTabStrip;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;

/**
 * 我的优惠券：未使用、已使用、已过期三个页签
 */
public class CouponActivity extends FragmentActivity {

	/**
	 * Cached per tab by getItem; each stays null until its page is first requested.
	 */
	private Fragment notUsedFragment;
	private Fragment havaUsedFragment;
	private Fragment overDeuFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);

		TitleBackView titleBackView = (TitleBackView) findViewById(R.id.coupon_title);
		titleBackView.setTitleTxt(R.string.title_activity_coupon);
		titleBackView.setRightVis();
		initTab();
	}

	private void initTab() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new CouponPagerAdapter(getSupportFragmentManager()));
		// A limit of 2 with three pages keeps every page alive, so switching tabs never recreates
		// a page's view.
		pager.setOffscreenPageLimit(2);

		tabs.setViewPager(pager);
		tabs.setShouldExpand(true);
		tabs.setDividerColor(Color.parseColor("#e6e6e6"));
		// 1 dp converted to pixels, e.g. 3 px at density 3.0. At density 2.625 the cast truncates
		// 2.625 to 2.
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		// 18 sp scaled by screen density and the user's font scale, e.g. 54 px at density 3.0 with
		// the default font size, passed on as an int.
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 18, dm));
		tabs.setIndicatorColor(Color.parseColor("#e13f3f"));
		tabs.setSelectedTextColor(Color.parseColor("#e13f3f"));
		tabs.setTabBackground(0);
	}

	/**
	 * 页面填充器：0 未使用，1 已使用，2 已过期
	 */
	private class CouponPagerAdapter extends FragmentPagerAdapter {

		/**
		 * The titles also fix the page count through getCount, so their order must match the cases
		 * in getItem.
		 */
		private final String[] titles = {"未使用", "已使用", "已过期"};

		public CouponPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Fragment getItem(int position) {
			// Any position other than 0 or 1 falls to the default case and gets OverDeuFragment.
			switch (position) {
			case 0:
				// FragmentPagerAdapter calls getItem only when the fragment manager has no
				// fragment for the page. After the activity is recreated, the restored fragments
				// are used and these fields can stay null.
				if (notUsedFragment == null) {
					notUsedFragment = new NotUsedFragment();
				}
				return notUsedFragment;
			case 1:
				if (havaUsedFragment == null) {
					havaUsedFragment = new HavaUsedFragment();
				}
				return havaUsedFragment;
			default:
				if (overDeuFragment == null) {
					overDeuFragment = new OverDeuFragment();
				}
				return overDeuFragment;
			}
		}
	}
}
