/*
 * Home screen with a cycling banner of three built-in images and a grid of nine sections below it,
 * plus a search button in the title bar. HomeAdapter supplies the grid cells from a fixed list.
 * onItemClick maps each cell position to a screen: either a dedicated activity, or WebViewActivity
 * or NewsActivity configured through intent extras. The banner cycles only between onResume and
 * onPause. The back key must be pressed twice within two seconds to leave the app.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.bean.Home;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;
import com.norbetor.ips.mobile.assistant.view.viewpager.ADInfo;
import com.norbetor.ips.mobile.assistant.view.viewpager.ImageCycleView;

import java.util.ArrayList;

/**
 * 主界面
 * 
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Grid positions: each value equals the index of the matching entry in HomeAdapter's list, so
     * reordering one list means reordering the other.
     */
    private static final byte FASHION = 0;
	private static final byte MALL = 1;  
	private static final byte PREFERENTIAL = 2;  
	private static final byte CHARACTERISTIC_STREET = 3;
	private static final byte OLD = 4;  
	private static final byte TOURISM = 5; 
	private static final byte CULTURE = 6;  
	private static final byte HUIMIN = 7;
	private static final byte MEMBERS = 8;
	ImageCycleView vp_banner;
	GridView gv_home;
	LayoutInflater mInflater;
	/**
	 * Time of the last back press that showed the exit hint; it stays 0 until the first press.
	 */
	private long mFirstTime;

	/**
	 * Banner entries built from local drawables, shown in this order.
	 */
	ArrayList<ADInfo> infos = new ArrayList<ADInfo>() {
		{
			add(new ADInfo(R.drawable.baozi));
			add(new ADInfo(R.drawable.huodong));
			add(new ADInfo(R.drawable.shishang));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Created before initPrecedure because HomeAdapter.getView inflates every grid cell
		// through it.
		mInflater = LayoutInflater.from(this);
		initPrecedure();
	}

	@Override
	protected void initView() {
		super.initView();
		TitleBackView titleBackview = (TitleBackView) findViewById(R.id.title_back);
		titleBackview.setTitleTxt("北京西城");
		titleBackview.setLeftVis();
		titleBackview.setRifhtImg(R.drawable.actionbar_search);
		// The activity itself receives this click, and onClick routes the id to FindActivity.
		findViewById(R.id.title_rightContainer).setOnClickListener(this);
		
		vp_banner = (ImageCycleView) findViewById(R.id.vp_banner);
		vp_banner.setImageResources(infos, null);
		
		gv_home = (GridView) findViewById(R.id.gv_home);
		gv_home.setOverScrollMode(View.OVER_SCROLL_NEVER);
		gv_home.setAdapter(new HomeAdapter());
		gv_home.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cycling runs only while the screen is visible; onPause stops it again with
		// pushImageCycle.
		vp_banner.startImageCycle();
	}

	@Override
	protected void onPause() {
		super.onPause();
		vp_banner.pushImageCycle();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_rightContainer:
			startActivity(FindActivity.class);
			break;
		default:
			break;
		}
	}

	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 0-时尚，1-商场，2-优惠，3-特色街，4-老字号，5-旅游，6-文化，7-惠民，8-会员
		switch (position) {
		case FASHION:
			Intent fashion_intent = new Intent(this, NewsActivity.class);
			fashion_intent.putExtra("extra_title", "时尚");
			// The type is passed as a String, not as an int.
			fashion_intent.putExtra("extra_type", NewsActivity.TYPE_FASHION);
			startActivity(fashion_intent);
			break;
		case MALL:
			startActivity(MallActivity.class);
			break;
		case PREFERENTIAL:
			startActivity(RecommendSelectionActivity.class);
			break;
		case CHARACTERISTIC_STREET:
			startActivity(StreetListActivity.class);
			break;
		case OLD:
			startActivity(OldListActivity.class);
			break;
		case TOURISM:
			// The tourism and culture cells open fixed pages in WebViewActivity, which receives
			// the page title under "title" and the address under "url".
			Intent activity_lvyou = new Intent(this, WebViewActivity.class);
			activity_lvyou.putExtra("title", "旅游");
			activity_lvyou.putExtra("url",
					"http://lyw.bjxch.gov.cn/index.ycs");
			startActivity(activity_lvyou);
			break;
		case CULTURE:
			Intent activity_wenhua = new Intent(this, WebViewActivity.class);
			activity_wenhua.putExtra("title", "文化");
			activity_wenhua.putExtra("url",
					"http://wenhua.bjxch.gov.cn/index.ycs");
			startActivity(activity_wenhua);
			break;
		case HUIMIN:
			Intent activity_huimin = new Intent(this, NewsActivity.class);
			activity_huimin.putExtra("extra_title", "惠民");// 惠民标题
			activity_huimin.putExtra("extra_type", NewsActivity.TYPE_HUIMIN);// 惠民
			startActivity(activity_huimin);
			break;
		case MEMBERS:
			startActivity(UserCenterActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Because mFirstTime starts at 0, the first press always shows the hint. A press at 10000
		// ms followed by one at 11500 ms exits, while 10000 then 12500 shows the hint again and
		// restarts the two-second window.
		if (System.currentTimeMillis() - mFirstTime > 2000) {
			showToast("再按一次退出应用");
			mFirstTime = System.currentTimeMillis();
		} else {
			super.onBackPressed();
			// After the normal back handling has run, the whole process is ended.
			System.exit(0);
		}
	}

	class HomeAdapter extends BaseAdapter {
		/**
		 * This order fixes the grid layout and must match the position constants used in
		 * onItemClick.
		 */
		private ArrayList<Home> homes = new ArrayList<Home>() {
			{
				add(new Home(R.drawable.fashion, "时尚"));
				add(new Home(R.drawable.mall, "商场"));
				add(new Home(R.drawable.preferential, "优惠"));
				add(new Home(R.drawable.characteristic_street, "特色街"));
				add(new Home(R.drawable.old, "老字号"));
				add(new Home(R.drawable.tourism, "旅游"));
				add(new Home(R.drawable.culture, "文化"));
				add(new Home(R.drawable.huimin, "惠民"));
				add(new Home(R.drawable.members, "会员"));
			}
		};

		@Override
		public int getCount() {
			return homes.size();
		}

		@Override
		public Object getItem(int position) {
			return homes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused and only a fresh one is inflated; both children are then
			// rebound on every call, so a reused cell never keeps another position's icon or name.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.layout_home, parent,
						false);
			}
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			TextView textView = (TextView) convertView
					.findViewById(R.id.textView);
			Home home = homes.get(position);
			imageView.setImageResource(home.getIcon());
			textView.setText(home.getName());
			return convertView;
		}
	}

	class BannerAdapter extends PagerAdapter {
		/**
		 * The three pages are built once when the adapter is created, and the same views are
		 * handed out for each position.
		 */
		private ArrayList<View> mViews = new ArrayList<View>() {
			{
				add(generateImageView(R.drawable.baozi));
				add(generateImageView(R.drawable.huodong));
				add(generateImageView(R.drawable.shishang));
			}
		};

		ImageView generateImageView(int resId) {
			ImageView imageView = new ImageView(MainActivity.this);
			imageView.setBackgroundResource(resId);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			return imageView;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViews.get(position), 0);
			return mViews.get(position);
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}
}
