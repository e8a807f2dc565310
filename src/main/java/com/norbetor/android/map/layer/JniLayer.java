package com.norbetor.android.map.layer;

import com.norbetor.android.map.marker.FMModel;

import java.util.ArrayList;

/**
 * Native bindings shared by all layers. Visibility is an int, 1 visible and 0 hidden, not a
 * boolean; scale takes raw layer handles boxed in a list.
 */
class JniLayer {
	/**
	 * 设置图层是否可见
	 * 
	 * @param layerHandle
	 *            图层
	 * @param visible
	 *            int , 1 可见,0 不可见
	 */
	public static native void setVisible(long layerHandle, int visible);

	/**
	 * 获取图层的可视性
	 * 
	 * @param layerHandle
	 *            layer 图层
	 * @return 可视性
	 */
	public static native int getVisible(long layerHandle);

	/**
	 * Query model by group id
	 * 
	 * @param groupID
	 *            Group number
	 * @return all the models
	 */
	public static native ArrayList<FMModel> getModels(long viewHandle,
			long dbHandle, int groupID);

	/**
	 * Single model query
	 * 
	 * @param fid
	 *            model fid
	 * @return model
	 */
	public static native FMModel getModelWithFid(long viewHandle,
			long dbHandle, String fid);

	/**
	 * scale layers
	 * 
	 * @param layerArray
	 *            scale object array list
	 * @param xAxisScale
	 *            X axis
	 * @param yAxisScale
	 *            Y axis
	 * @param zAxisScale
	 *            Z axis
	 */
	public static native void scale(ArrayList<Long> layerArray,
			double xAxisScale, double yAxisScale, double zAxisScale);
}
