// Stand-in for ShareSDK (cn.sharesdk.framework), a third-party sign-in and share service that is not
// rebuilt here. Nobody is authorized on any platform until a test's own call to signIn() authorizes one.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
	}

	/** One instance per platform name; null for a name this stand-in does not know. */
	public static synchronized Platform getPlatform(String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo();
			} else if (QQ.NAME.equals(name)) {
				platform = new QQ();
			} else if (QZone.NAME.equals(name)) {
				platform = new QZone();
			} else if (Wechat.NAME.equals(name)) {
				platform = new Wechat();
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments();
			} else {
				return null;
			}
			platforms.put(name, platform);
		}
		return platform;
	}

	/** For tests: authorizes the account userId, with its name, gender ("m" or "f") and picture, on the platform (null signs it out). */
	public static void signIn(String platformName, String userId, String userName, String userGender, String userIcon) {
		getPlatform(platformName).getDb().signIn(userId, userName, userGender, userIcon);
	}
}
