/*
 * Keeps image markers for one group and mirrors them into a native image-marker layer. The public
 * constructor starts without a native handle; FMLayerManager.createLayer later sets it through
 * setLayerHandle and pushes the stored markers. Before that, added markers are only kept in the
 * map. Afterwards they go to the native layer first and are stored under the handle it assigns.
 * Removal, update and gestures look markers up by that handle.
 */
package com.norbetor.android.map.layer;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.event.FMGesture;
import com.norbetor.android.map.event.FMGestureHandler;
import com.norbetor.android.map.marker.FMImageMarker;
import com.norbetor.android.map.marker.FMMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * <B>图片标注图层</B><br>
 * 
 *
 */
public final class FMImageLayer extends FMLayer implements FMGestureHandler{
	/**
	 * Keyed by native marker handle. Markers added while the layer has no handle are stored under
	 * negative keys, one for each marker.
	 */
	private HashMap<Long, FMImageMarker> markerMap = new HashMap<Long, FMImageMarker>();
	/**
	 * 不支持图片图层的类对象的创建
	 */
	private FMImageLayer(){
		// Handle zero: no native layer exists for this instance.
		super(null , 0l);
	}
	
	private FMImageLayer(long layerHandle) {
		super(null , layerHandle);
	}
	/**
	 * 
	 * @param map
	 * @param groupId
	 */
	public FMImageLayer(FMMap map, int groupId) {
		// The native layer is made only when this layer is added to the layer manager; groupId
		// chooses the manager group.
		super(map , 0);
		this.groupId = groupId;
		
	}
	
	/**
	 * Called by the layer manager once the native layer is created; zero means not created.
	 */
	protected final void setLayerHandle(long handle){
		this.handle=handle;
	}
	
	/**
	 * 添加自定义位图标注
	 * @param imgMarker 位图标注
	 * @return 标注句柄
	 */
	public final long addMarkerWithBitmap(FMImageMarker imgMarker){
		ArrayList<FMImageMarker> imgMarkers = new ArrayList<FMImageMarker>();
		imgMarker.setGroupId(this.groupId);
		imgMarkers.add(imgMarker);
		
		addMarkersWithBitmaps(imgMarkers);
		// The handle is whatever the native add assigned, so it stays 0 while the layer has no
		// native handle or when the add gave none.
		return imgMarker.getHandle();
	}
	
	/**
	 * 添加自定义位图标注
	 * @param imgMarkers 位图标注列表
	 */
	public final void addMarkersWithBitmaps(ArrayList<FMImageMarker> imgMarkers){
		if(imgMarkers.isEmpty()){
			return;
		}
		if(this.handle != 0l){
			for (FMImageMarker imgMarker : imgMarkers) {
				imgMarker.setGroupId(this.groupId);
			}
			// The native call is expected to fill in each marker's handle; markers left at 0 are
			// not stored.
			JniImageMarkerLayer.addImageMarkersWithImages(this.handle, imgMarkers);
			FMImageMarker imgMarker;
			for (Iterator<FMImageMarker> iter = imgMarkers.iterator(); iter.hasNext();) {
				imgMarker = iter.next();
				long handle = imgMarker.getHandle();
				if(handle != 0l){
					markerMap.put(handle, imgMarker);
				}
			}
		}else{
			// Without a native layer, markers wait under negative keys for createLayer to pass them
			// on through getMarkers.
			for (FMImageMarker imgMarker : imgMarkers) {
				imgMarker.setGroupId(this.groupId);
				// Keys count down from the map size, e.g. an empty map stores -1, then -2, then
				// -3.
				markerMap.put(-1l - markerMap.size(), imgMarker);
			}
		}
	}
	/**
	 * 添加文件位图标注 支持assets、res、sdcard图片
	 * @param imgMarker Image标注
	 * @return 标注句柄
	 */
	public final long addMarker(FMImageMarker imgMarker){
		ArrayList<FMImageMarker> imgMarkers = new ArrayList<FMImageMarker>();
		imgMarker.setGroupId(this.groupId);
		imgMarkers.add(imgMarker);
		addMarker(imgMarkers);
		return imgMarker.getHandle();
	}
	
