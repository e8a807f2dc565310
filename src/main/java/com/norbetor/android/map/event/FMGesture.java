/*
 * The four gesture kinds, one for each flag in LayerGestureEnableStatus.
 */
package com.norbetor.android.map.event;

/**
 * 手势类型
 */
public enum FMGesture {
	SINGLETAP, DOUBLETAP, LONGPRESS, SWIPE
}
