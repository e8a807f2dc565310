/*
 * Holds a title and an id fixed by the constructor; only the title is public.
 */
package com.norbetor.ips.mobile.assistant.bean;

/**
 * Logo实体类
 *
 */
public class Logo {
	public String title;
	private int id;

	public Logo(int id, String title) {
		this.id = id;
		this.title = title;
	}
}
