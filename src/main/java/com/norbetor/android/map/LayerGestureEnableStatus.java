/*
 * Package-private set of four per-layer gesture flags, one for each FMGesture value. Every field
 * starts true, and each getter returns its own field unchanged.
 */
package com.norbetor.android.map;

/**
 * 图层手势使能状态，默认全部使能
 */
final class LayerGestureEnableStatus extends EnableStatusBase {
	private boolean longPressEnabled = true;
	private boolean swipeEnabled = true;
	private boolean singleTapEnabled = true;
	private boolean doubleTapEnabled = true;

	protected LayerGestureEnableStatus() {
	}

	public boolean isLongPressEnabled() {
		return longPressEnabled;
	}

	public boolean isSwipeEnabled() {
		return swipeEnabled;
	}

	public boolean isSingleTapEnabled() {
		return singleTapEnabled;
	}

	public boolean isDoubleTapEnabled() {
		return doubleTapEnabled;
	}
}
