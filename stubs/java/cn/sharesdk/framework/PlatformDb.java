// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): the account authorized on one platform.
package cn.sharesdk.framework;

public class PlatformDb {

	private String userId, userName, userGender, userIcon;

	/** The authorized account's id, or null when nobody is authorized. */
	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	/** "m" or "f". */
	public String getUserGender() {
		return userGender;
	}

	/** The address of the account's picture. */
	public String getUserIcon() {
		return userIcon;
	}

	void signIn(String userId, String userName, String userGender, String userIcon) {
		this.userId = userId;
		this.userName = userName;
		this.userGender = userGender;
		this.userIcon = userIcon;
	}
}
