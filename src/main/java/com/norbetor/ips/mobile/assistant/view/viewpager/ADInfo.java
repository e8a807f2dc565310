/*
 * Holds one banner picture's drawable resource id, which ImageCycleView sets on that page's
 * ImageView.
 */
package com.norbetor.ips.mobile.assistant.view.viewpager;

/**
 * One banner picture of ImageCycleView: a drawable resource id.
 */
public class ADInfo {

	private int resId;

	public ADInfo(int resId) {
		this.resId = resId;
	}

	public int getResId() {
		return resId;
	}
}
