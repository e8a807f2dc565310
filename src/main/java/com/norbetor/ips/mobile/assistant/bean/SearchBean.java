/*
 * Collects one search result as two lists, matching brands and matching malls. Each list starts
 * empty and is returned live by its getter, so the lists are filled in place. clearList empties
 * both, so the same instance can hold the next result. Each Brand also carries the id and name of
 * its mall and a storeId.
 */
package com.norbetor.ips.mobile.assistant.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索到的品牌和商场
 */
public class SearchBean {
	private List<Brand> brandList = new ArrayList<Brand>();
	private List<Mall> mallList = new ArrayList<Mall>();

	public List<Brand> getBrandList() {
		return brandList;
	}

	public List<Mall> getMallList() {
		return mallList;
	}

	public void clearList() {
		brandList.clear();
		mallList.clear();
	}

	public static class Brand {
		private String name;
		private int mallId;
		private String mallName;
		private String logoUrl;
		private int storeId;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getMallId() {
			return mallId;
		}

		public void setMallId(int mallId) {
			this.mallId = mallId;
		}

		public String getMallName() {
			return mallName;
		}

		public void setMallName(String mallName) {
			this.mallName = mallName;
		}

		public String getLogoUrl() {
			return logoUrl;
		}

		public void setLogoUrl(String logoUrl) {
			this.logoUrl = logoUrl;
		}

		public int getStoreId() {
			return storeId;
		}

		public void setStoreId(int storeId) {
			this.storeId = storeId;
		}
	}
}
