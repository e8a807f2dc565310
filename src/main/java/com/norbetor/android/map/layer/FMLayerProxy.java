/*
 * Gives one shared entry point to a map's layers. A lazily built singleton hands out the layer
 * manager and the facility, line, location, model and text layers, each fetched through its own
 * class. Model queries and scaling go straight to native calls using the map's view and data
 * handles. releaseStatic clears this singleton along with the other layer classes' static
 * instances, so the next lookup builds fresh ones.
 */
package com.norbetor.android.map.layer;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.marker.FMModel;

import java.util.ArrayList;

public final class FMLayerProxy {
	private static FMLayerProxy lp;
	private final FMMap map;
	private FMLayerManager layerManager;

	private FMLayerProxy(FMMap map) {
		this.map = map;
	}

	/**
	 * Only the first call's map is kept; later calls return that same proxy whatever map they
	 * pass, until releaseStatic resets it.
	 */
	public static FMLayerProxy getFMLayerProxy(FMMap m) {
		if (lp == null) {
			lp = new FMLayerProxy(m);
		}
		return lp;
	}

	/**
	 * 获取图层管理器
	 * 
	 * @return 返回图层管理器
	 */
	public final FMLayerManager getFMLayerManager() {
		// Built on first request and reused afterwards, until releaseStatic drops it.
		if (layerManager == null) {
			layerManager = new FMLayerManager(map);
		}
		return layerManager;
	}

	/**
	 * 获取设施图层
	 */
	public final FMFacilityLayer getFMFacilityLayer(int groupID) {
		return FMFacilityLayer.getFMFacilityLayer(map, groupID);
	}

	/**
	 * 获取线图层
	 */
	public final FMLineLayer getFMLineLayer() {
		return FMLineLayer.getFMLineLayer(map);
	}

	/**
	 * 获取定位图层
	 */
	public final FMLocationLayer getFMLocationLayer() {
		return FMLocationLayer.getFMLocationLayer(map);
	}

	/**
	 * 获取模型图层
	 */
	public final FMModelLayer getFMModelLayer(int groupID) {
		return FMModelLayer.getFMModelLayer(map, groupID);
	}

	/**
	 * 获取文本图层
	 */
	public final FMTextLayer getFMTextLayer(int groupID) {
		return FMTextLayer.getFMTextLayer(map, groupID);
	}

	/**
	 * 查询某group 的所有二维模型
	 */
	public final ArrayList<FMModel> queryFMModels(int groupId) {
		return JniLayer.getModels(map.getViewHandle(), map.getDBHandle(),
				groupId);
	}

	/**
	 * 获取单个模型
	 */
	public final FMModel queryFMModelByFid(String fid) {
		return JniLayer.getModelWithFid(map.getViewHandle(), map.getDBHandle(),
				fid);
	}

	/**
	 * 按照比例缩放图层
	 * 
	 * @param layerArray
	 *            缩放对象的句柄集合
	 * @param sx
	 *            x轴
	 * @param sy
	 *            y轴
	 * @param sz
	 *            z轴
	 */
	public final void zoom(ArrayList<Long> layerArray, double sx, double sy,
			double sz) {
		JniLayer.scale(layerArray, sx, sy, sz);
	}

	/**
	 * release static instance
	 */
	protected final void releaseStatic() {
		lp = null;
		FMLayerManager.groups = null;
		layerManager = null;
		FMFacilityLayer.layer = null;
		FMLineLayer.layer = null;
		FMLocationLayer.layer = null;
		FMModelLayer.layer = null;
		FMTextLayer.layer = null;
	}

}
