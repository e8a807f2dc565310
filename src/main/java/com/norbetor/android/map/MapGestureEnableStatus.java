/*
 * Package-private set of map gesture flags: a master enabled flag plus separate flags for move,
 * tilt, rotate, zoom, double-tap zoom, swipe, single tap and long press. Every field starts true,
 * and each getter returns only its own field. None of them folds in the master flag, so a caller
 * wanting the effective state must also check isEnabled.
 */
package com.norbetor.android.map;

/**
 * 地图本身的手势使能状态，默认全部使能
 */
final class MapGestureEnableStatus extends EnableStatusBase {
	private boolean enabled = true;
	private boolean moveEnabled = true;
	private boolean tiltEnabled = true;
	private boolean rotateEnabled = true;
	private boolean zoomEnabled = true;
	private boolean doubleTapZoomEnabled = true;
	private boolean swipeEnabled = true;
	private boolean singleTapEnabled = true;
	private boolean longPressEnabled = true;

	protected MapGestureEnableStatus() {
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isMoveEnabled() {
		return moveEnabled;
	}

	public boolean isTiltEnabled() {
		return tiltEnabled;
	}

	public boolean isRotateEnabled() {
		return rotateEnabled;
	}

	public boolean isZoomEnabled() {
		return zoomEnabled;
	}

	public boolean isDoubleTapZoomEnabled() {
		return doubleTapZoomEnabled;
	}

	public boolean isSwipeEnabled() {
		return swipeEnabled;
	}

	public boolean isSingleTapEnabled() {
		return singleTapEnabled;
	}

	public boolean isLongPressEnabled() {
		return longPressEnabled;
	}
}
