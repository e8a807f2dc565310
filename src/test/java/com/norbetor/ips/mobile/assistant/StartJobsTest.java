package com.norbetor.ips.mobile.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;

import com.norbetor.ips.mobile.assistant.activity.FindActivity;
import com.norbetor.ips.mobile.assistant.activity.MainActivity;
import com.norbetor.ips.mobile.assistant.activity.SplashActivity;
import com.norbetor.ips.mobile.assistant.bean.User;
import com.norbetor.ips.mobile.assistant.user.behavior.UserBehaviorUtils;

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

import server.Server;

/** J1 start, J2 home, J36 recorded actions. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
	private Server server;

	@Before
	public void setUp() throws Exception {
		server = AppRun.begin();
	}

	private MainActivity startFromLauncher() throws Exception {
		AppRun.open(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		Activity home = AppRun.next(20000);
		assertTrue(home instanceof MainActivity);
		return (MainActivity) home;
	}

	@Test
	public void newUserGetsVisitorAndReachesHomeWithNineTiles() throws Exception {
		MainActivity home = startFromLauncher();
		User user = User.getInstance(home);
		assertEquals(User.TYPE_VISITOR, user.getLoginType());
		assertTrue(server.user(user.getId()) != null);
		assertEquals(9, ((GridView) home.findViewById(R.id.gv_home)).getAdapter().getCount());
		assertTrue(AppRun.texts(home).contains("会员"));
	}

	@Test
	public void storedUserLoadsItsInfoFromServer() throws Exception {
		User user = User.getInstance(RuntimeEnvironment.getApplication());
		user.setId("1001");
		user.setLoginType(User.TYPE_PHONE);
		user.store(RuntimeEnvironment.getApplication());
		startFromLauncher();
		assertEquals("西城小鹿", User.getInstance(RuntimeEnvironment.getApplication()).getNickName());
	}

	@Test
	public void eachTileAndSearchOpenTheirScreens() throws Exception {
		MainActivity home = AppRun.open(MainActivity.class, new Intent());
		GridView grid = (GridView) home.findViewById(R.id.gv_home);
		String[] screens = { "NewsActivity", "MallActivity", "RecommendSelectionActivity", "StreetListActivity",
				"OldListActivity", "WebViewActivity", "WebViewActivity", "NewsActivity", "UserCenterActivity" };
		for (int i = 0; i < screens.length; i++) {
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			Intent started = shadowOf(home).getNextStartedActivity();
			assertTrue(started.getComponent().getClassName().endsWith("." + screens[i]));
		}
		home.findViewById(R.id.title_rightContainer).performClick();
		assertEquals(FindActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.onBackPressed();
		assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
	}

	@Test
	public void recordedActionsAreUploaded() throws Exception {
		startFromLauncher();
		UserBehaviorUtils.addAction(RuntimeEnvironment.getApplication(), "open_map", "10305");
		AppRun.pump(new Callable<Boolean>() {
			public Boolean call() {
				return server.actions().toString().contains("10305");
			}
		}, 10000);
	}

	@Test
	public void enterOnTheGuideOpensHomeOnce() throws Exception {
		final SplashActivity splash = AppRun.open(SplashActivity.class, new Intent());
		AppRun.pump(new Callable<Boolean>() {
			public Boolean call() {
				return ReflectionHelpers.<Boolean>getField(splash, "isAllDataGot");
			}
		}, 20000);
		if (!splash.isFinishing()) {
			splash.findViewById(R.id.entrButton).performClick();
		}
		AppRun.pump(2500);
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void backOnTheSplashEndsItsSecondsCounter() throws Exception {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup();
		Thread counter = ReflectionHelpers.getField(splash.get(), "thread");
		splash.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		splash.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(splash.get().isFinishing());
		splash.pause().stop().destroy();
		counter.join(3000);
		assertFalse(counter.isAlive());
	}
}
