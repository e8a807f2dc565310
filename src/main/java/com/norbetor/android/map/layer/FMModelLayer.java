/*
 * Wraps one group's native model layer and caches its models locally by handle. getFMModelLayer
 * keeps one static instance per native handle and registers it with the map. getFMModels answers
 * from the cache when its size matches the native count, and otherwise fetches and merges. Taps
 * and long presses go to the listener.
 */
package com.norbetor.android.map.layer;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.event.FMGesture;
import com.norbetor.android.map.marker.FMMarker;
import com.norbetor.android.map.marker.FMModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 二维图层
 * 
 */
public final class FMModelLayer extends FMLayer {
	/**
	 * 模型图层单例
	 */
	protected static FMModelLayer layer;
	/**
	 * 保存已添加的模型
	 */
	private HashMap<Long, FMModel> models = new HashMap<Long, FMModel>();

	private FMModelLayer(long id) {
		super(null, id);
	}

	private FMModelLayer(FMMap map, long id, int groupId) {
		super(map, id);
		this.groupId = groupId;
	}

	/**
	 * 获取模型图层
	 */
	protected static FMModelLayer getFMModelLayer(FMMap fmMap, int groupId) {
		long markerLayerHandle = JniModelLayer.getFMModelLayer(
				fmMap.getViewHandle(), groupId);
		if (markerLayerHandle == 0) {
			return null;
		}
		// The same handle means the same native layer; a different handle replaces the static
		// instance, and the new one is added to the map only if the map does not already hold it.
		if (layer != null && layer.handle == markerLayerHandle) {
			return layer;
		}
		layer = new FMModelLayer(fmMap, markerLayerHandle, groupId);
		//如果地图中不包含此模型图层，将此模型图层添加到map中
		if (!fmMap.isContainFMLayer(layer)) {
			fmMap.addLayer(0, layer);
		}
		return layer;
	}

	/**
	 * 获取所有的二维模型
	 * 
	 * @return 返回当前所有的FMModel
	 */
	public final ArrayList<FMModel> getFMModels() {
		ArrayList<FMModel> list = new ArrayList<FMModel>();
		if (handle == 0 || map.getDBHandle() == 0) {
			return list;
		}
		// 当前模型图层已保存的模型数与模型总数量一致时，直接返回本地model
		if (models.size() == getModelCount()) {
			for (FMModel m : models.values()) {
				list.add(m);
			}
			return list;
		}

		// For example, 3 cached against a native count of 5 leads here; the native list is
		// returned as is, and only handles not yet cached are added.
		list = JniModelLayer.getFMModels(handle, map.getDBHandle());
		// 保存模型到模型图层本地集合
		for (FMModel m : list) {
			if (!models.containsKey(m.getHandle())) {
				models.put(m.getHandle(), m);
			}
		}
		return list;
	}

	/**
	 * 获取当前图层的模型总数
	 * 
	 * @return 返回当前图层的模型个数
	 */
	public final int getModelCount() {
		if (handle == 0) {
			return 0;
		}
		return JniModelLayer.getCount(handle);
	}

	/**
	 * 添加模型到模型图层本地集合
	 * 
	 * @param model
	 */
	public final void add(FMModel model) {
		long handle = model.getHandle();
		if (!models.containsKey(handle)) {
			models.put(handle, model);
		}
	}

	/**
	 * 获取保存模型的集合
	 * 
	 * @return 集合
	 */
	public final HashMap<Long, FMModel> getHashFMModels() {
		return models;
	}

	@Override
	public final boolean onGesture(FMGesture gesture, FMMarker marker,
			float screenX, float screenY, float moveX, float moveY) {
		if (gesture == FMGesture.SINGLETAP) {
			return listener.onMarkerClick(marker);
		} else if (gesture == FMGesture.LONGPRESS) {
			return listener.onMarkerLongPress(marker);
		}
		return false;
	}

	@Override
	public final void removeAll() {
		// Only the local cache is cleared, with no native call, so the next getFMModels fetches
		// again whenever the count is above 0.
		models.clear();
	}

}
