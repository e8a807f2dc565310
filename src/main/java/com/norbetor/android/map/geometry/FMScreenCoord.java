/*
 * Mutable screen point with public float x and y plus the description field from FMGeometry. The
 * no-arg constructor leaves both coordinates at 0.
 */
package com.norbetor.android.map.geometry;

/**
 * 屏幕坐标（像素）
 */
public class FMScreenCoord extends FMGeometry {
	public float x;
	public float y;

	public FMScreenCoord() {
	}

	public FMScreenCoord(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
