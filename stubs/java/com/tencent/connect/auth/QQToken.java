// Stand-in for the Tencent QQ SDK's QQToken (com.tencent.connect.auth): the session of one app id.
package com.tencent.connect.auth;

public class QQToken {

	private String openId;
	private String accessToken;
	private long expireTimeInSecond;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/** The moment the token expires, in epoch seconds. */
	public long getExpireTimeInSecond() {
		return expireTimeInSecond;
	}

	public void setAccessToken(String accessToken, long expireTimeInSecond) {
		this.accessToken = accessToken;
		this.expireTimeInSecond = expireTimeInSecond;
	}

	public boolean isSessionValid() {
		return accessToken != null && System.currentTimeMillis() / 1000 < expireTimeInSecond;
	}
}
