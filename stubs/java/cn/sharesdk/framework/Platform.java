// Stand-in for ShareSDK's Platform (cn.sharesdk.framework): one sign-in/share platform. authorize() and
// share() answer later on the main looper (callers set the listener after calling them): authorize
// completes only for an account a test signed in with ShareSDK.signIn, share completes (and is kept) only when valid.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;
	private ShareParams shared;

	protected Platform(String name) {
		this.name = name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return db.getUserId() != null;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		answer(ACTION_AUTHORIZING, "no account signed in on " + name);
	}

	public void share(ShareParams params) {
		if (isValid()) {
			shared = params;
		}
		answer(ACTION_SHARE, "not authorized on " + name);
	}

	/** For tests: the text of the last share posted on this platform, or null. */
	public String getSharedText() {
		return shared == null ? null : (String) shared.params.get("text");
	}

	private void answer(final int action, final String error) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (isValid()) {
					listener.onComplete(Platform.this, action, new HashMap<String, Object>());
				} else {
					listener.onError(Platform.this, action, new IllegalStateException(error));
				}
			}
		});
	}

	/** What to share; only kept here. */
	public static class ShareParams {

		private final HashMap<String, Object> params = new HashMap<String, Object>();

		public void setShareType(int shareType) {
			params.put("shareType", shareType);
		}

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public void setUrl(String url) {
			params.put("url", url);
		}

		public void setTitleUrl(String titleUrl) {
			params.put("titleUrl", titleUrl);
		}

		public void setImagePath(String imagePath) {
			params.put("imagePath", imagePath);
		}

		public void setImageData(Bitmap imageData) {
			params.put("imageData", imageData);
		}

		public void setSite(String site) {
			params.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			params.put("siteUrl", siteUrl);
		}
	}
}
