/*
 * Single static native lookup of a floor group's text layer handle from the view handle.
 */
package com.norbetor.android.map.layer;

/**
 * Native bindings for text layers (FMKernel). Returns 0 when the group has no text layer.
 */
class JniTextLayer {
	public static native long getTextLayer(long viewHandle, int groupId);
}
