/*
 * Application subclass that, at process start, sets up the image loader, the map SDK, JPush and
 * user behaviour upload, and exposes itself through the static get(). get() returns null until
 * onCreate has run. The user and device accessors look up their singletons again on every call.
 */
package com.norbetor.ips.mobile.assistant;

import android.app.Application;

import com.norbetor.android.FMSDK;
import com.norbetor.ips.mobile.assistant.base.DeviceInfo;
import com.norbetor.ips.mobile.assistant.bean.User;
import com.norbetor.ips.mobile.assistant.user.behavior.UserBehaviorUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：初始化图片加载、地图SDK、推送和用户行为上传
 */
public class App extends Application {
	/** 调试日志开关 */
	public static boolean IS_LOG_ENABLE = false;

	private static final String FM_SDK_KEY = "ips-assistant";

	private static App instance;

	public static App get() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		// The image loader's disk cache lives in the app cache directory and has no size limit.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(StorageUtils.getCacheDirectory(this)))
				.build();
		ImageLoader.getInstance().init(config);

		FMSDK.init(this, FM_SDK_KEY);

		// IS_LOG_ENABLE is read only at this point, so changing the flag later does not affect
		// JPush.
		JPushInterface.setDebugMode(IS_LOG_ENABLE);
		JPushInterface.init(this);

		// 监听网络并上传记录的用户行为
		UserBehaviorUtils.getInstance().onCreate(this);
	}

	/**
	 * 每次都取当前的User：User.logout()会替换单例，所以不能缓存
	 */
	public User getCurrentUser() {
		return User.getInstance(this);
	}

	public DeviceInfo getDeviceInfo() {
		return DeviceInfo.getInstance(this);
	}
}
