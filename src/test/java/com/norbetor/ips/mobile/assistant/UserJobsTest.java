/*
 * Exercises the user-facing screens under Robolectric against the server from AppRun.begin, which
 * every test resets and which knows accounts 1001 and 1002. Each test stores a user with as, opens
 * one screen directly, clicks its views, and waits through AppRun.pump until the stored user, a
 * toast, a list's rows or the server's data show the outcome. Third-party sign-in state lives in
 * static calls on Tencent and ShareSDK, so it is cleared before and after every test. Started
 * screens are checked by popping intents from the shadow, and each pop consumes one start.
 */
package com.norbetor.ips.mobile.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.activity.AboutActivity;
import com.norbetor.ips.mobile.assistant.activity.AllLogin;
import com.norbetor.ips.mobile.assistant.activity.CouponActivity;
import com.norbetor.ips.mobile.assistant.activity.FeedBackActivity;
import com.norbetor.ips.mobile.assistant.activity.MainActivity;
import com.norbetor.ips.mobile.assistant.activity.MoreActivity;
import com.norbetor.ips.mobile.assistant.activity.MyVipActivity;
import com.norbetor.ips.mobile.assistant.activity.PhoneLoginActivity;
import com.norbetor.ips.mobile.assistant.activity.ShopActivity;
import com.norbetor.ips.mobile.assistant.activity.UserCenterActivity;
import com.norbetor.ips.mobile.assistant.activity.UserCollectActivity;
import com.norbetor.ips.mobile.assistant.activity.UserInforActivity;
import com.norbetor.ips.mobile.assistant.activity.UserMessageActivity;
import com.norbetor.ips.mobile.assistant.activity.UserMyWordsAct;
import com.norbetor.ips.mobile.assistant.activity.WebActivity;
import com.norbetor.ips.mobile.assistant.activity.WebViewActivity;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.User;
import com.norbetor.ips.mobile.assistant.oauth.TencentOauth;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import com.tencent.tauth.Tencent;

import server.Server;

