/*
 * Text marker style whose defaults are font size 16, the default typeface, stroke width 4, a white
 * stroke and a black fill. Only stroke width has a setter here; the other fields are protected, so
 * only subclasses or this package can change them.
 */
package com.norbetor.android.map.style;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * 文本标注的样式
 */
public class FMTextMarkerStyle extends FMStyle {
	protected float fontSize = 16;
	protected Typeface typeface = Typeface.DEFAULT;
	protected float strokeWidth = 4;
	protected int strokeColor = Color.WHITE;
	protected int fillColor = Color.BLACK;

	public float getFontSize() {
		return fontSize;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public int getFillColor() {
		return fillColor;
	}
}
