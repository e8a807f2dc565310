/*
 * Holds device width, height and density in static fields that start at zero; nothing here assigns
 * them.
 */
package com.norbetor.android;

/**
 * 获取设备信息
 * 
 */
public class FMDevice {
	private FMDevice() {
		
	}
	public static int deviceWidth = 0;
	public static int deviceHeight = 0;
	public static float deviceDensity = 0;
}
