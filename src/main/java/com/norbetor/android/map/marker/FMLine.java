/*
 * Represents a line marker as an ordered list of FMSegment objects, plus the integer line-type and
 * render-mode constants that FMLineStyle stores. Every segment method edits the same list, and
 * getSegments returns that list itself, so changes made through it change the line.
 */
package com.norbetor.android.map.marker;

import com.norbetor.android.map.style.FMLineStyle;

import java.util.ArrayList;

/**
 * 经纬度构成的地理线要素，可用于Marker
 * <p>
 */
public final class FMLine extends FMMarker {
	/**
	 * 线直线样式定义
	 */
	public class LineType {
		/**
		 * 实线
		 */
		public static final int FMLINE_FULL = 0;
		/**
		 * 点线
		 */
		public static final int FMLINE_DOTTED = 1;
		/**
		 * 点划线
		 */
		public static final int FMLINE_DOTDASH = 2;
		/**
		 * 中心线
		 */
		public static final int FMLINE_CENTER = 3;
		/**
		 * 虚线
		 */
		public static final int FMLINE_DASHED = 4;
		/**
		 * 双点划线
		 */
		public static final int FMLINE_DOUBLEDOTDASH = 5;
		/**
		 * 三点划线
		 */
		public static final int FMLINE_TRIDOTDASH = 6;
	}

	/**
	 * 线渲染样式定义
	 */
	public class LineMode {
		/**
		 * 像素级线
		 */
		public static final int FMLINE_PIXEL = 0;
		/**
		 * 平面矩形线
		 */
		public static final int FMLINE_PLANE = 1;
		/**
		 * 圆柱型点串
		 */
		public static final int FMLINE_CIRCLE = 2;
	}

	/**
	 * Created once and never replaced; setSegments copies into it instead of keeping the caller's
	 * list.
	 */
	protected ArrayList<FMSegment> segments = new ArrayList<FMSegment>();

	/**
	 * The default FMLineStyle gives a dashed line of width 1 in FMLINE_CIRCLE mode.
	 */
	public FMLine(){
		style = new FMLineStyle();
		markerType = FMMarkerType.FMMARKER_LINE;
	}
	
	private FMLine(long handle) {
		this.handle = handle;
		this.markerType = FMMarkerType.FMMARKER_LINE;
	}

	public FMLine(FMLineStyle style) {
		this.style = style;
		this.markerType = FMMarkerType.FMMARKER_LINE;
	}

	/**
	 * 设置线段集合数据
	 * @param segmentList 线段集合
	 */
	public final void setSegments(ArrayList<FMSegment> segmentList) {
		// Clearing first makes this a replace. Passing the list from getSegments leaves the line
		// empty, because that list is cleared before it is copied; a null list throws after the
		// clear, which also leaves the line empty.
		segments.clear();
		segments.addAll(segmentList);
	}

	/**
	 * 返回线段集合数据
	 * @return 线段集合
	 */
	public final ArrayList<FMSegment> getSegments() {
		return this.segments;
	}

	/**
	 * 添加线段至结尾
	 * @param segment 线段对象
	 */
	public final void addSegment(FMSegment segment) {
		segments.add(segment);
	}

	/**
	 * 将线各段添加至指定位置
	 * @param index 线各段添加位置
	 * @param segment 线段
	 */
	public final void addSegment(int index, FMSegment segment) {
		segments.add(index, segment);
	}

	/**
	 * 移除一段线
	 * @param segment 线段
	 */
	public final void removeSegment(FMSegment segment) {
		// Removes the first segment equal to the argument, and FMMarker.equals compares only
		// handles, so any two segments with handle 0 count as equal.
		segments.remove(segment);
	}

	/**
	 * 根据位置移除一段线
	 * @param index 线段位置
	 */
	public final void removeSegment(int index) {
		// The index must lie between 0 and size minus one, or ArrayList throws
		// IndexOutOfBoundsException.
		segments.remove(index);
	}

	/**
	 * 移除所有线段
	 */
	public final void removeAll() {
		segments.clear();
	}

	private void setHandle(long handle) {
		this.handle = handle;
	}

	private void setLayerHandle(long layerHandle) {
		this.layerHandle = layerHandle;
	}
}
