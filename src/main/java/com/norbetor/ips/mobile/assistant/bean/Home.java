/*
 * Immutable pair of an int icon and a name for one item of the home page grid.
 */
package com.norbetor.ips.mobile.assistant.bean;

/**
 * 首页九宫格的一项
 */
public class Home {
	private int icon;
	private String name;

	public Home(int icon, String name) {
		this.icon = icon;
		this.name = name;
	}

	public int getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}
}
