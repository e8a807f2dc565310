package com.norbetor.android.map.marker;

import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.style.FMImageMarkerStyle;

/**
 * 图片形式的覆盖物，可用于Marker
 * <p>
 */
// 图片标记(大头针)
public class FMImageMarker extends FMMarker {
	/**
	 * 图层组ID
	 */
	protected int groupId;
	/**
	 * 经纬
	 */
	protected FMMapCoord position;

	/**
	 * Only the handle and type are set here; position and style stay null.
	 */
	protected FMImageMarker(long hanlde){
		this.handle = hanlde;
		markerType = FMMarkerType.FMMARKER_IMAGE;
	}

	/**
	 * 图片覆盖物的构造函数，内部具有默认的覆盖物显示样式
	 */
	public FMImageMarker() {
		// Style stays null, so there is no style object until setStyle is called.
		this(null, null);
	}

	/**
	 * 图片图层构造函数，初始化了图片图层的坐标位置
	 *
	 * @param mapCoord 图片标记的经纬
	 */
	public FMImageMarker(FMMapCoord mapCoord) {
		this(mapCoord, null);
	}

	/**
	 * 图片标记的构造函数，初始化了图片标记的坐标位置及图片标记的样式
	 *
	 * @param mapCoord 覆盖物的经纬
	 * @param style    覆盖物样式，包括图片形式及图片锚点
	 */
	public FMImageMarker(FMMapCoord mapCoord, FMImageMarkerStyle style) {
		// Both arguments are kept by reference and may be null.
		this.position = mapCoord;
		this.style = style;
		markerType = FMMarkerType.FMMARKER_IMAGE;
	}

	/**
	 * 返回图片覆盖物的坐标位置
	 *
	 * @return 坐标位置
	 */
	public FMMapCoord getPosition() {
		return position;
	}

	/**
	 * 设置图片标记的坐标位置
	 * @param mapCoord 图片标记的坐标位置
	 */
	public void setPosition(FMMapCoord mapCoord) {
		this.position = mapCoord;
	}

	/**
	 * 设置所在图层组ID
	 *
	 * @param groupId 所在图层组ID
	 */
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	/**
	 * 返回所在图片标记组ID
	 *
	 * @return 所在图片标记组ID
	 */
	public int getGroupId() {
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
	public String toString() {
		// Without a position, for example after the no-arg constructor, both read null.
		return position == null ? "x:null ,y:null" : "x:"+position.x+" ,y:"+position.y;
	}
}
