/*
 * One row of the points history: a description, the score as text, a preformatted time string, and
 * a status that is 1 for points gained and anything else for points spent.
 */
package com.norbetor.ips.mobile.assistant.bean;

/**
 * 积分明细的一条
 */
public class ScoreList {
	private String desc;
	private String score;
	/** 已格式化的时间 */
	private String time;
	/** 1 收入，其它为支出 */
	private int status;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
