/*
 * Mutable map-space point with public double x, y and z plus the description field from
 * FMGeometry. For (1, 2, 0), toString prints "x: 1.0 ,y: 2.0 ,z: 0.0".
 */
package com.norbetor.android.map.geometry;

/**
 * 地图坐标
 */
public class FMMapCoord extends FMGeometry {
	public double x;
	public double y;
	public double z;

	public FMMapCoord() {
	}

	public FMMapCoord(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return "x: " + x + " ,y: " + y + " ,z: " + z;
	}
}
