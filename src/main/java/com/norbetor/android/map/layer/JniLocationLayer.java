/*
 * Static native entry points for the location layer, working on view and layer handles.
 */
package com.norbetor.android.map.layer;

import com.norbetor.android.map.marker.FMLocationMarker;

import java.util.ArrayList;

/**
 * Native bindings for the location layer (FMKernel).
 */
class JniLocationLayer {
	public static native long createLoactionLayer(long viewHandle);

	public static native void addLoactionMarkers(long layerHandle, int layerId, ArrayList<FMLocationMarker> markers);

	/**
	 * Takes the int layer id given to addLoactionMarkers, not the long layer handle.
	 */
	public static native void updateMarker(int layerId, FMLocationMarker marker);

	public static native void removeMarker(long layerHandle, long markerHandle);

	public static native void removeAll(long layerHandle);

	public static native void deleteLayer(long layerHandle);
}