/** User centre, profile, login, collections, messages, comments about me, settings, feedback, about, member card. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
	/**
	 * Read by the tests to check what the app sent.
	 */
	private Server server;
	private Context app;

	@Before
	public void setUp() throws Exception {
		// reset is called right after begin, so every test sees the server as reset leaves it, not
		// as the previous test changed it.
		server = AppRun.begin();
		server.reset();
		app = RuntimeEnvironment.getApplication();
		// Marked mounted so the app sees external storage; the update tests look for the
		// downloaded apk there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Also runs as the @After method, so sign-in state is cleared on both sides of a test.
		signOutEverywhere();
	}

	/** Nobody signed in to QQ, WeChat or Weibo on this device (their stand-ins keep it across tests). */
	@After
	public void signOutEverywhere() {
		// Signing in with null fields is how these tests express signed out; TencentOauth.logout
		// is called on top of it for the app's own QQ login object.
		Tencent.signIn(null, null, null, null);
		new TencentOauth(app).logout();
		ShareSDK.signIn(Wechat.NAME, null, null, null, null);
		ShareSDK.signIn(SinaWeibo.NAME, null, null, null, null);
	}

	/** The device's stored user (as the splash leaves it). */
	private User as(String id, int loginType, String nickName) {
		// Logs out the current instance first, then fills the one getInstance returns; store
		// writes it so that screens restoring the user see these three values.
		User.getInstance(app).logout();
		User user = User.getInstance(app);
		user.setId(id);
		user.setLoginType(loginType);
		user.setNickName(nickName);
		user.store(app);
		return user;
	}

	private static void await(Callable<Boolean> until) throws Exception {
		// Every wait in this class shares this one limit of 10000.
		AppRun.pump(until, 10000);
	}

	private static void awaitToast(final String text) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// A plain toast is matched by its text alone.
				if (text.equals(ShadowToast.getTextOfLatestToast())) {
					return true;
				}
				// PromptManager's own toast shows its text in a view
				View custom = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
				View shown = custom == null ? null : custom.findViewById(R.id.tv_toast);
				return shown instanceof TextView && text.equals(((TextView) shown).getText().toString());
			}
		});
	}

	private static ListAdapter rows(Activity a, int listId) {
		ListAdapter adapter = ((ListView) a.findViewById(listId)).getAdapter();
		// Unwraps a HeaderViewListAdapter, so the count covers data rows only, without header or
		// footer views; awaitRows relies on this.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static void awaitRows(final Activity a, final int listId, final int n) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter rows = rows(a, listId);
				return rows != null && rows.getCount() == n;
			}
		});
	}

	private static View row(Activity a, int listId, int position) {
		ListView list = (ListView) a.findViewById(listId);
		// Builds a fresh row from the list's own adapter, with no view to recycle; positions here
		// include header and footer views, and the last one is the footer that the message tests
		// click.
		return list.getAdapter().getView(position, null, list);
	}

	private static void tapRow(Activity a, int listId, int position) {
		ListView list = (ListView) a.findViewById(listId);
		// The position is passed as the id as well.
		list.performItemClick(row(a, listId, position), position, position);
	}

	private static String started(Activity a) {
		// Pops the next started intent, so each call consumes one start and calls must follow the
		// order of the clicks.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// ---- one test a job ----

	@Test
	public void userCentreShowsTheVisitorOpensItsEntriesAndClearsTheCache() throws Exception {
		// Visitor 1003 with no nickname; the centre then shows the visitor label with that id.
		as("1003", User.TYPE_VISITOR, "");
		// 4096 zero bytes in the image loader's disk cache give the clear entry something to
		// delete.
		final File cache = ImageLoader.getInstance().getDiskCache().getDirectory();
		cache.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(cache, "cached-image"));
		out.write(new byte[4096]);
		out.close();
		UserCenterActivity centre = AppRun.open(UserCenterActivity.class, new Intent());
		assertTrue(AppRun.texts(centre).containsAll(Arrays.asList("游客: 1003", "马上登陆")));
		// entries and screens are parallel arrays: the i-th view must start the i-th screen.
		int[] entries = { R.id.usercenter_userImg, R.id.title_rightContainer, R.id.userinfor_my_vip,
				R.id.userinfor_collect_Container, R.id.userinfor_couponContainer, R.id.userinfor_minemessage_Container,
				R.id.setting_feedBackContainer, R.id.setting_aboutContainer };
		Class<?>[] screens = { UserInforActivity.class, AllLogin.class, MyVipActivity.class, UserCollectActivity.class,
				CouponActivity.class, UserMessageActivity.class, FeedBackActivity.class, AboutActivity.class };
		for (int i = 0; i < entries.length; i++) {
			centre.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), started(centre));
		}
		centre.findViewById(R.id.setting_clearContainer).performClick();
		// Clearing is awaited, not checked at once; an empty or missing directory both count as
		// cleared.
		await(new Callable<Boolean>() {
			public Boolean call() {
				String[] left = cache.list();
				return left == null || left.length == 0;
			}
		});
		// With nothing left, the size label reads 0 B, and a second clear only toasts
		// no_cache_data.
		assertEquals("0 B", text(centre, R.id.setting_cacheSizeTxt));
		centre.findViewById(R.id.setting_clearContainer).performClick();
		awaitToast(app.getString(R.string.no_cache_data));
	}

	@Test
	public void profileChangesReachTheServerAndStayOnTheDevice() throws Exception {
		as("1002", User.TYPE_PHONE, "胡同老王");
		UserInforActivity info = AppRun.open(UserInforActivity.class, new Intent());
		EditText nick = (EditText) info.findViewById(R.id.userinfor_usrniclnameEdt);
		nick.setText("西城老王");
		// The done action is what commits the nickname here.
		nick.onEditorAction(EditorInfo.IME_ACTION_DONE);
		info.findViewById(R.id.userinfor_famaleRbtn).performClick();
		// Both changes are awaited together in the stored user, then checked on the server.
		await(new Callable<Boolean>() {
			public Boolean call() {
				User stored = User.restore(app);
				return "西城老王".equals(stored.getNickName()) && stored.getGender() == User.GENDER_GIRL;
			}
		});
		assertEquals("西城老王", server.user("1002").getString("nick_name"));
		assertEquals(User.GENDER_GIRL, server.user("1002").getIntValue("gender"));

		// avatar: album -> crop -> upload
		info.findViewById(R.id.userinfor_userImg).performClick();
		// The dialog's album entry starts a picker for a result; answering it with a content Uri
		// leads to a crop request, which is answered with a 200 by 200 bitmap under the data
		// extra.
		ShadowDialog.getLatestDialog().findViewById(R.id.userinfor_albumTxt).performClick();
		Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
		shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the stored avatar carries the /image/avatar/up path, the sign this
				// test takes for a finished upload.
				return User.restore(app).getAvatar().contains("/image/avatar/up");
			}
		});
		// The server's value only has to end the stored avatar, so the device may keep it with a
		// prefix.
		assertTrue(User.restore(app).getAvatar().endsWith(server.user("1002").getString("avatar")));
		// A newly opened centre reads the stored nickname.
		assertTrue(AppRun.texts(AppRun.open(UserCenterActivity.class, new Intent())).contains("西城老王"));
	}

	@Test
	public void phoneAndCodeLogTheVisitorInAsAPhoneUser() throws Exception {
		as("1003", User.TYPE_VISITOR, "");
		final AllLogin login = AppRun.open(AllLogin.class, new Intent());
		((EditText) login.findViewById(R.id.phonelogin_phoneEdt)).setText("13912345678");
		login.findViewById(R.id.phonelogin_validTxt).performClick();
		awaitToast(app.getString(R.string.get_valicode_success));
		((EditText) login.findViewById(R.id.phonelogin_validNumEdt)).setText(server.phoneCode("13912345678"));
		login.findViewById(R.id.phonelogin_phoneFinsh).performClick();
		// Success is the login screen finishing; the stored user must then be a phone user whose
		// server record carries the number.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		User stored = User.restore(app);
		assertEquals(User.TYPE_PHONE, stored.getLoginType());
		assertEquals("13912345678", server.user(stored.getId()).getString("phone_num"));
		assertTrue(AppRun.texts(AppRun.open(UserCenterActivity.class, new Intent())).contains("切换账号"));
	}

	@Test
	public void signedInQqAccountLogsInThroughThirdLogin() throws Exception {
		as("1003", User.TYPE_VISITOR, "");
		// A QQ account signed in on the Tencent side before the login screen opens; its gender
		// text must map to GENDER_GIRL.
		Tencent.signIn("qq-open-1", "QQ小白", "女", "http://q.example/1.png");
		final AllLogin login = AppRun.open(AllLogin.class, new Intent());
		login.findViewById(R.id.alllogin_qqLoginBtn).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		User stored = User.restore(app);
		assertEquals(User.TYPE_QQ, stored.getLoginType());
		assertEquals("QQ小白", stored.getNickName());
		assertEquals(User.GENDER_GIRL, stored.getGender());
		// The server keeps the open id prefixed by the login kind: 1: here for QQ, 2: for Weibo
		// below.
		assertEquals("1:qq-open-1", server.user(stored.getId()).getString("open_id"));
	}

	@Test
	public void authorizedWeiboAccountLogsInThroughThirdLogin() throws Exception {
		as("1003", User.TYPE_VISITOR, "");
		// Weibo gender f must also map to GENDER_GIRL, and its picture address becomes the server
		// avatar unchanged.
		ShareSDK.signIn(SinaWeibo.NAME, "wb-77", "微博小红", "f", "http://wb.example/77.png");
		final AllLogin login = AppRun.open(AllLogin.class, new Intent());
		login.findViewById(R.id.alllogin_sinaLoginBtn).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		User stored = User.restore(app);
		assertEquals(User.TYPE_SINA_WEIBO, stored.getLoginType());
		assertEquals("微博小红", stored.getNickName());
		assertEquals(User.GENDER_GIRL, stored.getGender());
		assertEquals("2:wb-77", server.user(stored.getId()).getString("open_id"));
		assertEquals("http://wb.example/77.png", server.user(stored.getId()).getString("avatar"));
	}

	@Test
	public void collectedShopsListedNewestFirst_aRowOpensTheShop() throws Exception {
		as("1001", User.TYPE_PHONE, "西城小鹿");
		UserCollectActivity collect = AppRun.open(UserCollectActivity.class, new Intent());
		// Three collected shops for 1001; row 0 is the newest, shop 201 in market 2, passed as int
		// extras.
		awaitRows(collect, R.id.xlist, 3);
		tapRow(collect, R.id.xlist, 0);
		Intent shop = shadowOf(collect).getNextStartedActivity();
		assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(201, shop.getIntExtra("extra_shop_id", -1));
		assertEquals(2, shop.getIntExtra("extra_market_id", -1));
	}

	@Test
	public void messagesPageByTen_aRowOpensItsPage() throws Exception {
		as("1001", User.TYPE_PHONE, "西城小鹿");
		UserMessageActivity messages = AppRun.open(UserMessageActivity.class, new Intent());
		// First page of ten; the footer at the adapter's last position loads the next page, which
		// brings the list to twelve.
		awaitRows(messages, R.id.xlist, 10);
		ListView list = (ListView) messages.findViewById(R.id.xlist);
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		awaitRows(messages, R.id.xlist, 12);
		// After the second page, row 0 is message 12, whose page is msg/m12.html under
		// RC.BASE_IMAGE.
		tapRow(messages, R.id.xlist, 0);
		// Opening the row shows a WebActivity with the message title and that page loaded.
		Activity web = AppRun.next(5000);
		assertTrue(web instanceof WebActivity);
		assertTrue(AppRun.texts(web).contains("您的评论收到回复"));
		assertEquals(RC.BASE_IMAGE + "msg/m12.html", shadowOf((WebView) web.findViewById(R.id.message_web)).getLastLoadedUrl());
	}

	@Test
	public void aRefusedNextPageCanBeAskedForAgain() throws Exception {
		as("1001", User.TYPE_PHONE, "西城小鹿");
		UserMessageActivity messages = AppRun.open(UserMessageActivity.class, new Intent());
		awaitRows(messages, R.id.xlist, 10);
		ListView list = (ListView) messages.findViewById(R.id.xlist);
		// This footer view is kept and clicked twice; the same object must still work after the
		// refusal.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		as("9999", User.TYPE_PHONE, "无名"); // an account the server doesn't know: the page is refused
		footer.performClick();
		awaitToast(app.getString(R.string.server_is_busy));
		// After the refusal the footer hint is back to setting_collect_seemore, so it can be
		// tapped again.
		assertEquals(app.getString(R.string.setting_collect_seemore),
				((TextView) footer.findViewById(R.id.xlistview_footer_hint_textview)).getText().toString());
		// With 1001 stored again, the same footer brings in the two missing rows.
		as("1001", User.TYPE_PHONE, "西城小鹿");
		footer.performClick();
		awaitRows(messages, R.id.xlist, 12);
	}

	@Test
	public void commentsAboutMeShowTheirDay_aLongOneExpandsOnOneTap() throws Exception {
		as("1001", User.TYPE_PHONE, "西城小鹿");
		// user 1002 replies to 1001's comment 1 with four lines
		post("Comment/add_comment", "{\"user_id\":\"1002\",\"type\":3,\"target\":1,\"content\":\"一\\n二\\n三\\n四\",\"request\":\"add_comment\"}");
		final UserMyWordsAct words = AppRun.open(UserMyWordsAct.class, new Intent());
		// Nine comments about 1001, the new reply among them.
		awaitRows(words, R.id.mywords_listview, 9);
		final ListView list = (ListView) words.findViewById(R.id.mywords_listview);
		// The first visible row is read only after its toggle shows the little_yellow color.
		await(new Callable<Boolean>() {
			public Boolean call() {
				View first = list.getChildAt(0);
				return first != null && ((TextView) first.findViewById(R.id.item_switch)).getCurrentTextColor()
						== words.getResources().getColor(R.color.little_yellow);
			}
		});
		View first = list.getChildAt(0);
		assertEquals("胡同老王", ((TextView) first.findViewById(R.id.item_from_nickname)).getText().toString());
		assertEquals(app.getString(R.string.reply_me), ((TextView) first.findViewById(R.id.item_space)).getText().toString());
		// The day must come from a real time: a year starting with 20, never the 1970 that a zero
		// time would give.
		assertTrue(((TextView) first.findViewById(R.id.item_time)).getText().toString().startsWith("20"));
		assertFalse(((TextView) first.findViewById(R.id.item_time)).getText().toString().startsWith("1970"));
		TextView toggle = (TextView) first.findViewById(R.id.item_switch);
		toggle.performClick();
		// One tap expands the row: the toggle reads close and the content allows 10 lines.
		assertEquals(app.getString(R.string.close), toggle.getText().toString());
		assertEquals(10, ((TextView) first.findViewById(R.id.item_content)).getMaxLines());
		// rows scrolled into view are recycled ones: each names its own sender, and only my replies a recipient
		list.setSelection(list.getCount() - 1);
		AppRun.pump(300);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// A reply_me row must come from someone other than the user, and only a reply row
			// shows a recipient; text left over in a recycled row fails this.
			boolean toMe = app.getString(R.string.reply_me).equals(((TextView) row.findViewById(R.id.item_space)).getText().toString());
			assertEquals(toMe, !"西城小鹿".equals(((TextView) row.findViewById(R.id.item_from_nickname)).getText().toString()));
			assertEquals(app.getString(R.string.reply).equals(((TextView) row.findViewById(R.id.item_space)).getText().toString()),
					((TextView) row.findViewById(R.id.item_to_nickname)).getText().length() > 0);
		}
	}

	@Test
	public void settingsSwitchInviteAndUpdateDownload() throws Exception {
		as("1002", User.TYPE_PHONE, "胡同老王");
		// A WeChat account signed in so the invite share can succeed.
		ShareSDK.signIn(Wechat.NAME, "wx-1002", "胡同老王", "m", null);
		ImageLoader.getInstance().clearDiskCache(); // nothing cached: clearing says so at once
		final MoreActivity more = AppRun.open(MoreActivity.class, new Intent());
		more.findViewById(R.id.setting_clearContainer).performClick();
		awaitToast(app.getString(R.string.no_cache_data));
		// Turning messages off must reach the server as msg_flag 0 and show unchecked in a newly
		// opened settings screen.
		more.findViewById(R.id.more_switchBtn).performClick();
		awaitToast("设置成功");
		assertEquals(0, server.user("1002").getIntValue("msg_flag"));
		MoreActivity reopened = AppRun.open(MoreActivity.class, new Intent());
		assertFalse(((android.widget.CompoundButton) reopened.findViewById(R.id.more_switchBtn)).isChecked());

		more.findViewById(R.id.setting_inviteFriends).performClick();
		// The invite dialog's WeChat entry shares; the server then records task 3 as done for
		// 1002.
		ShadowDialog.getLatestDialog().findViewById(R.id.more_weixinContainer).performClick();
		awaitToast(app.getString(R.string.share_success));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return server.user("1002").getJSONObject("tasks_done").containsKey("3");
			}
		});

		more.findViewById(R.id.setting_updateContainer).performClick();
		// The update answer is awaited; the offer dialog is recognised by its update_dialogOk
		// button.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog().findViewById(R.id.update_dialogOk) != null;
			}
		});
		Dialog offer = ShadowDialog.getLatestDialog();
		// The first child of the content container holds the first change line, numbered from 1.
		assertTrue(((TextView) ((android.view.ViewGroup) offer.findViewById(R.id.update_content_container)).getChildAt(0))
				.getText().toString().equals("1:新增积分商城"));
		offer.findViewById(R.id.update_dialogOk).performClick();
		// Accepting downloads assistant-1.1.apk to external storage; it is done when its length
		// matches the file under stubs/server/data, a path relative to the working directory.
		final File apk = new File(Environment.getExternalStorageDirectory(), "assistant-1.1.apk");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return apk.length() == new File("stubs/server/data/image/update/assistant-1.1.apk").length();
			}
		});

		// These two entries start their screens directly.
		more.findViewById(R.id.setting_feedBackContainer).performClick();
		assertEquals(FeedBackActivity.class.getName(), started(more));
		more.findViewById(R.id.setting_aboutContainer).performClick();
		assertEquals(AboutActivity.class.getName(), started(more));
	}

	@Test
	public void feedbackIsSent_sensitiveWordsAndEmptyTextRefused() throws Exception {
		as("1002", User.TYPE_PHONE, "胡同老王");
		FeedBackActivity feedback = AppRun.open(FeedBackActivity.class, new Intent());
		EditText content = (EditText) feedback.findViewById(R.id.feed_backContent);
		View send = feedback.findViewById(R.id.feed_backCommitBtn);
		// Blank text is refused at once with no request, so the toast is checked without waiting.
		content.setText("  ");
		send.performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		// Text with a sensitive word is refused and valid text accepted; only the last reaches the
		// server, so exactly one suggestion is stored.
		content.setText("这里可以赌博吗");
		send.performClick();
		awaitToast("敏感词汇");
		content.setText("希望多些停车位");
		send.performClick();
		awaitToast("反馈成功");
		assertEquals(1, server.suggestions().size());
		assertEquals("希望多些停车位", server.suggestions().get(0).getString("content"));
	}

	@Test
	public void aboutShowsItsPage_theWebAddressOpens() throws Exception {
		AboutActivity about = AppRun.open(AboutActivity.class, new Intent());
		assertTrue(AppRun.texts(about).containsAll(Arrays.asList("关于我们", "客服电话", "官方网站")));
		// The web address opens WebViewActivity with share_site_url in its url extra.
		about.findViewById(R.id.about_url).performClick();
		Intent web = shadowOf(about).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(app.getString(R.string.share_site_url), web.getStringExtra("url"));
	}

	@Test
	public void memberCardPage_homeButton() throws Exception {
		MyVipActivity vip = AppRun.open(MyVipActivity.class, new Intent());
		assertTrue(AppRun.texts(vip).contains("我的会员卡"));
		// The title's right button goes home.
		vip.findViewById(R.id.title_rightContainer).performClick();
		assertEquals(MainActivity.class.getName(), started(vip));
	}

	// ---- the rules these jobs rest on ----

	@Test
	public void loginRefusals_missingPhoneOrCode_badPhone_wrongCode_noSignedInAccount() throws Exception {
		as("1003", User.TYPE_VISITOR, "");
		PhoneLoginActivity login = AppRun.open(PhoneLoginActivity.class, new Intent());
		EditText phone = (EditText) login.findViewById(R.id.phonelogin_phoneEdt);
		EditText code = (EditText) login.findViewById(R.id.phonelogin_validNumEdt);
		View getCode = login.findViewById(R.id.phonelogin_validTxt);
		View finish = login.findViewById(R.id.phonelogin_phoneFinsh);
		// Finish starts disabled; performClick is used regardless, so the phone check behind it is
		// still reached.
		assertFalse(finish.isEnabled());
		getCode.performClick();
		assertEquals(app.getString(R.string.phone_cant_empty), ShadowToast.getTextOfLatestToast());
		code.setText("123456");
		finish.performClick();
		assertEquals(app.getString(R.string.phone_cant_empty), ShadowToast.getTextOfLatestToast());
		// Five digits fail the phone format check.
		phone.setText("12345");
		getCode.performClick();
		awaitToast("手机号格式不正确");
		// A valid number with a code that was never issued: wrong code, and the screen stays open.
		phone.setText("13912345678");
		finish.performClick();
		awaitToast("验证码错误");
		assertFalse(login.isFinishing());

		AllLogin all = AppRun.open(AllLogin.class, new Intent());
		// No WeChat account signed in gives grant_err; with no QQ account nothing happens within
		// 500, and the stored visitor 1003 is left unchanged.
		all.findViewById(R.id.alllogin_wxLoginBtn).performClick();
		awaitToast(app.getString(R.string.grant_err));
		all.findViewById(R.id.alllogin_qqLoginBtn).performClick();
		AppRun.pump(500);
		assertFalse(all.isFinishing());
		assertEquals(User.TYPE_VISITOR, User.restore(app).getLoginType());
		assertEquals("1003", User.restore(app).getId());
	}

	@Test
	public void switchAccountLogsOutIntoANewStoredVisitor() throws Exception {
		as("1001", User.TYPE_PHONE, "西城小鹿");
		final UserCenterActivity centre = AppRun.open(UserCenterActivity.class, new Intent());
		assertTrue(AppRun.texts(centre).containsAll(Arrays.asList("西城小鹿", "切换账号")));
		// For a signed-in user the title's right button asks to switch; confirming logs out.
		centre.findViewById(R.id.title_rightContainer).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.usercenter_logout_ok).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return User.restore(app).getLoginType() == User.TYPE_VISITOR;
			}
		});
		// The new visitor has a fresh id, which the server knows as a visitor, and the open centre
		// updates to show it.
		String id = User.restore(app).getId();
		assertNotEquals("1001", id);
		assertEquals(User.TYPE_VISITOR, server.user(id).getIntValue("login_type"));
		assertTrue(AppRun.texts(centre).containsAll(Arrays.asList("游客: " + id, "马上登陆")));
	}

	@Test
	public void deletingAMessageRemovesItHereAndOnTheServer() throws Exception {
		as("1001", User.TYPE_PHONE, "西城小鹿");
		UserMessageActivity messages = AppRun.open(UserMessageActivity.class, new Intent());
		awaitRows(messages, R.id.xlist, 10);
		// v_show_more reveals the row's delete button; row builds a new view, so delete being
		// visible on the second fetch shows the revealed state is held by the adapter.
		row(messages, R.id.xlist, 0).findViewById(R.id.v_show_more).performClick();
		View first = row(messages, R.id.xlist, 0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.delete).getVisibility());
		first.findViewById(R.id.delete).performClick();
		// Deleting message 12 leaves nine rows with the next message first, and adds 12 to the
		// server's deleted_msgs.
		awaitRows(messages, R.id.xlist, 9);
		assertEquals("您的兑换已成功", ((TextView) row(messages, R.id.xlist, 0).findViewById(R.id.tv_title)).getText().toString());
		assertTrue(server.user("1001").getJSONArray("deleted_msgs").contains(12));
	}

	@Test
	public void updateLevels_newestSaysSo_forcedDownloadsAtOnceAndCannotBeCancelled() throws Exception {
		as("1002", User.TYPE_PHONE, "胡同老王");
		// The package's own versionCode is changed in place; at 2 the check reports
		// already_newest.
		PackageInfo own = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		own.versionCode = 2;
		MoreActivity more = AppRun.open(MoreActivity.class, new Intent());
		more.findViewById(R.id.setting_updateContainer).performClick();
		awaitToast(app.getString(R.string.already_newest));

		// At 0 the same check goes straight to a progress dialog that cannot be cancelled, and the
		// apk appears.
		own.versionCode = 0;
		more.findViewById(R.id.setting_updateContainer).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog().findViewById(R.id.progress) != null;
			}
		});
		assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
		final File apk = new File(Environment.getExternalStorageDirectory(), "assistant-1.1.apk");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return apk.isFile();
			}
		});
	}

	@Test
	public void messageSwitchTurnsBackWhenTheServerRefuses() throws Exception {
		// 99999 is unknown to the server, so the change is refused.
		as("99999", User.TYPE_PHONE, "");
		MoreActivity more = AppRun.open(MoreActivity.class, new Intent());
		final android.widget.CompoundButton sw = (android.widget.CompoundButton) more.findViewById(R.id.more_switchBtn);
		assertTrue(sw.isChecked());
		// The switch starts checked; after the refusal it must be checked again.
		sw.performClick();
		awaitToast("设置失败");
		assertTrue(sw.isChecked());
	}

	/** A call to the server by another device (here: another user's reply). */
	private static void post(String path, String json) throws Exception {
		// Requests go to RC.URL_BASE followed by the path.
		HttpURLConnection c = (HttpURLConnection) new URL(RC.URL_BASE + "/" + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		// The body is the object wrapped in a JSON array and encoded as UTF-8; any status other
		// than 200 fails the test.
		out.write(("[" + json + "]").getBytes(StandardCharsets.UTF_8));
		out.close();
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}
}
