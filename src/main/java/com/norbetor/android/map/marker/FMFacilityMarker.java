/*
 * Holds the data of a facility marker: group ID, names, remark, facility type and position, on top
 * of the FMMarker base fields. Public code can only read these values; they are filled by the
 * constructors and the private setters, and every constructor is protected or private.
 */
package com.norbetor.android.map.marker;

import com.norbetor.android.map.geometry.FMMapCoord;

/**
 * 便民设施覆盖物类
 * <p>
 */
public class FMFacilityMarker extends FMMarker {
	/**
	 * 图层组ID
	 */
	protected int groupId;
	/**
	 * 英文描述
	 */
	protected String ename;
	/**
	 * 描述
	 */
	protected String name;
	/**
	 * 备注
	 */
	protected String remark;
	/**
	 * 类型
	 */
	protected int facilityType;
	/**
	 * 经纬
	 */
	protected FMMapCoord position;

	protected FMFacilityMarker(){
		markerType = FMMarkerType.FMMARKER_FACILITY;
	}
	
	private FMFacilityMarker(long handle) {
		this.handle = handle;
	}

	/**
	 * Unlike the handle-only constructor, this one also tags the marker as FMMARKER_FACILITY, so
	 * getMarkerType reports a facility.
	 */
	private FMFacilityMarker(long handle, int type, FMMapCoord mapCoord) {
		this.handle = handle;
		this.position = mapCoord;
		this.facilityType = type;
		markerType = FMMarkerType.FMMARKER_FACILITY;
	}

	/**
	 * 返回英文描述
	 *
	 * @return 英文描述字符串
	 */
	public String getEname() {
		return this.ename;
	}

	/**
	 * 返回描述
	 *
	 * @return 描述
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * 返回备注
	 *
	 * @return 备注
	 */
	public String getRemark() {
		return this.remark;
	}

	/**
	 * 返回设施类型
	 *
	 * @return 设施类型
	 */
	public int getFacilityType() {
		return facilityType;
	}

	/**
	 * 返回坐标对象
	 *
	 * @return 坐标对象
	 */
	public FMMapCoord getPosition() {
		return position;
	}

	private void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	/**
	 * 返回图层组ID
	 *
	 * @return 图层组ID
	 */
	public int getGroupId() {
		return groupId;
	}

	/**
	 * Stores the containing layer's handle in the base field that getLayerHandle returns.
	 */
	private void setLayerHandle(long handle) {
		this.layerHandle = handle;
	}

	private void setEname(String ename) {
		this.ename = ename;
	}

	private void setName(String name) {
		this.name = name;
	}

	private void setRemark(String remark) {
		this.remark = remark;
	}
}
