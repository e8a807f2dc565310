/*
 * Static native entry points for image marker layers, all working on long handles from the native
 * side.
 */
package com.norbetor.android.map.layer;

import com.norbetor.android.map.marker.FMImageMarker;

import java.util.ArrayList;

/**
 * Native bindings for image marker layers (FMKernel). createImageMarkerLayer returns a new handle on
 * every call, 0 on failure; the add calls give each marker its handle and layer handle.
 */
class JniImageMarkerLayer {
	public static native long createImageMarkerLayer(long viewHandle, int groupId);

	public static native void addImageMarkers(long layerHandle, ArrayList<FMImageMarker> markers);

	public static native void addImageMarkersWithImages(long layerHandle, ArrayList<FMImageMarker> markers);

	public static native void removeImageMarker(long layerHandle, long markerHandle);

	/**
	 * Takes no layer handle, so the marker must already have gone through one of the add calls,
	 * which store its handles on it.
	 */
	public static native void updateImageMarker(FMImageMarker marker);

	public static native void removeAll(long layerHandle);

	public static native void deleteLayer(long layerHandle);
}
