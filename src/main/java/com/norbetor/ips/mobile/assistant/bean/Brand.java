/*
 * Holds one brand's id and title with two int values, one used when unselected and one when
 * selected.
 */
package com.norbetor.ips.mobile.assistant.bean;

/**
 * 品牌信息的封装类
 *
 */
public class Brand {
	public int id;
	public String title;
	//未被选中时的图片
	public int normal;
	//被选中时的图片
	public int selected;

	public Brand(int id, String title, int nomal, int selected) {
		this.id = id;
		this.title = title;
		this.normal = nomal;
		this.selected = selected;
	}
}
