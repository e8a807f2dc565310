/*
 * Plain holder for one featured city offer, linking a store and its mall to a title, a logo url
 * and a time. time is kept as a string, not a number, and desc can be set but has no getter.
 */
package com.norbetor.ips.mobile.assistant.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市优惠精选项
 */
public class CitySelect {
	private int id;
	private int mallId;
	private int storeId;
	private String mallName;
	private String storeName;
	private String logoUrl;
	private String time;
	private String title;
	private String desc;
	/** 优惠类型 1、2、3 */
	private List<Integer> types = new ArrayList<Integer>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMallId() {
		return mallId;
	}

	public void setMallId(int mallId) {
		this.mallId = mallId;
	}

	public int getStoreId() {
		return storeId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public String getMallName() {
		return mallName;
	}

	public void setMallName(String mallName) {
		this.mallName = mallName;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Returns the live list, which is never null because it starts empty, so callers fill it in
	 * place rather than through a setter.
	 */
	public List<Integer> getTypes() {
		return types;
	}
}
