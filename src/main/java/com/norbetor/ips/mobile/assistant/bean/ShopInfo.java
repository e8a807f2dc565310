/*
 * Plain holder for one store row in a mall's store list. Every field, including id and marketId,
 * is the string the server sent. Ids are therefore compared with equals, and must be parsed
 * wherever an int is needed. phone can be set but has no getter.
 */
package com.norbetor.ips.mobile.assistant.bean;

/**
 * 商场中的店铺列表项，字段均为服务器返回的字符串
 */
public class ShopInfo {
	private String id;
	private String phone;
	private String icon;
	private String name;
	private String floor;
	private String content;
	private String cate;
	private String marketId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCate() {
		return cate;
	}

	public void setCate(String cate) {
		this.cate = cate;
	}

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}
}
