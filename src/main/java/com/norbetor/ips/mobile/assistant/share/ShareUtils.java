/*
 * Shares a title, text and image to WeChat, WeChat Moments, QQ, QZone or Sina Weibo through
 * ShareSDK, optionally from a bottom dialog of share buttons. Callers configure a single-use
 * instance with Builder and call share, which picks the platform from type. shareThird then fills
 * ShareParams for that platform, either authorizes first or shares, and attaches a listener that
 * reports the outcome. After a successful share a task is recorded in MyTaskActivity, with the
 * task code chosen by shareType.
 */
package com.norbetor.ips.mobile.assistant.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.activity.MyTaskActivity;
import com.norbetor.ips.mobile.assistant.utils.PromptManager;

import java.util.HashMap;

public class ShareUtils {
	/**
	 * Set when shareThird starts an authorization instead of a share, so the listener can tell a
	 * finished login from a finished share; the listener resets it.
	 */
	private boolean flag = false;
	/**
	 * Static, so only the most recently built dialog is held. Each showDialogShare call replaces
	 * it, and all its click handlers act on this field.
	 */
	private static Dialog shareD;
	private Bitmap imgBitmap;
	private String filePath;
	private String title;
	private String text;
	public static final int TYPE_MM = 1;
	public static final int TYPE_QZONE = 2;
	public static final int TYPE_SINA_WB = 3;
	public static final int TYPE_TX_QQ = 4;
	public static final int TYPE_PENGYOU = 5;
	public static final int TYPE_INVITE = 6;
	public static final int TYPE_SHARE = 7;

	public static final int ERROR_NOT_SUPPORT_PYC = 1;
	private int type;
	/**
	 * Separate from type: type picks the platform, while shareType only picks the task code after
	 * success. TYPE_INVITE records FRIEND_CODE; any other value, including the default 0, records
	 * SHARE_CODE.
	 */
	private int shareType;

	public int share(Context context) {
		ShareSDK.initSDK(context);
		// Types without a case here, such as TYPE_INVITE and TYPE_SHARE, share nothing. The method
		// returns 0 in every case.
		switch (type) {
			case TYPE_MM:
				shareThird(context, Wechat.NAME, false, filePath, title);
				break;
			case TYPE_QZONE:
				shareThird(context, QZone.NAME, true, filePath, title);
				break;
			case TYPE_SINA_WB:
				shareThird(context, SinaWeibo.NAME, true, filePath, title);
				break;
			case TYPE_TX_QQ:
				shareThird(context, QQ.NAME, true, filePath, title);
				break;
			case TYPE_PENGYOU:
				shareThird(context, WechatMoments.NAME, false, filePath, title);
				break;
		}
		return 0;
	}

