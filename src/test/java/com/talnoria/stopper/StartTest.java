package com.talnoria.stopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;

import com.talnoria.stopper.screen.PaddyInitActivity;
import com.talnoria.stopper.utils.PaddyApplication;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void launcherSplashOpensSettingsAndFinishes() throws Exception {
		Activity splash = StartApp.open(null);
		assertTrue(PaddyApplication.MY_TYPEFACE != null);
		assertNotSame(Typeface.DEFAULT, PaddyApplication.MY_TYPEFACE);

		Intent next = StartApp.runSplash(splash);

		assertTrue(splash.isFinishing());
		assertEquals(PaddyInitActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.image_logo_splash).getVisibility());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.text_name_app).getVisibility());
	}
}
