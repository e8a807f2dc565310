// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): the account authorized on one platform.
package cn.sharesdk.framework;

public class PlatformDb {

	private String userId;

	/** The authorized account's id, or null when nobody is authorized. */
	public String getUserId() {
		return userId;
	}

	void setUserId(String userId) {
		this.userId = userId;
	}
}
