/*
 * Records one user action as a time in seconds, an action type and a value, with equality and
 * hashing over all three fields.
 */
package com.norbetor.ips.mobile.assistant.bean;

import java.util.Arrays;

/**
 * 用户操作
 *
 */
public class UserBehavior {
	private long time;//操作的时间（秒数）
	/**
	 * The default "" is overwritten by both constructors, even when they are passed null.
	 */
	private String value = "";//操作具体内容
	private String action;//操作类型
	
	public UserBehavior(long time, String action, String value) {
		super();
		this.time = time;
		this.action = action;
		this.value = value;
	}
	
	/**
	 * Stamps the current time in whole seconds; integer division drops the milliseconds, so
	 * 1700500 ms gives 1700, and two identical actions within the same second compare equal.
	 */
	public UserBehavior(String action, String value){
		this(System.currentTimeMillis()/1000, action, value);
	}
	
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	
	@Override
	public boolean equals(Object o) {
		if(o == null || !(o instanceof UserBehavior)){
			return false;
		}
		UserBehavior obj = (UserBehavior)o;
		boolean sameTime = (this.time == obj.time);
		// Null-safe, so two null actions count as equal; the same holds for value below.
		boolean sameAction = (this.action == null)? (obj.action == null):this.action.equals(obj.action); 
		boolean sameValue = (this.value == null)? (obj.value == null):this.value.equals(obj.value);
		return sameTime && sameAction && sameValue;
	}
	
	@Override
	public int hashCode() {
		// Boxes time and hashes it together with action and value, handling nulls, over the same
		// fields equals compares.
		return Arrays.hashCode(new Object[] { time, action, value });
	}
}
