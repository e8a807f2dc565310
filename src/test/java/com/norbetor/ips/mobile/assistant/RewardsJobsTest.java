/*
 * Drives the tasks, score history, coupons, gift exchange, lottery, scanner and share screens
 * under Robolectric against the test server that AppRun.begin returns. Tests read a user's
 * server-side score back with server.score. setUp resets the server, signs the three share
 * platforms in with null details, clears TaskDetailActivity.isTaskRefresh and logs in user 1001
 * with 520 points; tests that need another user call login again. tab selects a pager page and
 * returns that fragment's list, and exchange works a gift's button and its code dialog.
 * startCamera and showFrame feed the scanner by firing the preview surface callbacks and handing
 * the camera a built NV21 frame.
 */
package com.norbetor.ips.mobile.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norbetor.ips.mobile.assistant.activity.CouponActivity;
import com.norbetor.ips.mobile.assistant.activity.GiftInfoActivity;
import com.norbetor.ips.mobile.assistant.activity.MyTaskActivity;
import com.norbetor.ips.mobile.assistant.activity.ScanActivity;
import com.norbetor.ips.mobile.assistant.activity.ScoreListActivity;
import com.norbetor.ips.mobile.assistant.activity.ScoreRuleActivity;
import com.norbetor.ips.mobile.assistant.activity.ShareActivity;
import com.norbetor.ips.mobile.assistant.activity.TaskDetailActivity;
import com.norbetor.ips.mobile.assistant.bean.User;
import com.norbetor.ips.mobile.assistant.share.ShareUtils;
import com.norbetor.ips.mobile.assistant.utils.AssestUtils;
import com.norbetor.ips.mobile.assistant.view.ExchangeGiftConfirmDialog;
import com.norbetor.ips.mobile.assistant.view.ExchangeGiftLoginDialog;
import com.norbetor.ips.mobile.assistant.view.LotteryExchangeGiftConfirmDialog;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import server.Server;

/** Tasks, scores, coupons, gifts, scan, share; exchange outcomes, tab types, scan results. */
@RunWith(RobolectricTestRunner.class)
public class RewardsJobsTest {
	/**
	 * Kept so tests can compare a user's score on the server with the app's own copy.
	 */
	private Server server;

	@Before
	public void setUp() throws Exception {
		server = AppRun.begin();
		server.reset();
		for (String name : new String[] { Wechat.NAME, QZone.NAME, SinaWeibo.NAME }) {
			ShareSDK.signIn(name, null, null, null, null);
		}
		// isTaskRefresh is static, so it is cleared here or a value set in one test would carry
		// into the next.
		TaskDetailActivity.isTaskRefresh = false;
		login("1001", 520);
	}

	/** The app's user (in memory), as after a phone login. */
	private static User login(String id, int score) {
		// logout runs before the fields are set, so each login starts from a logged-out user
		// rather than altering the previous one.
		User.getInstance(RuntimeEnvironment.getApplication()).logout();
		User user = User.getInstance(RuntimeEnvironment.getApplication());
		user.setId(id);
		// The token is built from the id, so each user gets a distinct one: id 1001 gives a1001
		// followed by the fixed suffix.
		user.setToken("a" + id + "c0ffee");
		user.setLoginType(User.TYPE_PHONE);
		user.setScore(score);
		return user;
	}

	private static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Drops a header or footer wrapper so getCount counts data rows only.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static void awaitRows(final ListView list, final int n) throws Exception {
		try {
			AppRun.pump(new Callable<Boolean>() {
				public Boolean call() {
					// The adapter can be missing while the fragment is still loading, so a null
					// adapter counts as not ready.
					return rows(list) != null && rows(list).getCount() == n;
				}
			}, 10000);
		} catch (AssertionError e) {
			// pump reports a timeout as an AssertionError. It is replaced by one that gives the
			// actual row count (null when there was no adapter) beside the expected count.
			throw new AssertionError("rows: " + (rows(list) == null ? null : rows(list).getCount()) + ", expected " + n);
		}
	}

	private static void awaitVisible(final View view) throws Exception {
		AppRun.pump(new Callable<Boolean>() {
			public Boolean call() {
				return view.getVisibility() == View.VISIBLE;
			}
		}, 10000);
	}

	private static void awaitText(final Activity a, final String text) throws Exception {
		AppRun.pump(new Callable<Boolean>() {
			public Boolean call() {
				return AppRun.texts(a).contains(text);
			}
		}, 10000);
	}

