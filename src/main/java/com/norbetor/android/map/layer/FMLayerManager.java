/*
 * Keeps the map's layers in lists keyed by group id and ties each one to its native layer.
 * addLayer creates the native layer for line, image and location layers, reapplies their
 * visibility, pushes their stored content and then files the layer in its group. removeLayer and
 * removeAll delete the native layer and zero the handle. Facility, text and model layers cannot be
 * removed one by one.
 */
package com.norbetor.android.map.layer;

import android.annotation.SuppressLint;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.utils.FMLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <b>图层管理器</b>
 * <br><b>功能描述</b>
 * <br>管理地图中的图层和标注。标注添加生命周期的管理
 * 
 * 
 *
 */
public final class FMLayerManager {
	/**
	 * Static, so every manager shares it, and each new manager replaces it with an empty map.
	 */
	protected static HashMap<Integer , ArrayList<FMLayer>> groups;
	@SuppressLint("UseSparseArrays")
	protected FMLayerManager(FMMap map){
		this.map = map;
		groups = new HashMap<Integer, ArrayList<FMLayer>>();
	}
	
	
	private final FMMap map;
	

	/**
	 * 添加自定义图层到地图中
	 * @param layer 图层对象
	 */
	public final void addLayer(FMLayer layer) {
		int gourpID = layer.getLayerGroupId();
		ArrayList<FMLayer> group;
		if(groups.containsKey(gourpID)){			
			group = groups.get(gourpID);
			for(FMLayer tmpLayer : group){
				// Only nonzero handles count as duplicates, so several layers without a native
				// handle can sit in one group.
				if(tmpLayer.getLayerHandle() == layer.getLayerHandle() && layer.getLayerHandle() != 0){
					FMLog.le("map addLayer error", "add"+layer+" twice!!!");
					return;
				}
			}
			
			// The native layer is created before the layer joins the group; if creation yields no
			// handle, the layer is still added with handle 0.
			createLayer(layer);
			
			group.add(layer);
		}else{		
			
			createLayer(layer);
			
			group = new ArrayList<FMLayer>();
			group.add(layer);
			groups.put(gourpID, group);
		}
	}
	
	/**
	 * 添加自定义图层到地图中
	 * @param index 添加到集合的下标，保证图层显示顺序
	 * @param layer 图层对象
	 */
	public final void addLayer(int index,FMLayer layer) {
		int gourpID = layer.getLayerGroupId();
		ArrayList<FMLayer> group;
		if(groups.containsKey(gourpID)){			
			group = groups.get(gourpID);
			for(FMLayer tmpLayer : group){
				if(tmpLayer.getLayerHandle() == layer.getLayerHandle() && layer.getLayerHandle() != 0){
					FMLog.le("map addLayer error", "add"+layer+" twice!!!");
					return;
				}
			}
			
			createLayer(layer);
			
			// The index must lie between 0 and the group's size; for a new group only 0 is valid,
			// otherwise ArrayList.add throws.
			group.add(index, layer);
		}else{		
			
			createLayer(layer);
			
			group = new ArrayList<FMLayer>();
			group.add(index, layer);
			groups.put(gourpID, group);
		}
	}
	
	/**
	 * 根据组ID，获取图层列表
	 * @param groupID 图层组ID
	 * @return 此组ID下的图层列表
	 */
	public final ArrayList<FMLayer> layers(int groupID){
		if(groups.containsKey(groupID)){
			// Returns the live group list, so changes to it change the manager; an unknown group
			// gets a new empty list.
			return groups.get(groupID);
		}else{
			return new ArrayList<FMLayer>();
		}
	}
	
	/**
	 * 从地图中删除图层
	 * @param layer 图层对象
	 * @return 始终返回false
	 */
	public final boolean removeLayer(FMLayer layer){
		int groupId = layer.getLayerGroupId();
		if(groups.containsKey(groupId)){
			// Facility, text and model layers are refused and logged.
			if(isFMMapSelf(layer)){
				FMLog.le("delete layer error","can not delete the layer!!!");
				return false;
			}else{
				// ArrayList.remove uses the layer's equals, i.e. its native handle, so the first
				// layer with the same handle is removed.
				groups.get(groupId).remove(layer);
				dealLayerRemove(layer);
			}
		}
		// The result is false whether or not anything was removed.
		return false;
	}
	
