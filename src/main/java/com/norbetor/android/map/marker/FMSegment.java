package com.norbetor.android.map.marker;

import com.norbetor.android.map.geometry.FMMapCoord;

import java.util.ArrayList;

/**
 * 地理线的构成一段线，可用于Marker
 * <p>
 */
public class FMSegment extends FMMarker{
	/**
	 * 图层组ID
	 */
	private int groupId = -1;
	/**
	 * 标记要素所在图层ID
	 */
	private int layerId = 1;
	/**
	 * 数据点串
	 */
	private ArrayList<FMMapCoord> points = new ArrayList<FMMapCoord>();

	/**
	 * Copies the coordinates into the segment's own list, so later changes to coordList do not
	 * affect it. A null list throws NullPointerException.
	 */
	private FMSegment(int groupId, int layerId, ArrayList<FMMapCoord> coordList) {
		this.groupId = groupId;
		this.layerId = layerId;
		this.points.addAll(coordList);
	}

	/**
	 * 构造函数
	 * @param groupId 组ID
	 * @param coordList 点串
	 */
	public FMSegment(int groupId, ArrayList<FMMapCoord> coordList) {
		// Through this constructor layerId is always 1.
		this(groupId, 1, coordList);
	}

	/**
	 * 返回线各段所在组ID
	 * @return 组ID
	 */
	public int getGroupId() {
		return groupId;
	}

	/**
	 * 设置线段所在组ID
	 * @param groupId 线段所在组ID
	 */
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	/**
	 * 返回线段所在图层ID
	 * @return 线段所在图层ID
	 */
	private int getLayerId() {
		return layerId;
	}

	/**
	 * 设置线段所在图层ID
	 * @param layerId 线段所在图层ID
	 */
	private void setLayerId(int layerId) {
		this.layerId = layerId;
	}

	/**
	 * 返回线段的点串
	 * @return 点串
	 */
	public ArrayList<FMMapCoord> getPoints() {
		// Returns the live list.
		return points;
	}

	/**
	 * 重新设置线段的点串
	 * @param coordList 点串
	 */
	public void setPoints(ArrayList<FMMapCoord> coordList) {
		// Unlike the constructor, this keeps the caller's list by reference and accepts null,
		// after which getPoints returns null.
		this.points = coordList;
	}
}
