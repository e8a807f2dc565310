/*
 * Plain holder for a mall shown in district lists and search results; SearchBean keeps these in
 * its mall list. desc can be set but has no getter.
 */
package com.norbetor.ips.mobile.assistant.bean;

/**
 * 商场（商圈列表、搜索结果中的商场）
 */
public class Mall {
	private int id;
	private String name;
	private String logoUrl;
	private String coverUrl;
	private String desc;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
