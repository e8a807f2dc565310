/*
 * Looks up the native text layer for a group and keeps one static instance of it, registered with
 * the map; gestures are ignored and removeAll does nothing.
 */
package com.norbetor.android.map.layer;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.event.FMGesture;
import com.norbetor.android.map.marker.FMMarker;

/**
 * 标签图层
 * 
 */
public final class FMTextLayer extends FMLayer {
	/**
	 * 文本图层
	 */
	protected static FMTextLayer layer;

	/**
	 * 私有构造函数
	 * 
	 * @param labelLayerHandle
	 *            图层句柄
	 */
	private FMTextLayer(long labelLayerHandle) {
		super(null, labelLayerHandle);
	}

	/**
	 * 标签图层
	 */
	private FMTextLayer(long labelLayerHandle, FMMap map, int groupId) {
		super(map, labelLayerHandle);
		this.groupId = groupId;
	}

	/**
	 * 创建标签图层
	 * @param fmMap FMMap
	 * @param groupId 编号
	 * @return 标签图层
	 */
	protected static FMTextLayer getFMTextLayer(FMMap fmMap, int groupId) {
		// 获取文本图层句柄
		long labelLayerHandle = JniTextLayer.getTextLayer(fmMap.getViewHandle(),
				groupId);
		if (labelLayerHandle == 0) {
			return null;
		}
		// A matching handle returns the cached instance; otherwise a new one replaces it and is
		// added to the map if not already present.
		if (layer != null && layer.getLayerHandle() == labelLayerHandle) {
			return layer;
		}
		layer = new FMTextLayer(labelLayerHandle, fmMap, groupId);
		// 如果地图中不包含此文本标签图层，将文本标签图层添加到map中
		if (!fmMap.isContainFMLayer(layer)) {
			fmMap.addLayer(layer);
		}
		return layer;
	}

	@Override
	public final boolean onGesture(FMGesture gesture, FMMarker marker, float x, float y,
			float dx, float dy) {
		return false;
	}

	@Override
	public final void removeAll() {
		// 此接口并不处理删除功能
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof FMTextLayer))
			return false;
		FMTextLayer textLayer = (FMTextLayer) o;
		// Equality is by layer handle only, so two instances wrapping the same native layer are
		// equal.
		return this.handle == textLayer.getLayerHandle();
	}
}
