/*
 * Single-method per-frame hook receiving the render duration as a long.
 */
package com.norbetor.android.map.event;

/**
 * 每帧渲染后回调，参数为本帧耗时（毫秒）
 */
public interface OnFMMapUpdateEvent {
	public void onMapUpdate(long renderTime);
}
