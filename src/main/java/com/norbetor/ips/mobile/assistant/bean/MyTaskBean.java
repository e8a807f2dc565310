/*
 * Holds one task of the user: its description, its score as text, and a status that is 1 when done
 * and 0 otherwise.
 */
package com.norbetor.ips.mobile.assistant.bean;

/**
 * 我的任务
 */
public class MyTaskBean {
	private String des;
	private String score;
	/** 1 已完成，0 未完成 */
	private int status;

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
