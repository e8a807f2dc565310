/*
 * Read-only data for one city home page banner; type decides whether target is a store id or an
 * activity id, and mallId stays -1 unless filled.
 */
package com.norbetor.ips.mobile.assistant.bean;

/**
 * 城市首页轮播广告
 */
public class CityAdver {
	private String imageUrl;
	/** -1 表示无商场 */
	private int mallId = -1;
	private String mallName;
	/** 店铺id或活动id */
	private int target;
	/** 1 店铺，2 活动 */
	private int type;

	public String getImageUrl() {
		return imageUrl;
	}

	public int getMallId() {
		return mallId;
	}

	public String getMallName() {
		return mallName;
	}

	public int getTarget() {
		return target;
	}

	public int getType() {
		return type;
	}
}
