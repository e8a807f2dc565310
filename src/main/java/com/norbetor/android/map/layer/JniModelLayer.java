/*
 * Static native reads of a floor's model layer: look up its handle per group, then list its models
 * (which also needs a database handle) or count them.
 */
package com.norbetor.android.map.layer;

import com.norbetor.android.map.marker.FMModel;

import java.util.ArrayList;

/**
 * Native bindings for model layers (FMKernel). getFMModelLayer returns the floor's layer handle, one
 * per group, or 0 when the group has none.
 */
class JniModelLayer {
	public static native long getFMModelLayer(long viewHandle, int groupId);

	public static native ArrayList<FMModel> getFMModels(long layerHandle, long dbHandle);

	public static native int getCount(long layerHandle);
}
