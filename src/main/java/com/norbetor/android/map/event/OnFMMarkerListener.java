package com.norbetor.android.map.event;

import com.norbetor.android.map.marker.FMMarker;

/**
 * FMFacilityLayer and FMImageLayer forward single taps and long presses on their markers here.
 */
public interface OnFMMarkerListener {
	/**
	 * 标注点击监听
	 * 
	 * @param marker 点击的标注
	 * @return 如果此标注已处理完事件，则返回true，否则返回false 
	 */
	public boolean onMarkerClick(FMMarker marker);
	
	/**
	 * 标注长按监听
	 * 
	 * @param marker 点击的标注
	 * @return 如果此标注已处理完事件，则返回true，否则返回false
	 */
	public boolean onMarkerLongPress(FMMarker marker);
}
