/*
 * Holds an axis-aligned rectangle in map coordinates as minimum and maximum X and Y, as returned
 * by FMMap.getFMMapExtent and changeable through the setters. isInside tests a point's x and y
 * against it with exclusive bounds, ignoring z.
 */
package com.norbetor.android.map;

import com.norbetor.android.map.geometry.FMMapCoord;

/**
 * 说  明：地图四至范围
 */

public class FMMapExtent {

	/**
	 * Leaves all bounds at 0.0, so isInside is false for every point until they are set.
	 */
	public FMMapExtent() {
	}

	/**
	 * 
	 * @param minX 最小X
	 * @param minY 最小Y
	 * @param maxX 最大X
	 * @param maxY 最大Y
	 */
	public FMMapExtent(final double minX, final double minY, final double maxX,
			final double maxY) {
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
	}

	private double minX;
	private double minY;
	private double maxX;
	private double maxY;

	public double getMinX() {
		return minX;
	}

	public void setMinX(final double minX) {
		this.minX = minX;
	}

	public double getMinY() {
		return minY;
	}

	public void setMinY(final double minY) {
		this.minY = minY;
	}

	public double getMaxX() {
		return maxX;
	}

	public void setMaxX(final double maxX) {
		this.maxX = maxX;
	}

	public double getMaxY() {
		return maxY;
	}

	public void setMaxY(final double maxY) {
		this.maxY = maxY;
	}
	/*
	 *是否在地图显示范围内
	 */
	public boolean isInside(FMMapCoord p){
		// Bounds are exclusive: for the extent (0,0)-(10,10), point (5,5) is inside and (10,5) is
		// not; if a minimum exceeds its maximum, no point is inside.
		if(p.x>minX&&p.x<maxX&&p.y>minY&&p.y<maxY){
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		return "minX: " + minX + " minY: " + minY + " maxX: " + maxX
				+ " maxY: " + maxY;
	}
}
