/*
 * Collects device and screen details once per process and serializes them into request JSON.
 * getInstance builds the single instance on its first call by reading WindowManager display
 * metrics, TelephonyManager and Build values through initInstance. After that the fields change
 * only through the setters. addDeviceInfoToJson nests most of these fields under a "device_info"
 * key of a caller's JSON object.
 */
package com.norbetor.ips.mobile.assistant.base;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.norbetor.ips.mobile.assistant.utils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息
 * 
 */
public class DeviceInfo {
	private static DeviceInfo instance = null;
	/** 设备名称 */
	private String name;
	/** 手机Imei */
	private String uuid;
	/** 手机号码 */
	private String phoneNum;
	/** 手机操作系统 */
	private String os;
	private int osVer_sdk;
	private String osVer_release;
	/** 用户区域信息 */
	private String location;
	// 分辨率
	private String resolutions;
	// 屏幕大小
	private String screenSize;
	/**
	 * initInstance never sets this, so it stays null unless setCellId is called, and it is not
	 * written by addDeviceInfoToJson.
	 */
	private String cellId;

	/**
	 * Double-checked lock, so only the context from the first call is used; later contexts are
	 * ignored once the instance exists.
	 */
	public static DeviceInfo getInstance(Context context) {
		if (instance == null) {
			synchronized (DeviceInfo.class) {
				if (instance == null) {
					instance = initInstance(context);
				}
			}
		}
		return instance;
	}

	private static DeviceInfo initInstance(Context context) {
		DeviceInfo deviceInfo = new DeviceInfo();
		// 得到宽和高
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// 得到显示属性
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		deviceInfo.setName(Build.MODEL);
		deviceInfo.setOs("android");
		// Stores "" when no cell location is available, instead of null.
		deviceInfo.setLocation(tm.getCellLocation() == null
				? ""
				: tm.getCellLocation().toString());
		deviceInfo.setOsVerRelease(Build.VERSION.RELEASE);
		deviceInfo.setOsVerSdk(Build.VERSION.SDK_INT);
		deviceInfo.setResolutions(dm.widthPixels + "x" + dm.heightPixels);
		// Divides pixels by densityDpi to get rough inches; a 1080x1920 display at 480 dpi gives
		// "2.25x4.0".
		deviceInfo.setScreenSize((float) dm.widthPixels / dm.densityDpi + "x"
				+ (float) dm.heightPixels / dm.densityDpi);
		// uuid holds the telephony device id and goes out as the uuid request parameter through
		// BaseActivity, not through addDeviceInfoToJson.
		deviceInfo.setUuid(tm.getDeviceId());
		deviceInfo.setPhoneNum(tm.getLine1Number());

		return deviceInfo;
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getOsVerRelease() {
		return osVer_release;
	}

	public void setOsVerRelease(String osVer) {
		this.osVer_release = osVer;
	}

	public String getScreenSize() {
		return screenSize;
	}

	public void setScreenSize(String screenSize) {
		this.screenSize = screenSize;
	}

	public String getResolutions() {
		return resolutions;
	}

	public void setResolutions(String resolutions) {
		this.resolutions = resolutions;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setOsVerSdk(int sdkInt) {
		osVer_sdk = sdkInt;

	}

	public int getOsVerSdk() {
		return osVer_sdk;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getCellId() {
		return cellId;
	}

	public void setCellId(String cellId) {
		this.cellId = cellId;
	}

	/**
	 * Android's JSONObject.put drops a key whose value is null, so a null phone number or name
	 * leaves that key out; on JSONException the caller's object gets no "device_info" at all.
	 */
	public void addDeviceInfoToJson(JSONObject jObject) {
		JSONObject deviceJObject = new JSONObject();

		try {
			deviceJObject.put("name", getName());
			deviceJObject.put("phone_num", getPhoneNum());
			deviceJObject.put("os", getOs());
			deviceJObject.put("osver_release", getOsVerRelease());
			deviceJObject.put("osver_sdk", getOsVerSdk());
			deviceJObject.put("screensize", getScreenSize());
			deviceJObject.put("resolutions", getResolutions());
			// The provider value comes from SystemUtils, not from a field of this object.
			deviceJObject.put("provider", SystemUtils.getProviderInt());
			deviceJObject.put("location", getLocation());

			jObject.put("device_info", deviceJObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
