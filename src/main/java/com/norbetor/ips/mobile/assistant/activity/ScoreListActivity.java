/*
 * Shows the points history as three swipeable tabs: all records, income and expense. onCreate sets
 * the layout, then builds the title bar, whose help button opens ScoreRuleActivity, then sets up
 * the pager and tab strip. The pager adapter creates each tab's fragment on first request and
 * caches it in the activity's fields. The adapter is attached to the pager before the strip is
 * bound to it, and the strip is then styled with sizes converted from dp and sp.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.fragment.ScroeAllFragment;
import com.norbetor.ips.mobile.assistant.fragment.ScroeBaseFragment;
import com.norbetor.ips.mobile.assistant.fragment.ScroeInFragment;
import com.norbetor.ips.mobile.assistant.fragment.ScroeOutFragment;
import com.norbetor.ips.mobile.assistant.view.PagerSlidingTabStrip;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;

/**
 * 积分明细
 */
public class ScoreListActivity extends FragmentActivity {

    private TitleBackView titleBackView;

    private PagerSlidingTabStrip tabs;
    private DisplayMetrics dm;
    private ViewPager pager;

    private ScroeBaseFragment allFragment;
    private ScroeBaseFragment outFragment;
    private ScroeBaseFragment inFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initTitle();
        initTab();
    }

    private void init() {
        // This reuses the coupon screen's layout, which supplies the coupon_title, tabs and pager
        // views used below.
        setContentView(R.layout.activity_coupon);
    }

    /**
     * 页面标题
     */
    private void initTitle() {
        titleBackView = (TitleBackView) findViewById(R.id.coupon_title);
        titleBackView.setTitleTxt("积分明细");
        titleBackView.setRifhtImg(R.drawable.help);
        titleBackView.findViewById(R.id.title_rightContainer).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(ScoreListActivity.this, ScoreRuleActivity.class));
            }
        });
    }

    private void initTab() {
        dm = getResources().getDisplayMetrics();
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FramPagerAdapter(getSupportFragmentManager()));
        //设置预加载的界面
        pager.setOffscreenPageLimit(2);

        tabs.setViewPager(pager);
        // 设置Tab是自动填充满屏幕的
        tabs.setShouldExpand(true);
        // 设置Tab分隔线的颜色
        tabs.setDividerColor(Color.parseColor("#e6e6e6"));
        // 设置Tab底部线的高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        // 设置Tab标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 18, dm));
        // 设置Tab Indicator的颜色
        tabs.setIndicatorColor(Color.parseColor("#e13f3f"));
        // 设置Tab标题文字的颜色
        tabs.setSelectedTextColor(Color.parseColor("#e13f3f"));
        // 设置点击Tab时的背景色
        tabs.setTabBackground(0);
    }

    /**
     * 页面填充器
     */
    private class FramPagerAdapter extends FragmentPagerAdapter {

        /**
         * The title order must match the fragment order in getItem: position 0 is all records, 1
         * is income and 2 is expense.
         */
        private final String[] titles = {"全部记录", "收入记录", "支出记录"};

        public FramPagerAdapter(FragmentManager fm) {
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
            // Each fragment is built once and kept in an activity field, so repeated calls for a
            // position return the same instance. Positions outside 0 to 2 return null, but
            // getCount limits positions to 0, 1 and 2.
            switch (position) {
                case 0:
                    if (allFragment == null) {
                        allFragment = new ScroeAllFragment();
                    }
                    return allFragment;
                case 1:
                    if (inFragment == null) {
                        inFragment = new ScroeInFragment();
                    }
                    return inFragment;
                case 2:
                    if (outFragment == null) {
                        outFragment = new ScroeOutFragment();
                    }
                    return outFragment;
            }
            return null;
        }

    }
}
