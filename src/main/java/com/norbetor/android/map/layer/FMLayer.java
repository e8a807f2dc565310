/*
 * Base for map layers. It holds the native layer handle, where zero means no native layer yet,
 * plus the group id, a visibility flag and a description. It also holds the marker listener that
 * subclasses call from onGesture. Visibility is stored locally and also sent to the native layer
 * whenever a handle exists.
 */
package com.norbetor.android.map.layer;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.event.FMGestureHandler;
import com.norbetor.android.map.event.OnFMMarkerListener;

/**
 * <b>图层类</b>
 * <br>地图根据功能的不同添加不同的图层。如：设施点图层等。<br>
 * 
 * 
 *
 * 
 */
public abstract class FMLayer implements FMGestureHandler{
	protected long handle=0;
	/**
	 * -1 until a subclass sets a group; the layer manager files layers under this value.
	 */
	protected int groupId=-1;
	protected boolean isVisible=true;;
	protected OnFMMarkerListener listener = null;
	protected final FMMap map;
	protected String desc;
	
	protected FMLayer(FMMap map , long handle) {
		this.map = map;
		this.handle = handle;
	}
	
	public final long getLayerHandle() {
		return handle;
	}
	
	public final int getLayerGroupId(){
		return this.groupId;
	}
	
	/**
	 * 设置图层的可见性
	 * @param isVisible  图层是否可见
	 */
	public final void setVisible(boolean isVisible) {
		if(handle != 0){			
			JniLayer.setVisible(handle, isVisible?1:0);
		}
		// Stored even with no native layer, so the layer manager can reapply it after creating
		// one.
		this.isVisible = isVisible;
	}
	/**
	 * 获取图层的可见性
	 * @return 图层是否可见
	 */
	public final boolean isVisible() {
		if(handle != 0){			
			// Visible only if both the native layer and the local flag say so; the combined result
			// is written back to the flag.
			if(JniLayer.getVisible(handle) == 1 && this.isVisible){
				this.isVisible = true;
			}else{
				this.isVisible = false;
			}
		}
		return this.isVisible;
	}
	
	/**
	 * 为此图层设置OnFMMarkerListener接口，当单击或者长按此图层的Marker将会接受通知
	 * @param listener 地图标注事件监听器,此事件用于监听标注单类事件
	 */
	public final void setOnFMMarkerListener(OnFMMarkerListener listener) {
		this.listener = listener;
	}

	public final OnFMMarkerListener getOnFMMarkerListener() {
		return this.listener;
	}
	
	/**
	 * 设置图层的描述信息，用于标识此图层
	 * @param desc 图层的描述
	 */
	public final void setDescription(String desc) {
		this.desc = desc;
	}
	/**
	 * 获取图层的描述信息
	 * @return 图层的描述
	 */
	public final String getDescription() {
		return this.desc;
	}
	
	public abstract void removeAll();
	
	@Override
	public boolean equals(Object o) {
		if(o instanceof FMLayer){
			FMLayer temp = (FMLayer) o;
			// Equality is by native handle only, so any two layers with handle 0 are equal.
			if(this.handle == temp.handle){
				return true;
			}
		}
		return false;
	}
	
}