	/**
	 * 添加文件位图标注 支持assets、res、sdcard图片
	 * @param imgMarkers Image标注列表
	 */
	public final void addMarker(ArrayList<FMImageMarker> imgMarkers){
		if(imgMarkers.isEmpty()){
			return;
		}
		if(this.handle != 0l){
			for (FMImageMarker imgMarker : imgMarkers) {
				imgMarker.setGroupId(this.groupId);
			}
			// Same flow as the bitmap version, but the native call takes file-based markers from
			// assets, resources or sdcard.
			JniImageMarkerLayer.addImageMarkers(this.handle, imgMarkers);
			FMImageMarker imgMarker;
			for (Iterator<FMImageMarker> iter = imgMarkers.iterator(); iter
					.hasNext();) {
				imgMarker = iter.next();
				long handle = imgMarker.getHandle();
				if(handle != 0l){
					imgMarker.setGroupId(this.groupId);
					markerMap.put(handle, imgMarker);
				}
			}
		}else{
			for (FMImageMarker imgMarker : imgMarkers) {
				imgMarker.setGroupId(this.groupId);
				markerMap.put(-1l - markerMap.size(), imgMarker);
			}
		}		
	}

	/**
	 * 删除图片标注
	 * @param markerHandle 标注句柄
	 * @return 删除的标注
	 */
	public final FMImageMarker removeMarker(long markerHandle){
		// A layer or marker without a native handle removes nothing and returns null.
		if(handle == 0 || markerHandle == 0){			
			return null;
		}
		JniImageMarkerLayer.removeImageMarker(handle,markerHandle);
		// Returns the stored object, or null if the handle was never stored here.
		return markerMap.remove(markerHandle);
	}
	
	/**
	 * 删除图片标注根据图片标注对象
	 * @param imgMarker 图片标注对象
	 */
	public final void removeMarker(FMImageMarker imgMarker){
		removeMarker(imgMarker.getHandle());
	}
	
	/**
	 * 清空图片标注
	 */
	@Override
	public final void removeAll(){
		// An empty map skips the native call entirely.
		if(handle == 0 || markerMap.isEmpty()){			
			return;
		}
		JniImageMarkerLayer.removeAll(handle);
		markerMap.clear();
	}

	/**
	 * 获取图片标注
	 * @param markerHandle 标注句柄
	 * @return 标注
	 */
	public final FMImageMarker getMarker(long markerHandle){
		FMImageMarker imgMarker = null;
		// Handle 0 returns null.
		if(markerHandle == 0){
			return imgMarker;
		}
		
		// Only markers stored here are found; a handle not in the map gives null.
		imgMarker = markerMap.get(markerHandle);	
		return imgMarker;
	}
	
	/**
	 * 获取标注列表
	 * @return 标注列表
	 */
	public final ArrayList<FMImageMarker> getMarkers(){
		// A snapshot in hash-map order; changing it does not change the layer.
		ArrayList<FMImageMarker> list = new ArrayList<FMImageMarker>();
		for(FMImageMarker marker : markerMap.values()){
			list.add(marker);
		}
		return list;	
	}
	
	/**
	 * The live map, including any negative keys of markers added before the native layer existed.
	 */
	public final HashMap<Long, FMImageMarker> getHashMarkers(){
		return markerMap;
	}

	/**
	 * 更新图片标注
	 * @param imgMarker 需要更新的标注
	 */
	public final void updateMarker(final FMImageMarker imgMarker){
		if(handle == 0 || imgMarker.getHandle()==0){			
			return;
		}
		// The native update is queued on the GL view's event queue so it runs on its render
		// thread, after this method returns.
		this.map.getFMGLView().queueEvent(new Runnable() {
			
			@Override
			public void run() {
				JniImageMarkerLayer.updateImageMarker(imgMarker);
			}
		});
	}
	
	/**
	 * 获取标注数量
	 * @return 标注数量
	 */
	public final int getMarkerCount(){
		if(handle == 0){
			return 0;
		}
		// Counts stored markers, but reports 0 while there is no native layer even if markers wait
		// in the map.
		return markerMap.size();
	}
	
	@Override
	public final boolean equals(Object o) {
		if(o instanceof FMImageLayer){
			FMImageLayer temp = (FMImageLayer) o;
			// Layers are equal when their native handles match, so two layers that both lack a
			// handle compare equal.
			if(this.handle == temp.getLayerHandle()){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public final boolean onGesture(FMGesture gesture, FMMarker marker , float x, float y , float xOffset, float yOffset) {
		// The listener receives the stored Java object for the marker's handle rather than the one
		// passed in, and null if that handle is not in the map.
		FMImageMarker innerMarker = markerMap.get(marker.getHandle());
		if(gesture == FMGesture.SINGLETAP){
			return this.listener.onMarkerClick(innerMarker);
		}else if(gesture == FMGesture.LONGPRESS){
			return this.listener.onMarkerLongPress(innerMarker);
		}else{
			return false;
		}
	}
	

}
