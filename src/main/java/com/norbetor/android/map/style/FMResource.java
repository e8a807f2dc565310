/*
 * Non-instantiable holder for the FMResouceFrom enum, which names where a picture is read from.
 */
package com.norbetor.android.map.style;

/**
 * 图片资源的来源
 */
public class FMResource {
	public enum FMResouceFrom {
		PIC_SDCARD, PIC_ASSETS, PIC_RES
	}

	private FMResource() {
	}
}
