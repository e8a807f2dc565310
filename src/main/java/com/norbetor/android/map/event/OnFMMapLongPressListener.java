/*
 * Single-method callback for long presses, shaped like OnFMMapClickListener.
 */
package com.norbetor.android.map.event;

/**
 * 地图长按监听，参数为屏幕坐标
 */
public interface OnFMMapLongPressListener {
	public void onMapLongPress(float x, float y);
}
