/*
 * Holds the profile a third-party platform such as QQ returns: its uid, nickname, avatar url, and
 * gender as an int.
 */
package com.norbetor.ips.mobile.assistant.bean;

/**
 * 第三方平台（QQ等）返回的用户信息
 */
public class ThirdUser {
	private String uid;
	private String nickname;
	private String avatarUrl;
	private int gender;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}
}
