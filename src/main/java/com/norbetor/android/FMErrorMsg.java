/*
 * Defines integer codes for map and theme load or download failures and turns each into a Chinese
 * message through getErrorMsg. Map codes run 0 to 3 and theme codes 20 to 23, each group in the
 * same order: load, download, missing on server, missing locally.
 */
package com.norbetor.android;

/**
 * 地图错误消息
 */
public class FMErrorMsg {
	// 以下错误码适合地图下载、加载异常情况
	/**
	 * 地图加载过程中异常
	 */
	public final static int ERR_MAP_LOAD = 0;
	/**
	 * 地图下载过程中异常
	 */
	public final static int ERR_MAP_DOWNLOAD = 1;
	/**
	 * 服务器没有该资源
	 */
	public final static int ERR_MAP_NOTEXIST_SERVER = 2;
	/**
	 * 本地没有该资源
	 */
	public final static int ERR_MAP_NOTEXIST_LOCAL = 3;
	
	// 主题异常码
	/**
	 * 主题加载过程中异常
	 */
	public final static int ERR_THEME_LOAD = 20;
	/**
	 * 主题下载过程中异常
	 */
	public final static int ERR_THEME_DOWNLOAD = 21;
	/**
	 * 服务器没有该资源
	 */
	public final static int ERR_THEME_NOTEXIST_SERVER = 22;
	/**
	 * 本地没有该资源
	 */
	public final static int ERR_THEME_NOTEXIST_LOCAL = 23;
	
	/**
	 * Private so the class is used only through its static members.
	 */
	private FMErrorMsg() {
		
	}
	/**
	 * 获取提示信息
	 * @param code 错误码
	 * @return 提示信息，未知错误码返回null
	 */
	public static String getErrorMsg ( int code ) {
		// The switch has no default, so any other code, such as 4 or -1, returns null.
		String msg = null;
		switch (code) {
			case ERR_MAP_LOAD:
				msg = "地图加载过程中出错！";
				break;
			case ERR_MAP_DOWNLOAD:
				msg = "地图下载过程中出错！";
				break;
			case ERR_MAP_NOTEXIST_SERVER:
				msg = "服务器不存在该地图文件！";
				break;
			case ERR_MAP_NOTEXIST_LOCAL:
				msg = "本地不存在该地图文件！";
				break;
			case ERR_THEME_LOAD:
				msg = "主题加载过程中出错！";
				break;
			case ERR_THEME_DOWNLOAD:
				msg = "主题下载过程中出错！";
				break;
			case ERR_THEME_NOTEXIST_SERVER:
				msg = "服务器不存在该主题文件！";
				break;
			case ERR_THEME_NOTEXIST_LOCAL:
				msg = "本地不存在该主题！";
				break;
		}
		return msg;
	}
}
