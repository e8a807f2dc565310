package com.norbetor.android.map.layer;

import com.norbetor.android.map.marker.FMFacilityMarker;

import java.util.ArrayList;

/**
 * Native bindings for facility layers. getFacilityLayer returns 0 when the group has no facility
 * layer, so a zero handle means absent.
 */
class JniFacilityLayer {
	/**
	 * query all facility point shapes in map
	 * 
	 * @param viewHandle
	 *            map view handle
	 * @param dbHandle
	 *            map data handle
	 * @return the returned facility shapes
	 */
	public static native ArrayList<FMFacilityMarker> getFacilityMarkers(
			long viewHandle, long dbHandle);

	/**
	 * get facility layer handle by group id.
	 * 
	 * @param groupId
	 *            group id
	 * @return return group layer handle if not found will return zero.
	 */
	public static native long getFacilityLayer(long viewHandle,
			int groupId);

	/**
	 * get facility layer size
	 */
	public static native int getCount(long layerHandle);
}
