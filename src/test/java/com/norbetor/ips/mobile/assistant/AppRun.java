/*
 * Brings up the app's world under Robolectric: begin starts the local test server once per JVM,
 * grants the manifest's permissions, signs the user out and resets server data. pump interleaves
 * real sleeps, which let the app's background threads and the server work, with advances of the
 * main looper's clock, which run posted and delayed messages; every wait in the tests goes through
 * it. open, next, texts and print drive screens and read back what they show.
 */
package com.norbetor.ips.mobile.assistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.norbetor.ips.mobile.assistant.bean.User;

import server.Server;

/** Runs the app under Robolectric as a user would: the server stand-in, the manifest's permissions, the main looper, screens. */
public final class AppRun {
	/** The server stand-in's ports: those of the app's settings ips.host and ips.host1, which the build sets. */
	public static final int API_PORT = port("ips.host", Server.DEFAULT_API_PORT), FASHION_PORT = port("ips.host1", Server.DEFAULT_FASHION_PORT);
	private static Server server;

	private AppRun() {
	}

	private static int port(String setting, int otherwise) {
		String host = System.getProperty(setting);
		// Takes the digits after the last colon, so a value ending in ":9000" gives 9000; without
		// the setting the given default is used.
		return host == null ? otherwise : Integer.parseInt(host.substring(host.lastIndexOf(':') + 1));
	}

	/** A new device: starts the server stand-in (once per JVM) with its seed data, grants the manifest's permissions. */
	public static Server begin() throws Exception {
		// The lock keeps test classes running in parallel from starting the server twice.
		synchronized (AppRun.class) {
			if (server == null) {
				server = Server.start(API_PORT, FASHION_PORT);
			}
		}
		// GET_PERMISSIONS fills requestedPermissions with the manifest's permissions, which are
		// then all granted.
		PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
				RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
		// The stored user is gone with the device's data; the app keeps it in memory across tests.
		User.getInstance(RuntimeEnvironment.getApplication()).logout();
		server.reset();
		return server;
	}

	/** Lets the main looper and the app's background threads run until the condition holds; fails after timeoutMs. */
	public static void pump(Callable<Boolean> until, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		// The condition is checked before any pumping, so one already true returns at once; the
		// timeout counts real time, not looper time.
		while (!until.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting on the app");
			}
			Thread.sleep(20);
			// Each round advances the looper clock by 100 ms against about 20 ms of sleep, so the
			// app's delayed messages run about five times faster than real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Lets the app run for the given real time. */
	public static void pump(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Opens a screen as the system does for an intent, and prints what it shows. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume until it is visible.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		print(activity);
		return activity;
	}

	/** Waits for the next screen the app starts, opens it, and returns it. */
	public static Activity next(long timeoutMs) throws Exception {
		final Intent[] started = new Intent[1];
		pump(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so each started screen is
				// seen once.
				started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return started[0] != null;
			}
		}, timeoutMs);
		// The class is loaded from the intent's component name, so any screen type the app starts
		// can be opened.
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
		return open(type, started[0]);
	}

	/** The texts a person sees on the screen, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A view that is not visible hides its whole subtree, as it does on screen.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Prints the screen: its activity, its title bar's title and its visible texts. */
	public static void print(Activity activity) {
		TextView title = (TextView) activity.findViewById(R.id.title_centerTxt);
		// Screens without the title bar print an empty title.
		System.out.println("[screen] " + activity.getClass().getSimpleName() + " | title: "
				+ (title != null ? title.getText() : "") + " | " + texts(activity));
	}
}
