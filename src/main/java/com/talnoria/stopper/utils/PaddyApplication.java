/*
 * Loads the light Roboto font once at process start into a static field that the splash screen
 * applies to its titles.
 */
package com.talnoria.stopper.utils;

import android.app.Application;
import android.graphics.Typeface;

public class PaddyApplication extends Application {

	// Font for text
	public static Typeface MY_TYPEFACE = null;

	@Override
	public void onCreate() {
		super.onCreate();
		MY_TYPEFACE = CustomFonts.getTypefaceRobotoLight(getApplicationContext());
	}
}
