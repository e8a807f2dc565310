/*
 * Reports the outcome of loading a map file and passes its path in either case.
 */
package com.norbetor.android.map.event;

/**
 * 地图初始化监听。失败错误码见 FMErrorMsg（0 加载失败，3 本地无文件，其它为下载错误码）
 */
public interface OnFMMapInitListener {
	public void onMapInitSuccess(String path);

	public void onMapInitFailure(String path, int errorCode);
}