	/** The list of a pager's tab (ScoreListActivity, CouponActivity), after showing that tab. */
	private static ListView tab(FragmentActivity a, int position, int listId) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		// The page is selected first, as a swipe would do. Only then is its list found through the
		// adapter's fragment for that position.
		pager.setCurrentItem(position);
		return (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(listId);
	}

	private static String rowText(ListView list, int position, int textId) {
		return ((TextView) rows(list).getView(position, null, list).findViewById(textId)).getText().toString();
	}

	/** Taps the gift's button and types the code the exchange dialog asks for. */
	private static Dialog exchange(final GiftInfoActivity gift) throws Exception {
		AppRun.pump(new Callable<Boolean>() {
			public Boolean call() {
				// The price ending in 积分 shows that the gift's details have loaded, so the button
				// is only used after that.
				return ((TextView) gift.findViewById(R.id.gift_score)).getText().toString().endsWith("积分");
			}
		}, 10000);
		gift.findViewById(R.id.gift_duihuan).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ExchangeGiftConfirmDialog);
		((EditText) dialog.findViewById(R.id.et)).setText(((TextView) dialog.findViewById(R.id.tv)).getText());
		dialog.findViewById(R.id.bt_ok).performClick();
		// The dialog is returned so the caller can wait for its success or not-enough panel.
		return dialog;
	}

	// ---------------------------------------------------------------- the jobs

	@Test
	public void tasksShowDoneOnesAndAnInviteEarnsItsScore() throws Exception {
		MyTaskActivity tasks = AppRun.open(MyTaskActivity.class, new Intent());
		ListView list = (ListView) tasks.findViewById(R.id.myTask_Data);
		// There are two rows. In the first row, the first task (安装激活) is done and shows its tick,
		// and the third task, the invite, earns +10 but has no tick yet.
		awaitRows(list, 2);
		View row = rows(list).getView(0, null, list);
		assertEquals("安装激活", ((TextView) row.findViewById(R.id.mytask_frist).findViewById(R.id.tv1)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.mytask_frist).findViewById(R.id.gou).getVisibility());
		View invite = row.findViewById(R.id.mytask_third);
		assertEquals("+10", ((TextView) invite.findViewById(R.id.tv_score)).getText().toString());
		assertEquals(View.GONE, invite.findViewById(R.id.gou).getVisibility());

		invite.performClick();
		Activity detail = AppRun.next(5000);
		assertTrue(detail instanceof TaskDetailActivity);
		assertTrue(AppRun.texts(detail).containsAll(Arrays.asList("邀请好友", "+10", detail.getString(R.string.friend_rule))));

		// With a bound account the invite is shared at once. Success raises user 1001 on the
		// server from 520 to 530, the invite's 10 points.
		ShareSDK.signIn(Wechat.NAME, "wx-1001", "西城小鹿", "f", null);
		detail.findViewById(R.id.invite_frientBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.more_weixinContainer).performClick();
		AppRun.pump(new Callable<Boolean>() {
			public Boolean call() {
				return server.score("1001") == 530;
			}
		}, 10000);
		assertEquals(detail.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scoreHistoryLoadsEachTabAndOpensTheRules() throws Exception {
		ScoreListActivity scores = AppRun.open(ScoreListActivity.class, new Intent());
		ListView all = tab(scores, 0, R.id.hava_list);
		// The all and income tabs hold 10 rows each and the spending tab holds 4, whose first row
		// shows -20.
		awaitRows(all, 10);
		assertEquals("每日登录", rowText(all, 0, R.id.score_name));
		ListView in = tab(scores, 1, R.id.hava_list);
		awaitRows(in, 10);
		ListView out = tab(scores, 2, R.id.hava_list);
		awaitRows(out, 4);
		assertEquals("-20", rowText(out, 0, R.id.score_num));

		scores.findViewById(R.id.title_rightContainer).performClick();
		assertEquals(ScoreRuleActivity.class.getName(), shadowOf(scores).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void couponsInThreeTabsOpenTheirGift() throws Exception {
		CouponActivity coupons = AppRun.open(CouponActivity.class, new Intent());
		ListView notUsed = tab(coupons, 0, R.id.notused_list);
		awaitRows(notUsed, 3);
		// 20251203 is the exchange code of the first unused coupon.
		assertEquals("20251203", rowText(notUsed, 0, R.id.coupon_exchangeCodeTxt));
		awaitRows(tab(coupons, 1, R.id.hava_list), 2);
		awaitRows(tab(coupons, 2, R.id.overdeu_list), 1);

		notUsed.performItemClick(rows(notUsed).getView(0, null, notUsed), 0, 0);
		Activity gift = AppRun.next(5000);
		assertTrue(gift instanceof GiftInfoActivity);
		awaitText(gift, "已兑换");
		assertTrue(AppRun.texts(gift).containsAll(Arrays.asList("20251203", "20积分")));
		// the coupon's QR code, which the page shows on a tap, holds its exchange code
		gift.findViewById(R.id.erweima_container).performClick();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.erweimaImg).isShown());
		// The QR image is read from the URL the gift page got as exchange_url, then decoded with
		// ZXing; it must give back the same exchange code.
		BufferedImage qr = ImageIO.read(new URL(gift.getIntent().getStringExtra("exchange_url")));
		// getRGB packs pixels row by row with a stride equal to the width, the layout
		// RGBLuminanceSource expects.
		int[] pixels = qr.getRGB(0, 0, qr.getWidth(), qr.getHeight(), null, 0, qr.getWidth());
		assertEquals("20251203", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
	}

	@Test
	public void exchangeLowersTheScoreAndAVisitorIsAskedToLogIn() throws Exception {
		GiftInfoActivity gift = AppRun.open(GiftInfoActivity.class, new Intent().putExtra("coupon_id", 201));
		awaitText(gift, "兑换后可获得优衣库50元代金券。");
		assertTrue(AppRun.texts(gift).containsAll(Arrays.asList("200积分", "立即兑换")));

		Dialog dialog = exchange(gift);
		// Gift 201 costs 200, so user 1001 goes from 520 to 320, both on the server and in the
		// stored user that User.restore reads.
		awaitVisible(dialog.findViewById(R.id.success_container));
		assertEquals(320, server.score("1001"));
		assertEquals(320, User.restore(gift).getScore());

		// Once the user is a visitor, the same button opens the login dialog instead of the
		// exchange dialog.
		User.getInstance(gift).setLoginType(User.TYPE_VISITOR);
		gift.findViewById(R.id.gift_duihuan).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ExchangeGiftLoginDialog);
	}

	@Test
	public void scanningAGiftCodeOpensTheGift() throws Exception {
		ScanActivity scan = AppRun.open(ScanActivity.class, new Intent());
		Camera camera = startCamera(scan);
		// A code holding JSON with a request field and a gift id is taken as a gift link. The
		// scanner finishes and opens the gift page with that id as coupon_id.
		showFrame(scan, camera, "{\"request\":\"eguang\",\"id\":201}");
		Activity gift = AppRun.next(10000);
		assertTrue(scan.isFinishing());
		assertEquals(201, gift.getIntent().getIntExtra("coupon_id", -1));
		awaitText(gift, "兑换后可获得优衣库50元代金券。");
	}

	@Test
	public void shareToWeiboAsksToTapAgainAfterBindingThenShares() throws Exception {
		// copyIcon puts the icon at AssestUtils.iconPath, so the share screen has an image file to
		// send.
		AssestUtils.copyIcon(RuntimeEnvironment.getApplication());
		ShareActivity share = AppRun.open(ShareActivity.class,
				new Intent().putExtra("content", "好店推荐").putExtra("filepath", AssestUtils.iconPath));
		assertTrue(AppRun.texts(share).contains("好店推荐"));

		// The first tap finds the platform unbound. Binding it during that tap makes the screen
		// ask for another tap instead of sharing.
		share.findViewById(R.id.title_rightContainer).performClick();
		ShareSDK.signIn(SinaWeibo.NAME, "wb-1001", "西城小鹿", "f", null); // the user binds the account
		AppRun.pump(500);
		assertEquals(share.getString(R.string.click_again_after_bound), ShadowToast.getTextOfLatestToast());

		((EditText) share.findViewById(R.id.shareContentEdt)).setText("好店推荐：西单大悦城");
		share.findViewById(R.id.title_rightContainer).performClick();
		AppRun.pump(500);
		assertEquals(share.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
		// The platform receives the edited text, not the content the screen opened with.
		assertEquals("好店推荐：西单大悦城", ShareSDK.getPlatform(SinaWeibo.NAME).getSharedText());
	}

	// ---------------------------------------------------------------- the rules they rest on

	@Test
	public void exchangeWithTooFewPointsOffersTasksAndAWrongCodeSendsNothing() throws Exception {
		// User 1002 has 80 points, below the gift's 200, so the not-enough panel shows and the
		// server score stays at 80.
		login("1002", 80);
		GiftInfoActivity gift = AppRun.open(GiftInfoActivity.class, new Intent().putExtra("coupon_id", 201));
		Dialog dialog = exchange(gift);
		awaitVisible(dialog.findViewById(R.id.notEnoughContainer));
		assertEquals(80, server.score("1002"));
		dialog.findViewById(R.id.notEnoughEarn).performClick();
		assertEquals(MyTaskActivity.class.getName(), shadowOf(gift).getNextStartedActivity().getComponent().getClassName());

		gift.findViewById(R.id.gift_duihuan).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et)).setText("12");
		dialog.findViewById(R.id.bt_ok).performClick();
		assertEquals("输入验证码不对，请重新输入", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.exchange_container).getVisibility());
	}

	@Test
	public void soldOutOrUnknownGiftCannotBeExchanged() throws Exception {
		// Gift 212 is sold out: the page shows 已兑完 and the button is disabled.
		GiftInfoActivity gift = AppRun.open(GiftInfoActivity.class, new Intent().putExtra("coupon_id", 212));
		awaitText(gift, "已兑完");
		assertFalse(gift.findViewById(R.id.gift_duihuan).isEnabled());

		// An unknown gift id shows the 没有这个礼品 toast, and its button then opens no exchange dialog.
		final GiftInfoActivity unknown = AppRun.open(GiftInfoActivity.class, new Intent().putExtra("coupon_id", 999));
		AppRun.pump(new Callable<Boolean>() {
			public Boolean call() {
				return "没有这个礼品".equals(ShadowToast.getTextOfLatestToast());
			}
		}, 10000);
		unknown.findViewById(R.id.gift_duihuan).performClick();
		assertFalse(ShadowDialog.getLatestDialog() instanceof ExchangeGiftConfirmDialog);
	}

	@Test
	public void aDrawSpendsItsPointsAndTheScoreNeverGoesNegative() throws Exception {
		login("1002", 5); // the stored score is behind the server's 80
		GiftInfoActivity gift = AppRun.open(GiftInfoActivity.class, new Intent().putExtra("coupon_id", 101));
		awaitText(gift, "立即抽奖");
		gift.findViewById(R.id.gift_duihuan).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof LotteryExchangeGiftConfirmDialog);
		dialog.findViewById(R.id.bt_ok).performClick();
		// The exchange panel hiding marks the draw as finished.
		AppRun.pump(new Callable<Boolean>() {
			public Boolean call() {
				return dialog.findViewById(R.id.exchange_container).getVisibility() != View.VISIBLE;
			}
		}, 10000);
		// The draw costs 20 on the server, taking 80 to 60. Taking 20 from the local 5 would go
		// below zero, so the local score is held at 0.
		assertEquals(60, server.score("1002"));
		assertEquals(0, User.getInstance(gift).getScore());
	}

	@Test
	public void aFailedScorePageIsAskedForAgain() throws Exception {
		login("9999", 0); // unknown to the server: the page fails
		ScoreListActivity scores = AppRun.open(ScoreListActivity.class, new Intent());
		ListView all = tab(scores, 0, R.id.hava_list);
		AppRun.pump(1500);
		assertEquals(0, rows(all).getCount());

		// The failed first page left the list empty. With a known id, the load-more footer asks
		// for the page again and fills 10 rows.
		User.getInstance(scores).setId("1001");
		all.getAdapter().getView(all.getAdapter().getCount() - 1, null, all).performClick(); // load more
		awaitRows(all, 10);
	}

	@Test
	public void aScorePageWithAnItemLackingItsNameAddsNoneOfItsItems() throws Exception {
		login("1003", 25); // the older of its two records has no name
		ScoreListActivity scores = AppRun.open(ScoreListActivity.class, new Intent());
		ListView all = tab(scores, 0, R.id.hava_list);
		AppRun.pump(1500);
		// One item without its name drops the whole page, so the list stays empty.
		assertEquals(0, rows(all).getCount());
	}

	@Test
	public void theSpendingTabIsNotFetchedAgainOnEachVisit() throws Exception {
		ScoreListActivity scores = AppRun.open(ScoreListActivity.class, new Intent());
		awaitRows(tab(scores, 0, R.id.hava_list), 10);
		awaitRows(tab(scores, 2, R.id.hava_list), 4);
		// Toasts are cleared after both tabs have loaded. Visiting them again must show no new
		// toast within 1.5 s, which the test takes to mean nothing was fetched again.
		ShadowToast.reset();
		tab(scores, 0, R.id.hava_list);
		tab(scores, 2, R.id.hava_list);
		AppRun.pump(1500);
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void aSheetShareReportsTheShareTask() throws Exception {
		Activity any = AppRun.open(ScoreRuleActivity.class, new Intent());
		ShareSDK.signIn(QZone.NAME, "qz-1001", "西城小鹿", "f", null);
		AssestUtils.copyIcon(any);
		// showDialogShare opens the share sheet. Sharing through the QQ entry reports the share
		// task, raising 1001 from 520 to 525.
		ShareUtils.showDialogShare(any, "好店", "快来逛", AssestUtils.iconPath);
		ShadowDialog.getLatestDialog().findViewById(R.id.more_qqContainer).performClick();
		AppRun.pump(new Callable<Boolean>() {
			public Boolean call() {
				return server.score("1001") == 525;
			}
		}, 10000);
	}

	@Test
	public void scanShowsOtherTextAndRetriesFramesWithoutACode() throws Exception {
		ScanActivity scan = AppRun.open(ScanActivity.class, new Intent());
		Camera camera = startCamera(scan);
		showFrame(scan, camera, null); // nothing to read: the next frame is asked for
		showFrame(scan, camera, "hello");
		final TextView text = (TextView) scan.findViewById(R.id.tv_scan);
		AppRun.pump(new Callable<Boolean>() {
			public Boolean call() {
				return "hello".equals(text.getText().toString());
			}
		}, 10000);
		// Text that is not a gift link is shown in tv_scan, and the scanner stays open with its
		// preview stopped.
		assertFalse(scan.isFinishing());
		assertFalse(shadowOf(camera).isPreviewing());
	}

	// ---------------------------------------------------------------- the camera

	/** The preview's surface is created, so the scanner opens the camera. */
	private static Camera startCamera(ScanActivity scan) {
		SurfaceView surface = (SurfaceView) scan.findViewById(R.id.surface);
		// Each callback registered on the fake holder is told the surface exists, which makes the
		// scanner open the camera.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		// cameraManager and its camera are private fields, so reflection is used to reach the
		// Camera the scanner opened.
		Object manager = ReflectionHelpers.getField(scan, "cameraManager");
		return ReflectionHelpers.getField(manager, "camera");
	}

	/** The camera delivers one NV21 frame showing a QR code of text (blank for null) inside the scan box. */
	private static void showFrame(ScanActivity scan, Camera camera, String text) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		int w = size.width, h = size.height;
		// NV21 holds a full-size luminance plane followed by half as many bytes of interleaved
		// chroma: for 640x480 that is 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[w * h * 3 / 2];
		// Chroma is set to the neutral 0x80 and all of luminance to 0xff, which gives a plain
		// white picture.
		Arrays.fill(frame, (byte) 0x80);
		Arrays.fill(frame, 0, w * h, (byte) 0xff);
		if (text != null) {
			Object manager = ReflectionHelpers.getField(scan, "cameraManager");
			android.graphics.Rect box = ReflectionHelpers.callInstanceMethod(manager, "getFramingRectInFrame");
			// The code takes 80% of the box's shorter side, leaving a margin inside the box: a
			// 400x300 box gives a 240 px code.
			int side = Math.min(box.width(), box.height()) * 8 / 10;
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
			// The code is centred in the box. Each dark module is written as luminance 0 at row
			// top+y and column left+x of the luminance plane.
			int left = box.centerX() - side / 2, top = box.centerY() - side / 2;
			for (int y = 0; y < side; y++) {
				for (int x = 0; x < side; x++) {
					if (code.get(x, y)) {
						frame[(top + y) * w + left + x] = 0;
					}
				}
			}
		}
		// The frame goes to the preview callback the scanner registered.
		shadowOf(camera).invokePreviewCallback(frame);
		// With no code there is nothing to decode, and the scanner asks for another frame. The 500
		// ms pump lets that request happen before the next frame arrives.
		if (text == null) {
			AppRun.pump(500);
		}
	}
}
