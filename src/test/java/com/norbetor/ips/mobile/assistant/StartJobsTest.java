/*
 * Drives the app's start path and its action recording under Robolectric, with a server object
 * from AppRun.begin answering requests and keeping what arrives. Tests either launch the splash
 * and follow it to home, or open one screen directly and check the intents it starts. The upload
 * tests switch the emulated network through one shared static NetworkInfo and poll the server's
 * received actions. To leave no records behind, they reach into the private queue and database of
 * UserBehaviorUtils, so those field names are part of what the tests depend on.
 */
package com.norbetor.ips.mobile.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;

import com.norbetor.ips.mobile.assistant.activity.FindActivity;
import com.norbetor.ips.mobile.assistant.activity.MainActivity;
import com.norbetor.ips.mobile.assistant.activity.SplashActivity;
import com.norbetor.ips.mobile.assistant.bean.User;
import com.norbetor.ips.mobile.assistant.user.behavior.UserBehaviorDbUtils;
import com.norbetor.ips.mobile.assistant.user.behavior.UserBehaviorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.alibaba.fastjson.JSONObject;

import server.Server;

/** Start, home, recorded actions. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
	/**
	 * Set anew before every test; the start and upload checks read its users and actions.
	 */
	private Server server;

	@Before
	public void setUp() throws Exception {
		server = AppRun.begin();
	}

	/**
	 * Takes only the first activity after the splash and fails unless it is home, so any extra
	 * screen in between breaks every test that uses this.
	 */
	private MainActivity startFromLauncher() throws Exception {
		AppRun.open(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		Activity home = AppRun.next(20000);
		assertTrue(home instanceof MainActivity);
		return (MainActivity) home;
	}

	@Test
	public void newUserGetsVisitorAndReachesHomeWithNineTiles() throws Exception {
		// With no stored user, the start path must create a visitor that the server also knows by
		// id.
		MainActivity home = startFromLauncher();
		User user = User.getInstance(home);
		assertEquals(User.TYPE_VISITOR, user.getLoginType());
		assertTrue(server.user(user.getId()) != null);
		// Nine tiles; the tile test below depends on this order.
		assertEquals(9, ((GridView) home.findViewById(R.id.gv_home)).getAdapter().getCount());
		assertTrue(AppRun.texts(home).contains("会员"));
	}

	@Test
	public void storedUserLoadsItsInfoFromServer() throws Exception {
		// Stored before launch so the splash finds phone user 1001 and loads its profile instead
		// of creating a visitor.
		User user = User.getInstance(RuntimeEnvironment.getApplication());
		user.setId("1001");
		user.setLoginType(User.TYPE_PHONE);
		user.store(RuntimeEnvironment.getApplication());
		startFromLauncher();
		assertEquals("西城小鹿", User.getInstance(RuntimeEnvironment.getApplication()).getNickName());
	}

	@Test
	public void eachTileAndSearchOpenTheirScreens() throws Exception {
		// Opened directly, without the splash, since only the started intents are checked.
		MainActivity home = AppRun.open(MainActivity.class, new Intent());
		GridView grid = (GridView) home.findViewById(R.id.gv_home);
		// Parallel to tile positions 0 to 8; two tiles share WebViewActivity and two share
		// NewsActivity, so only the class is checked, not the extras.
		String[] screens = { "NewsActivity", "MallActivity", "RecommendSelectionActivity", "StreetListActivity",
				"OldListActivity", "WebViewActivity", "WebViewActivity", "NewsActivity", "UserCenterActivity" };
		for (int i = 0; i < screens.length; i++) {
			// getNextStartedActivity pops the intent, so each pass of the loop sees only the start
			// caused by its own tile.
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			Intent started = shadowOf(home).getNextStartedActivity();
			assertTrue(started.getComponent().getClassName().endsWith("." + screens[i]));
		}
		home.findViewById(R.id.title_rightContainer).performClick();
		assertEquals(FindActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// One back press only shows the toast; the activity must stay open, so leaving takes a
		// second press.
		home.onBackPressed();
		assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
	}

	@Test
	public void recordedActionsAreUploaded() throws Exception {
		startFromLauncher();
		// Recorded after home is shown, so the server already knows the user; pump polls until the
		// value 10305 arrives.
		UserBehaviorUtils.addAction(RuntimeEnvironment.getApplication(), "open_map", "10305");
		AppRun.pump(new Callable<Boolean>() {
			public Boolean call() {
				return server.actions().toString().contains("10305");
			}
		}, 10000);
	}

	/**
	 * Kept once: after the network is turned off, getActiveNetworkInfo no longer returns it, so it
	 * could not be taken again.
	 */
	private static NetworkInfo wifi;

	/** The device loses or regains its network, as the system announces it. */
	private static void network(boolean on) {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (wifi == null) {
			wifi = cm.getActiveNetworkInfo();
		}
		// A null active network is how the shadow reports no connection; the broadcast lets the
		// app's connectivity receivers react, and idling the main looper delivers it before this
		// returns.
		shadowOf(cm).setActiveNetworkInfo(on ? wifi : null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The values of this action that the server got from this user, in order. */
	private List<String> uploaded(String userId, String action) {
		List<String> values = new ArrayList<String>();
		// Filters on both user and action, so uploads under another id, such as 9999 below, never
		// count.
		for (JSONObject a : server.actions()) {
			if (userId.equals(a.getString("user_id")) && action.equals(a.getString("action"))) {
				values.add(a.getString("value"));
			}
		}
		return values;
	}

	@Test
	public void actionsRecordedOfflineAreUploadedWhenTheNetworkReturns() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The id is set on the instance, not stored, and the uploads go out as 1001.
		User.getInstance(app).setId("1001");
		network(false);
		// 5050 records, m0 to m5049, are added while no network is reported.
		for (int i = 0; i < 5050; i++) {
			UserBehaviorUtils.addAction(app, "open_map", "m" + i);
		}
		network(true);
		// the records the queue had no room for are kept, and go first when the network returns again
		network(false);
		// m5049 is the last value recorded, so waiting for it covers the records that only go out
		// on this second return.
		network(true);
		AppRun.pump(new Callable<Boolean>() {
			public Boolean call() {
				return uploaded("1001", "open_map").contains("m5049");
			}
		}, 20000);
		// a new device has none of these records; the app would keep uploading them into the next test
		ReflectionHelpers.<BlockingQueue<?>>getField(UserBehaviorUtils.getInstance(), "blockingQueue").clear();
		ReflectionHelpers.<UserBehaviorDbUtils>getStaticField(UserBehaviorUtils.class, "dbUtils").deleteAll();
	}

	@Test
	public void aRefusedUploadIsSentOnceMoreWhenTheNetworkReturns() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		User.getInstance(app).setId("9999"); // unknown to the server: the upload is refused
		UserBehaviorUtils.addAction(app, "d_scan", "again");
		// Gives the refused upload time to happen while the id is still 9999.
		AppRun.pump(1000);
		// Switched before the network returns, so the retried record is expected under 1001.
		User.getInstance(app).setId("1001");
		network(false);
		network(true);
		AppRun.pump(new Callable<Boolean>() {
			public Boolean call() {
				return uploaded("1001", "d_scan").size() == 1;
			}
		}, 10000);
		// A further return of the network must not send it again: exactly one value, the original
		// one.
		network(false);
		network(true);
		AppRun.pump(1500);
		assertEquals(Arrays.asList("again"), uploaded("1001", "d_scan"));
	}

	@Test
	public void enterOnTheGuideOpensHomeOnce() throws Exception {
		final SplashActivity splash = AppRun.open(SplashActivity.class, new Intent());
		// Waits until the splash's private isAllDataGot flag is true before touching the enter
		// button.
		AppRun.pump(new Callable<Boolean>() {
			public Boolean call() {
				return ReflectionHelpers.<Boolean>getField(splash, "isAllDataGot");
			}
		}, 20000);
		// By then the splash may have left on its own; the click is made only if it is still open.
		if (!splash.isFinishing()) {
			splash.findViewById(R.id.entrButton).performClick();
		}
		// Long enough for the splash's own move to home to fire as well, so a double start would
		// show up.
		AppRun.pump(2500);
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// A second pop returning null proves that home was started only once.
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void backOnTheSplashEndsItsSecondsCounter() throws Exception {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup();
		// The splash's private counter thread, kept before destroy so it can still be checked
		// afterwards.
		Thread counter = ReflectionHelpers.getField(splash.get(), "thread");
		splash.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		splash.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(splash.get().isFinishing());
		splash.pause().stop().destroy();
		// After the full lifecycle has run, the thread must end within the 3000 ms join rather
		// than go on counting.
		counter.join(3000);
		assertFalse(counter.isAlive());
	}
}
