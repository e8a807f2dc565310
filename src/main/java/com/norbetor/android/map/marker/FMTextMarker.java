/*
 * A marker that carries one display string and is always typed FMMARKER_TEXT, since the
 * no-argument constructor delegates to the one-argument one. The text is set only at construction
 * or through the private setter.
 */
package com.norbetor.android.map.marker;

/**
 * 地图上的文本标记要素类型. 用于Marker
 * <p>
 */
public final class FMTextMarker extends FMMarker {
	/**
	 * 要添加到地图上的字符串
	 */
	private String text;

	public FMTextMarker(){
		this(null);
	}
	
	/**
	 * 文本构造函数
	 * @param text 要添加到地图上的字符串
	 */
	public FMTextMarker(String text) {
		this.text = text;
		markerType = FMMarkerType.FMMARKER_TEXT;
	}

	/**
	 * 返回文本字符串
	 * @return 显示的文本字符串
	 */
	public final String getText() {
		return text;
	}

	private void setText(String text) {
		this.text = text;
	}

	private void setHandle(long handle) {
		this.handle = handle;
	}

	private void setLayerHandle() {
		this.layerHandle = handle;
	}
}
