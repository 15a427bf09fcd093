/*
 * Checks the launch path: the manifest's launcher activity is the splash, the application has
 * loaded a typeface other than the default by the time it shows, and once the splash's timer ends
 * it starts the settings screen and finishes. Leaving the splash early must cancel that hand-over.
 */
package com.talnoria.stopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;

import com.talnoria.stopper.screen.PaddyInitActivity;
import com.talnoria.stopper.screen.PaddySplashActivity;
import com.talnoria.stopper.utils.PaddyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {

	@Test
	public void launcherSplashOpensSettingsAndFinishes() throws Exception {
		// open(null) resolves the launcher through the package manager, so this also checks the
		// manifest entry.
		Activity splash = StartApp.open(null);
		assertTrue(PaddyApplication.MY_TYPEFACE != null);
		assertNotSame(Typeface.DEFAULT, PaddyApplication.MY_TYPEFACE);

		Intent next = StartApp.runSplash(splash);

		assertTrue(splash.isFinishing());
		assertEquals(PaddyInitActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.image_logo_splash).getVisibility());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.text_name_app).getVisibility());
	}

	@Test
	public void backDuringTheSplashOpensNothingLater() throws Exception {
		ActivityController<PaddySplashActivity> controller = Robolectric.buildActivity(PaddySplashActivity.class).setup();
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		// Idles for about five seconds, 100 rounds of 50 ms, which gives a pending hand-over time
		// to fire; none may appear.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