	private void shareThird(Context context, String platName, Boolean isShow,
			String filePath, String title) {
		Platform.ShareParams sp = new Platform.ShareParams();
		// Each platform gets different fields. WeChat gets title, text and link URL; QZone and QQ
		// get a title link plus text with a download line. Sina Weibo gets only text with the link
		// appended, and Moments puts the link in both text and URL.
		switch (type) {
			case TYPE_MM:
				sp.setShareType(4);
				sp.setTitle(title);
				sp.setText(text);
				sp.setUrl("http://www.download-page.example/mobile.html");
				break;
			case TYPE_QZONE:
				sp.setTitle(title);
				sp.setTitleUrl("http://www.download-page.example/mobile.html");
				sp.setText(text + "\r\n点击下载“易逛”-逛街神器");
				break;
			case TYPE_SINA_WB:
				sp.setText(text + "\r\nhttp://www.download-page.example/mobile.html");
				break;
			case TYPE_TX_QQ:
				sp.setTitle(title);
				sp.setTitleUrl("http://www.download-page.example/mobile.html");
				sp.setText(text + "\r\n点击下载“易逛”-逛街神器");
				break;
			case TYPE_PENGYOU:
				sp.setShareType(4);
				sp.setTitle(title);
				sp.setText(text + "\r\n http://www.download-page.example/mobile.html\r\n下载“易逛”-逛街神器");
				sp.setUrl("http://www.download-page.example/mobile.html");
				break;
		}
		// When both a path and a bitmap are set, both are applied; a null one is left out.
		if (filePath != null) {
			sp.setImagePath(filePath);
		}
		if (imgBitmap != null) {
			sp.setImageData(imgBitmap);
		}
		Platform plat = ShareSDK.getPlatform(platName);
		// Platforms that canAuthorize rejects, such as WeChat, always go straight to share. Others
		// authorize first when no valid session exists, and the user must tap share again
		// afterwards.
		if (canAuthorize(context, platName) && !plat.isValid()) {
			flag = true;
			PromptManager.showLoading(context, "打开登录界面中", false);

			plat.authorize();
		} else {
			plat.share(sp);
			PromptManager.showLoading(context, "打开分享界面中", false);
		}
		// The listener is attached after authorize or share has already been called on plat. Every
		// callback closes the loading dialog opened above.
		plat.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				PromptManager.closeDialog();
				PromptManager.showToast(context, "分享失败");
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				PromptManager.closeDialog();
				// A completion while flag is set is the authorization finishing, so no task is
				// recorded and the user is asked to share again.
				if (flag) {
					PromptManager.showToast(context, "请再次点击分享");
					flag = false;
				} else {
					PromptManager.showToast(context, R.string.share_success);
					if (shareType == TYPE_INVITE) {
						MyTaskActivity.doTask(MyTaskActivity.FRIEND_CODE, context);
					} else {
						MyTaskActivity.doTask(MyTaskActivity.SHARE_CODE, context);
					}
				}
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				PromptManager.closeDialog();
				if (flag) {
					flag = false;
					PromptManager.showToast(context, "取消登陆");
				} else {
					PromptManager.showToast(context, "取消分享");
				}
			}
		});
	}

	public static boolean canAuthorize(Context context, String platform) {
		// Returns false for the named platforms, which shareThird then never authorizes. Any other
		// name, including null, returns true.
		if (Wechat.NAME.equals(platform) || "WechatMoments".equals(platform)
				|| "WechatFavorite".equals(platform)
				|| "ShortMessage".equals(platform)
				|| "Email".equals(platform) || "GooglePlus".equals(platform)
				|| "Pinterest".equals(platform) || "Yixin".equals(platform)
				|| "YixinMoments".equals(platform) || "Line".equals(platform)
				|| "KakaoStory".equals(platform)
				|| "KakaoTalk".equals(platform)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Private so instances come only from Builder.
	 */
	private ShareUtils() {

	}

	/**
	 * 
	 * @param context
	 * @param title
	 *            分享标题
	 * @param content
	 *            分享内容
	 * @param image
	 *            分享图片
	 */
	public static void showDialogShare(final Context context,
			final String title, final String content, final String image) {
		// With an empty or null image no dialog is built or shown, so the call does nothing.
		if (!TextUtils.isEmpty(image)) {
			shareD = new Dialog(context, R.style.userinforbottom);
			shareD.setContentView(R.layout.dialog_request_friend);
			shareD.setCanceledOnTouchOutside(true);
			shareD.findViewById(R.id.more_cancleTxt).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							shareD.cancel();
						}
					});
			shareD.findViewById(R.id.more_weixinContainer)
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							shareD.dismiss();
							// Each button dismisses the dialog before sharing and passes the image
							// as a file path.
							doShare(context, ShareUtils.TYPE_MM, title,
									content, image);
						}
					});
			((ImageView) shareD.findViewById(R.id.share_icon_qq))
					.setImageResource(R.drawable.share_icon_qz);
			((TextView) shareD.findViewById(R.id.share_icon_text))
					.setText("QQ空间");
			// The QQ slot of the layout is relabelled as QZone above, so this button shares with
			// TYPE_QZONE.
			shareD.findViewById(R.id.more_qqContainer).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							shareD.dismiss();
							doShare(context, ShareUtils.TYPE_QZONE, title,
									content, image);
						}
					});
			shareD.findViewById(R.id.more_wenxinquanContainer)
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							shareD.dismiss();
							doShare(context, ShareUtils.TYPE_PENGYOU, title,
									content, image);
						}
					});
			shareD.findViewById(R.id.more_sinaContainer).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							shareD.dismiss();
							doShare(context, ShareUtils.TYPE_SINA_WB, title,
									content, image);
						}
					});
			try {
				Window window = shareD.getWindow();
				window.setGravity(Gravity.BOTTOM);
				WindowManager.LayoutParams mParams = window.getAttributes();
				// Makes the dialog span the full display width. The context must be an Activity;
				// any exception here, including a failed cast, is printed and the dialog is not
				// shown.
				mParams.width = ((Activity) context).getWindowManager()
						.getDefaultDisplay().getWidth();
				shareD.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void doShare(Context context, int type, String title,
			String content, String image) {
		// doShare never sets shareType, so a share started here records SHARE_CODE on success.
		new Builder().setTitle(title).setImgFilePath(image)
				.setShareText(content).setType(type).build().share(context);
	}

	/**
	 * Each Builder wraps one new ShareUtils, and build returns that same object, so later setter
	 * calls on the Builder still change it.
	 */
	public static class Builder {
		private ShareUtils shareUtils;

		public Builder() {
			shareUtils = new ShareUtils();
		}

		/**
		 * 传入图片的路径
		 * 
		 * @param path
		 * @return
		 */
		public Builder setImgFilePath(String path) {
			shareUtils.filePath = path;
			return this;
		}

		/**
		 * 传入图片bitmap数据
		 * 
		 * @param imageBitmap
		 * @return
		 */
		public Builder setImageBitmap(Bitmap imageBitmap) {
			shareUtils.imgBitmap = imageBitmap;
			return this;
		}

		public Builder setTitle(String title) {
			shareUtils.title = title;
			return this;
		}

		public Builder setShareText(String text) {
			shareUtils.text = text;
			return this;
		}

		public ShareUtils build() {
			return shareUtils;
		}

		public Builder setType(int type) {
			shareUtils.type = type;
			return this;
		}

		public Builder setShareType(int type) {
			shareUtils.shareType = type;
			return this;
		}
	}
}
