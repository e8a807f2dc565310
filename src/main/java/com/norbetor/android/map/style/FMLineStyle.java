package com.norbetor.android.map.style;

import com.norbetor.android.map.marker.FMLine;

/**
 * 地理线的样式定义，可用于FMLine样式修改
 * <p>
 */
public class FMLineStyle extends FMStyle {
	/**
	 * 线宽
	 */
	protected float lineWidth;
	/**
	 * 线颜色
	 */
	protected int fillColor;
	/**
	 * 线类型
	 */
	protected int lineType;
	/**
	 * 线的渲染模式
	 */
	protected int lineMode;

	/**
	 * 默认线样式构造函数
	 * <p>
	 * 默认情况下，线的类型为虚线，颜色为0xffff0000，线的宽度为1个像素，渲染模式为FMLINE_CIRCLE。
	 */
	public FMLineStyle() {
		// Defaults to width 1, color 0xffff0000 and FMLINE_DASHED (4). The lineMode comes from the
		// three-argument constructor.
		this(1f, 0xffff0000, FMLine.LineType.FMLINE_DASHED);
	}

	/**
	 * 用户自定义线的风格构造函数
	 *
	 * @param lineWidth 线宽，单位像素
	 * @param fillColor 线颜色
	 * @param lineType  线类型，FMLine.LineType
	 */
	public FMLineStyle(float lineWidth, int fillColor, int lineType) {
		this.lineWidth = lineWidth;
		this.fillColor = fillColor;
		this.lineType = lineType;
		// Every constructor ends with FMLINE_CIRCLE. Only setLineMode changes it.
		this.lineMode = FMLine.LineMode.FMLINE_CIRCLE;
	}

	/**
	 * 返回线宽，单位像素
	 *
	 * @return lineWidth  线宽
	 */
	public float getLineWidth() {
		return lineWidth;
	}

	/**
	 * 设置线宽，单位像素
	 *
	 * @param lineWidth 线宽
	 */
	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	/**
	 * 返回线颜色
	 *
	 * @return lineColor  线颜色
	 */
	public int getFillColor() {
		return fillColor;
	}

	/**
	 * 设置线颜色
	 *
	 * @param fillColor 线颜色
	 */
	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}

	/**
	 * 返回线类型，FMLine.LineType
	 *
	 * @return lineType  线类型
	 */
	public int getLineType() {
		return lineType;
	}

	/**
	 * 设置线类型，FMLine.LineType
	 *
	 * @param lineType 线类型
	 */
	public void setLineType(int lineType) {
		// Any int is accepted; the defined values are FMLine.LineType 0..6.
		this.lineType = lineType;
	}

	/**
	 * 返回线的渲染模式
	 *
	 * @return lineMode  线的渲染模式
	 */
	public int getLineMode() {
		return lineMode;
	}

	/**
	 * 设置线的渲染模式
	 *
	 * @param lineMode 线的渲染模式
	 */
	public void setLineMode(int lineMode) {
		// Any int is accepted; the defined values are FMLine.LineMode 0..2.
		this.lineMode = lineMode;
	}
}
