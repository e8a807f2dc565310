package com.norbetor.android.map.layer;

import com.norbetor.android.map.marker.FMLine;

import java.util.ArrayList;

/**
 * Native bindings for the line layer. getOrCreateLineLayer returns an existing handle when one is
 * present. After addLines, each line carries its new handle, and 0 marks a failed add.
 */
class JniLineLayer {

	/**
	 * create line layer
	 * 
	 * @param viewHandle
	 *            map view handle
	 * @return layer handle. If exist will return the previous layer handle.
	 */
	public static native long getOrCreateLineLayer(long viewHandle);

	/**
	 * Batch add line shapes
	 * 
	 * @param layerHandle
	 *            Line layer handle
	 * @param lineList
	 *            Line list
	 */
	public static native void addLines(long viewHandle, long layerHandle,
			ArrayList<FMLine> lineList);

	/**
	 * Remove single line
	 * 
	 * @param layerHandle
	 *            Line layer handle
	 * @param handle
	 *            Line handle
	 */
	public static native void removeLine(long layerHandle, long handle);

	/**
	 * Delete line Layer
	 * 
	 * @param layerHandle
	 *            Line layer handle
	 */
	public static native void deleteLayer(long layerHandle);

	/**
	 * Remove all shapes in the layer
	 * 
	 * @param layerHandle
	 *            Line layer handle
	 */
	public static native void removeAll(long layerHandle);

}
