package com.norbetor.android.map.event;

/**
 * Callbacks for a theme request: success passes the theme ID, failure an error code.
 */
public interface OnFMMapThemeListener {
	/**
	 * 主题请求成功
	 * 
	 * @param theme 主题ID
	 */
	public void onSuccess(String theme);

	/**
	 * 主题请求失败
	 * 
	 * @param code 错误码
	 */
	public void onFailure(int code);
}