	public final void removeAll(){
		if(groups.isEmpty()){
			return;
		}
		for(ArrayList<FMLayer> layers : groups.values()){
			for(FMLayer layer : layers){
				// Each layer's own markers are cleared first, then its native layer is deleted;
				// built-in layers are included here.
				layer.removeAll();
				dealLayerRemove(layer);
			}
			layers.clear();
		}
		groups.clear();
	}

	/**
	 * 判断图层是否已添加至图层管理
	 * @param layer 图层
	 * @return 是否已添加
	 */
	public final boolean isContainFMLayer(FMLayer layer) {
		int groupId = layer.getLayerGroupId();
		if(groups.containsKey(groupId)){
			ArrayList<FMLayer> layers = groups.get(groupId);
			for (FMLayer fmLayer : layers) {
				// Matches by handle, so a layer with handle 0 is found whenever the group holds
				// any other layer with handle 0.
				if(fmLayer.getLayerHandle() == layer.getLayerHandle()){
					return true;
				}
			}
		}
		return false;
	}
	
	private void createLayer(FMLayer layer){
		
		if(layer instanceof FMLineLayer){
			FMLineLayer tmp = (FMLineLayer) layer;
			// The flag is read before the handle is set, so the setVisible call below passes the
			// wanted state on to the new native layer.
			boolean isVisible = tmp.isVisible;
			
			long handle = JniLineLayer.getOrCreateLineLayer(map.getViewHandle());
			if(handle == 0){
				return;
			}
			
			tmp.setLayerHandle(handle);
			tmp.setVisible(isVisible);
			JniLineLayer.addLines(map.getViewHandle() , handle , tmp.getFMLines());
		}else if(layer instanceof FMImageLayer){
			FMImageLayer tmp = (FMImageLayer) layer;
			boolean isVisible = tmp.isVisible;
			
			long handle = JniImageMarkerLayer.createImageMarkerLayer(map.getViewHandle(), tmp.getLayerGroupId());
			if(handle == 0){
				return;
			}
			tmp.setLayerHandle(handle);
			tmp.setVisible(isVisible);
			// Markers stored before creation, under negative keys, are handed to the native layer
			// here.
			JniImageMarkerLayer.addImageMarkers(handle, tmp.getMarkers());
		}else if(layer instanceof FMLocationLayer){
			FMLocationLayer tmp = (FMLocationLayer) layer;
			boolean isVisible = tmp.isVisible;
			
			long handle = JniLocationLayer.createLoactionLayer(map.getViewHandle());
			if(handle == 0){
				return;
			}
			
			tmp.setLayerHandle(handle);
			tmp.setVisible(isVisible);
			
			// Location markers are passed together with the layer's id.
			JniLocationLayer.addLoactionMarkers(handle, tmp.getLayerId(), tmp.getMarkers());
		}
	}
	
	private void dealLayerRemove(FMLayer layer){
		long handle = layer.getLayerHandle();
		if(handle == 0){
			return;
		}
		if(layer instanceof FMLineLayer){
			JniLineLayer.deleteLayer(handle);
		}else if(layer instanceof FMImageLayer){
			JniImageMarkerLayer.deleteLayer(handle);
		}else if(layer instanceof FMLocationLayer){
			JniLocationLayer.deleteLayer(handle);
		}
		// A zeroed handle makes later calls that check the handle, here and in FMLayer, skip
		// native work.
		layer.handle = 0l;
	}
	
	private boolean isFMMapSelf(FMLayer layer){
		if(layer instanceof FMFacilityLayer){
			return true;
		}else if(layer instanceof FMTextLayer){
			return true;
		}else if(layer instanceof FMModelLayer){
			return true;
		}
		return false;
	}
}
