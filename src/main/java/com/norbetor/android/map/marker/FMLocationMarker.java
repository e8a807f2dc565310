package com.norbetor.android.map.marker;

import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.style.FMLocationMarkerStyle;

/**
 * 自定义定位标记。 可用于LocationLayer
 * <p>
 */
public final class FMLocationMarker extends FMMarker {
	/**
	 * 组ID
	 */
	private int groupId = 1;
	/**
	 * 经纬
	 */
	private FMMapCoord position;

	/**
	 * Group 1 with no position and no style.
	 */
	public FMLocationMarker(){
		this(1, null);
	}
	
	/**
	 * 定位标记构造函数
	 * @param groupId 定位标记组ID
	 * @param position 定位标记位置
	 */
	public FMLocationMarker(int groupId, FMMapCoord position) {
		// Style stays null here.
		this(groupId, position, null);
	}

	/**
	 * 定位标记的构造函数
	 * @param groupId 定位标记的组ID
	 * @param position 位置坐标
	 * @param style 样式，FMLocationMarkerStyle的引用
	 */
	public FMLocationMarker(int groupId, FMMapCoord position, FMLocationMarkerStyle style) {
		this.groupId = groupId;
		this.position = position;
		this.style = style;
		this.markerType = FMMarkerType.FMMARKER_LOCATION;
	}

	/**
	 * groupId keeps its field default of 1 and position stays null.
	 */
	private FMLocationMarker(long handle){
		this.handle = handle;
		this.markerType = FMMarkerType.FMMARKER_LOCATION;
	}

	/**
	 * 返回定位标记的坐标位置
	 * @return 定位标记的坐标位置
	 */
	public final FMMapCoord getPosition() {
		return position;
	}

	/**
	 * 设置定位标记的坐标位置
	 * @param mapCoord 坐标位置
	 */
	public final void setPosition(FMMapCoord mapCoord) {
		this.position = mapCoord;
	}

	/**
	 * 设置组ID
	 * @param groupId 组ID
	 */
	public final void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	/**
	 * 返回所在组ID
	 * @return 所在组ID
	 */
	public final int getGroupId() {
		return groupId;
	}

	// 私有的函数，作为底层调用设置
	private void setHandle(long handle) {
		this.handle = handle;
	}

	private void setLayerHandle(long handle) {
		this.layerHandle = handle;
	}

	@Override
	public final String toString() {
		// Without a position, for example after the no-arg constructor, both read null.
		return position == null ? "x:null ,y:null" : "x:"+position.x+" ,y:"+position.y;
	}
}
