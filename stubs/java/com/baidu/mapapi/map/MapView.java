// Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map). The map engine is not rebuilt: the
// view is an empty, tinted area that holds its BaiduMap (status, markers, listener).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE8E4DA);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** The SDK's lifecycle calls, which its host activity makes; with no map engine here they do nothing. */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
