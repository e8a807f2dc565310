/*
 * Holds one floor group's part of a navigation route: the group id and the route points, both
 * returned by the getters exactly as stored.
 */
package com.norbetor.android.analysis.navi;

import com.norbetor.android.map.geometry.FMMapCoord;

import java.util.ArrayList;

/**
 * 一个楼层上的导航结果：楼层组ID、路径点（原列表，可修改）；构造时传入的路径长度不保存
 */
public class FMNaviResult {
	private int groupId;
	private ArrayList<FMMapCoord> pointList;

	public FMNaviResult(int groupId, double length, ArrayList<FMMapCoord> pointList) {
		this.groupId = groupId;
		this.pointList = pointList;
	}

	public int getGroupId() {
		return groupId;
	}

	public ArrayList<FMMapCoord> getPointList() {
		return pointList;
	}
}
