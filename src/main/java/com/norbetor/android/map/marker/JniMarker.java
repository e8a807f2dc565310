/*
 * Static native getters and setters for marker selection, marker visibility and model colour, all
 * on long handles.
 */
package com.norbetor.android.map.marker;

/**
 * Native bindings for markers (FMKernel). Flags are ints, 1 true and 0 false; colours are 0xABGR.
 */
class JniMarker {
	public static native void setSelected(long markerHandle, int selected);

	public static native int getSelected(long markerHandle);

	public static native void setVisible(long markerHandle, int visible);

	public static native int getVisible(long markerHandle);

	/**
	 * The colour must be in ABGR order: Android's opaque red 0xFFFF0000 becomes 0xFF0000FF here.
	 */
	public static native void setFMModelColor(long modelHandle, int color);

	public static native int getFMModelColor(long modelHandle);
}
