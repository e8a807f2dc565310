/*
 * Holds a favourite store with its floor, its market and a list of int marks. It also converts
 * those marks to and from a comma-separated string for database storage. For well-formed lists,
 * getExtrasString and setExtrasByString undo each other.
 */
package com.norbetor.ips.mobile.assistant.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的店铺
 */
public class Recommend {
	private int id;
	private int shopId;
	private int floorId;
	private int marketId;
	private String imageUrl;
	private String name;
	private String content;
	private String marketName;
	/** 店铺标记（新、惠、券） */
	private List<Integer> extras = new ArrayList<Integer>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public int getFloorId() {
		return floorId;
	}

	public void setFloorId(int floorId) {
		this.floorId = floorId;
	}

	public int getMarketId() {
		return marketId;
	}

	public void setMarketId(int marketId) {
		this.marketId = marketId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public List<Integer> getExtras() {
		return extras;
	}

	/**
	 * 存数据库用：如 [1,3] 得 "1,3"
	 */
	public String getExtrasString() {
		// An empty list gives an empty string, which setExtrasByString turns back into an empty
		// list.
		return TextUtils.join(",", extras);
	}

	public void setExtrasByString(String extrasString) {
		// Clearing first makes each call replace the marks instead of adding to them.
		extras.clear();
		if (!TextUtils.isEmpty(extrasString)) {
			for (String s : extrasString.split(",")) {
				// Spaces around each piece are trimmed, so " 1, 3" gives [1, 3]. A piece that is
				// not an int, including the empty piece in "1,,3", throws NumberFormatException
				// and leaves only the marks parsed before it.
				extras.add(Integer.parseInt(s.trim()));
			}
		}
	}
}
