package com.norbetor.android.map.event;

import com.norbetor.android.map.marker.FMMarker;

/**
 * FMLayer implements this, so every layer receives gestures on its markers in map coordinates plus
 * screen offsets.
 */
public interface FMGestureHandler {
	/**
	 * 手势触发
	 * @param gesture 手势
	 * @param marker 标注
	 * @param x 手势的地理坐标x
	 * @param y 手势的地理坐标y
	 * @param xOffset 手势的屏幕偏移量x
	 * @param yOffset 手势的屏幕偏移量y
	 * @return 如果消费了手势返回true，否则返回false
	 */
	public boolean onGesture(FMGesture gesture , FMMarker marker , float x, float y , float xOffset, float yOffset);
}
