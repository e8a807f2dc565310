/*
 * Base style shared by the marker styles. It holds only the marker offset type, which the
 * protected constructor sets to FMMARKER_MODEL_ABOVE.
 */
package com.norbetor.android.map.style;

public class FMStyle {
	/**
	 * 文字和模型的排序类型。默认为模型在上
	 */
	protected FMMarkerOffsetType markerOffsetType;
	/**
	 * 标记物偏移类型
	 */
	public enum FMMarkerOffsetType {
		/**
		 * Each constant carries a fixed int that getID returns, 0 and 1 here.
		 */
		FMMARKER_MODEL_ABOVE(0), FMMARKER_EXTENT_ABOVE(1);
		/** 枚举值 */
		private int id;

		FMMarkerOffsetType(int id) {
			this.id = id;
		}

		/**
		 * 返回枚举值
		 *
		 * @return int
		 */
		public final int getID() {
			return id;
		}
	}
	
	protected FMStyle() {
		markerOffsetType = FMMarkerOffsetType.FMMARKER_MODEL_ABOVE;
	}

	/**
	 * 设置覆盖物偏移类型
	 * 
	 * @param type 偏移类型
	 */
	public void setFMMarkerOffsetType(FMMarkerOffsetType type) {
		this.markerOffsetType = type;
	}

	/**
	 * 返回覆盖物偏移类型
	 * 
	 * @return 偏移类型
	 */
	public FMMarkerOffsetType getFMMarkerOffsetType() {
		return markerOffsetType;
	}
}
