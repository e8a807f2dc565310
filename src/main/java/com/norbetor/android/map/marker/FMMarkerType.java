/*
 * Integer codes for FMMarker.markerType: each marker constructor stores one and getMarkerType
 * returns it, with FMMARKER_NONE as the base default. Every nonzero code is a distinct single bit.
 */
package com.norbetor.android.map.marker;

/**
 * 标记的常量类。用作区分每个标记的类型。
 * <p>
 */
public class FMMarkerType {
	/**
	 * 空类型
	 */
	public static final int FMMARKER_NONE = 0x0;
	/**
	 * 模型标记物
	 */
	public static final int FMMARKER_MODEL = 0x10;
	/**
	 * 文本标记物
	 */
	public static final int FMMARKER_TEXT = 0x100;

	/**
	 * 线段标记物
	 */
	public static final int FMMARKER_LINE = 0x800;

	/**
	 * 图片标记物
	 */
	public static final int FMMARKER_IMAGE = 0x8000;
	
	/**
	 * 设施-便民标记物
	 */
	public static final int FMMARKER_FACILITY = 0x80000;
	
	/**
	 * 自定义定位标记物
	 */
	public static final int FMMARKER_LOCATION = 0x20000;

	private FMMarkerType(){}
}
