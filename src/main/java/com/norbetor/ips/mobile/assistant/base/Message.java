/*
 * Plain holder for a pushed or personal message; MessageAdapter shows its name, time and imageUrl,
 * and time counts milliseconds so it can be passed straight to java.util.Date.
 */
package com.norbetor.ips.mobile.assistant.base;

/**
 * 推送消息 / 我的消息
 */
public class Message {
	private int id;
	/** 毫秒 */
	private long time;
	private String name;
	private String content;
	private String imageUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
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

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
