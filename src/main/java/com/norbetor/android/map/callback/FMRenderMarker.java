package com.norbetor.android.map.callback;

import android.graphics.Bitmap;

import com.norbetor.android.map.marker.FMMarker;

/**
 * 标注位图接口类
 * 
 *
 */
interface FMRenderMarker {
	/**
	 * 标注绘制接口
	 * @param marker 标注 
	 * @return 标注图片
	 */
	public abstract Bitmap draw(FMMarker marker);
}
