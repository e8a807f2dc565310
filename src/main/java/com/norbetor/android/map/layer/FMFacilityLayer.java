/*
 * Wraps the native facility layer of one map group and caches its facility markers by native
 * handle. getFMFacilityLayer asks the native view for the group's layer and reuses the one static
 * instance while the handle matches; otherwise it builds a new instance and registers it with the
 * map. getMarkers reloads from the native database only when the cache size differs from the
 * native count. Gestures on markers are passed to the layer's marker listener.
 */
package com.norbetor.android.map.layer;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.event.FMGesture;
import com.norbetor.android.map.marker.FMFacilityMarker;
import com.norbetor.android.map.marker.FMMarker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <b>设施点图层类 </b>
 * <br><b>功能描述</b>
 * <br>设施点图层管理标注
 * 
 *
 *
 * 
 */
public final class FMFacilityLayer extends FMLayer{
	/**
	 * Holds only the last layer returned; another group's layer replaces it.
	 */
	protected static FMFacilityLayer layer;
	/**
	 * Keyed by native marker handle; the first marker object seen for a handle is kept.
	 */
	private HashMap<Long, FMFacilityMarker> markerMap = new HashMap<Long, FMFacilityMarker>();
	private FMFacilityLayer(long layerHandle) {
		super(null , layerHandle);
	}
	
	private FMFacilityLayer(long layerHandle,FMMap map ,int groupId) {
		super(map , layerHandle);
		this.groupId=groupId;
	}
	
	protected static FMFacilityLayer getFMFacilityLayer(FMMap map, int groupId){
		long layerHandle = JniFacilityLayer.getFacilityLayer(map.getViewHandle(), groupId);
		// A zero handle means the native view has no facility layer for this group, so no Java
		// object is made.
		if(layerHandle == 0){
			return null;
		}else{
			if(layer != null && layer.getLayerHandle() == layerHandle){
				return layer;
			}
			layer = new FMFacilityLayer(layerHandle, map, groupId);
			if(!map.isContainFMLayer(layer)){
				map.addLayer(layer);
			}
			return layer;
		}
	}
	
	/**
	 * 获取设施点标注列表
	 * @return 标注列表
	 */
	public final ArrayList<FMFacilityMarker> getMarkers(){
		ArrayList<FMFacilityMarker> markerList = new ArrayList<FMFacilityMarker>();
		// Without a native layer or an open database the list is empty.
		if(handle == 0 || map.getDBHandle() == 0){
			return markerList;
		}
		// Equal sizes are taken to mean the cache is current; the values then come in hash-map
		// order.
		if(markerMap.size() == getMarkerCount()){
			for(FMFacilityMarker marker : markerMap.values()){
				markerList.add(marker);
			}
			return markerList;
		}else{
			// The list returned is the native one, not the cache; only handles not yet cached are
			// added, so known markers keep their Java objects.
			markerList = JniFacilityLayer.getFacilityMarkers(map.getDBHandle(), handle);
			for (FMFacilityMarker marker : markerList) {
				if(!markerMap.containsKey(marker.getHandle())){
					markerMap.put(marker.getHandle(), marker);
				}
			}
			return markerList;
		}
	}
	
	/**
	 * Returns the live cache, so changes to it act on this layer.
	 */
	public final HashMap<Long, FMFacilityMarker> getHashMarkers(){
		return markerMap;
	}
	
	protected final void add(FMFacilityMarker marker) {
		if(!markerMap.containsKey(marker.getHandle())){
			this.markerMap.put(marker.getHandle(),marker);
		}
	}

	/**
	 * 获取标注数量
	 * @return 标注数量
	 */
	public final int getMarkerCount(){
		if(handle == 0){
			return 0;
		}
		return JniFacilityLayer.getCount(handle);
	}
	
	@Override
	public final boolean equals(Object o) {
		if(o instanceof FMFacilityLayer){
			FMFacilityLayer temp = (FMFacilityLayer) o;
			if(this.handle == temp.getLayerHandle()){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public final boolean onGesture(FMGesture gesture, FMMarker marker , float x, float y , float xOffset, float yOffset) {
		// A single tap goes to onMarkerClick and a long press to onMarkerLongPress; other gestures
		// are reported as not consumed.
		if(gesture == FMGesture.SINGLETAP){
			return this.listener.onMarkerClick(marker);
		}else if(gesture == FMGesture.LONGPRESS){
			return this.listener.onMarkerLongPress(marker);
		}else{
			return false;
		}
	}
	
	@Override
	public final void removeAll() {
		// Only the Java cache is cleared; native markers remain and getMarkers reloads them once
		// the counts differ.
		this.markerMap.clear();
		return ;
	}
}
