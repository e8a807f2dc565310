/*
 * Shows a four-page swipeable introduction whose pages rotate like a fan around a point below the
 * screen, with a row of indicator dots and an enter button on the last page. Both constructors
 * compute the rotation constants from the screen resolution before building the views, and the
 * page transformer reads those constants while scrolling. The pager adapter serves pages from a
 * fixed list, the transformer turns each page according to its scroll position, and the page
 * change listener moves the enabled dot. Tapping the enter button forwards the current actionFlag
 * to the registered listener.
 */
package com.norbetor.ips.mobile.assistant.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.utils.SystemUtils;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 *
 */
public class GuideView extends RelativeLayout {
	
	private ViewPager viewPager;
	
	private List<View> images = new ArrayList<View>();
	
	private OnEnterClickedListener onEnterClickedListener;
	
	private RelativeLayout lastPage;
	
	/**
	 * Passed unchanged to the listener when the enter button is tapped; nothing else in this view
	 * reads it.
	 */
	private boolean actionFlag = false;
	
	/**
	 * Extra distance in pixels below a page's bottom edge where the rotation pivot sits.
	 */
	private int offset;
	
	/**
	 * Radius in pixels, used only to derive angle.
	 */
	private float r;
	
	/**
	 * Degrees a page turns per unit of pager position.
	 */
	private float angle;
	
	/**
	 * 引导页指示点
	 */
	private LinearLayout pointLayout;
	/**
	 * 当前位置
	 */
	private int beforePosition = 0;
	
	public GuideView(Context context) {
		super(context);
		// Constants come from the screen size and are read by RotationTransformer during every
		// scroll frame.
		initConstant();
		initView();
	}
	
	public GuideView(Context context, AttributeSet attrs){
		super(context, attrs);
		initConstant();
		initView();
	}

	public void setActionFlag(boolean actionFlag) {
		this.actionFlag = actionFlag;
	}

	public boolean getActionFlag(){
		return actionFlag;
	}
	
	@SuppressLint("InflateParams")
	private void initView() {
		
		setBackgroundResource(R.drawable.guide_bg);
		
		LayoutInflater.from(getContext()).inflate(
				R.layout.view_guide_layout, this);
		viewPager = (ViewPager)findViewById(R.id.guide_view_pager);
		
		// A negative margin of half the screen width makes neighbouring pages overlap by half a
		// screen, so rotated neighbours show at the sides.
		viewPager.setPageMargin(-SystemUtils.getResolution()[0] / 2);
		// There are only four pages, so a limit of four keeps every page attached and none is
		// destroyed and re-added while swiping.
		viewPager.setOffscreenPageLimit(4);
		
		lastPage = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.view_guide_4, null);
		TextView button = (TextView)lastPage.findViewById(R.id.entrButton);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onEnterClickedListener != null){
					onEnterClickedListener.onEnterClicked(actionFlag);
				}
			}
		});
		int[] imageids = new int[] { R.drawable.guide_iamge_1,
				R.drawable.guide_iamge_2,
				R.drawable.guide_iamge_3,
				R.drawable.guide_iamge_4 };
		for (int i = 0; i < 4; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setImageResource(imageids[i]);
			// The first three slots are plain images; the fourth slot is the inflated lastPage
			// layout that holds the enter button.
			if(i < 3){
				images.add(imageView);
			}else{
				images.add(lastPage);
			}
		}
		
		viewPager.setPageTransformer(true, new RotationTransformer());
		viewPager.setAdapter(new Adapter());
		
		// 引导页指示点
		pointLayout = (LinearLayout) findViewById(R.id.guide_point_layout);
		// Size and margins are raw pixels, and this one params object is shared by all dots.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
		params.setMargins(5, 5, 5, 5);
		for (int i = 0; i < imageids.length; i++) {
			TextView pointView = new TextView(getContext());
			pointView.setLayoutParams(params);
			pointView.setEnabled(false);
			pointView.setBackgroundResource(R.drawable.bg_sp_point);
			pointLayout.addView(pointView);
		}
		// The first page is shown initially, so its dot starts enabled.
		pointLayout.getChildAt(0).setEnabled(true);
		
		viewPager.setOnPageChangeListener(onPageChangeListener);
	}
	
	class Adapter extends PagerAdapter{

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = images.get(position);
			// Each page's id becomes its position in images.
			view.setId(position);
			container.addView(view);
			return view;
		}
	}
	
	/**
	 * 旋转效果
	 *
	 */
	class RotationTransformer implements ViewPager.PageTransformer{
		@Override
		public void transformPage(View view, float position) {
			// Pages at or left of centre and up to one page right turn angle*position degrees
			// about a pivot at their horizontal centre, offset pixels below their bottom; e.g.
			// position -0.5 with angle 51.5 gives -25.75 degrees. Pages beyond position 1 keep
			// whatever rotation they last had.
			if (position <= 0) {
				ViewHelper.setPivotX(view, view.getMeasuredWidth() / 2);
				ViewHelper.setPivotY(view, view.getMeasuredHeight() + offset);
				ViewHelper.setRotation(view, angle * position);
			} else if (position <= 1) {
				ViewHelper.setPivotX(view, view.getMeasuredWidth() / 2);
				ViewHelper.setPivotY(view, view.getMeasuredHeight() + offset);
				ViewHelper.setRotation(view, angle * position);
			}
		}
	}
	
	private void initConstant(){
		// Example for 640x1136: r = 1136*712/1136 = 712, offset = 332, angle = 640/712*180/3.14 ≈
		// 51.5, i.e. the screen width taken as an arc of radius r, converted from radians to
		// degrees. The first two expressions are integer arithmetic, so they truncate before being
		// stored.
		r = SystemUtils.getResolution()[1] * 712 / 1136;
		offset = SystemUtils.getResolution()[1] * 332 / 1136;
		angle = SystemUtils.getResolution()[0] / r * 180 / 3.14f;
	}
	
	public void setOnEnterClickedListener(OnEnterClickedListener onEnterClickedListener){
		this.onEnterClickedListener = onEnterClickedListener;
	}
	
	public interface OnEnterClickedListener{
		/**
		 * 引导页选择点击事件
		 * @param actionFlag 当前的 actionFlag
		 */
		void onEnterClicked(boolean actionFlag);
	}
	
	/**
	 * 引导页移动监听
	 */
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			// beforePosition holds the last selected page, so only its dot needs disabling before
			// the new one is enabled.
			pointLayout.getChildAt(beforePosition).setEnabled(false);
			pointLayout.getChildAt(position).setEnabled(true);
			beforePosition = position;
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};
}
