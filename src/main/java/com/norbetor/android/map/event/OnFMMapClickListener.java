/*
 * Single-method callback for a tap on the map, receiving float screen coordinates.
 */
package com.norbetor.android.map.event;

/**
 * 地图点击监听，参数为屏幕坐标
 */
public interface OnFMMapClickListener {
	public void onMapClick(float x, float y);
}
