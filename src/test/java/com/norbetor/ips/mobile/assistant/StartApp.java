/*
 * Starts the app as a launcher tap would, opening SplashActivity after AppRun.begin prepares the
 * run, and returns once home is reached.
 */
package com.norbetor.ips.mobile.assistant;

import android.app.Activity;
import android.content.Intent;

import com.norbetor.ips.mobile.assistant.activity.MainActivity;
import com.norbetor.ips.mobile.assistant.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start command (README): the launcher under Robolectric against the server stand-in, until home shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		AppRun.begin();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		AppRun.open(SplashActivity.class, launcher);
		Activity screen;
		// Activities shown before home are passed over; only a MainActivity ends the loop, and
		// each call gets 30000 to produce the next one.
		do {
			screen = AppRun.next(30000);
		} while (!(screen instanceof MainActivity));
	}
}
