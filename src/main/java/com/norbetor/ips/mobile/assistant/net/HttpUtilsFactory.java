/*
 * Creates one HttpUtils lazily and returns that same instance to every caller, so configuration
 * applied to it, such as cache expiry, is shared.
 */
package com.norbetor.ips.mobile.assistant.net;

import com.lidroid.xutils.HttpUtils;

/**
 * 创建HttpUtils的工厂类.
 * 
 */
public class HttpUtilsFactory {

	/** 单例的HttpUtils实例 */
	private static HttpUtils httpUtils;

	/** 创建HttpUtils实例 */
	public static HttpUtils create() {
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
		}
		return httpUtils;
	}
}
