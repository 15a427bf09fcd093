/*
 * Draws a full-screen translucent color over other apps as a system overlay window, driven by
 * shared preferences. Each start command opens the preference file if needed and calls
 * upDateMyView. That method reads the enable flag, opacity and color, then removes, recolors or
 * adds the overlay view. The view field marks whether an overlay is attached, and onDestroy
 * removes it. Changed settings take effect only when the service receives another start command.
 */
package com.talnoria.stopper.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.talnoria.stopper.R;
import com.talnoria.stopper.utils.CommonValues;

public class MyServiceWindow extends Service {

	WindowManager.LayoutParams params;
	WindowManager windowManager;

	/**
	 * Non-null exactly while the overlay is attached to windowManager.
	 */
	View view;

	private static boolean my_enable;
	/**
	 * Static, so it is opened once per process and reused by later service instances.
	 */
	private static SharedPreferences preferences;
	static int current_alpha;
	static int color;

	public static String EXTRA_LOG = "course.examples.Services.Logging.MESSAGE";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (preferences == null) {
			preferences = this.getSharedPreferences(CommonValues.MY_PREF,
					Context.MODE_PRIVATE);
		}
		upDateMyView();

		return super.onStartCommand(intent, flags, startId);
	}

	// Adds, recolors or removes the full-screen color overlay
	public void upDateMyView() {
		// Defaults to true, so with no saved setting the overlay is shown.
		my_enable = preferences.getBoolean(CommonValues.MY_ENABLE, true);

		if (!my_enable) {
			if (view != null) {
				windowManager.removeView(view);
				view = null;
			}

		} else {

			params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
					WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
							| WindowManager.LayoutParams.FLAG_FULLSCREEN
							| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
					PixelFormat.TRANSLUCENT);
			params.gravity = Gravity.CENTER;
			params.setTitle("Load Average");

			windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

			// Used as the alpha channel, from 0 to 255, in place of the color's own alpha. The
			// default of 100 gives roughly 39% cover.
			current_alpha = preferences.getInt(CommonValues.MY_OPACITY, 100);
			color = preferences.getInt(CommonValues.MY_COLOR, getResources()
					.getColor(R.color.color_blue));

			Log.e("COLOR_CHOISE_SERVICES  ", "" + color);

			// An attached view is recolored in place rather than added again, which would stack a
			// second overlay.
			if (view != null) {
				// For example, a stored color 0xFFFF0000 with opacity 100 becomes 0x64FF0000.
				view.setBackgroundColor(Color.argb(current_alpha,
						Color.red(color), Color.green(color),
						Color.blue(color)));
				view.invalidate();
			} else {
				view = new View(this);
				view.setBackgroundColor(Color.argb(current_alpha,
						Color.red(color), Color.green(color),
						Color.blue(color)));

				windowManager.addView(view, params);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A stopped service takes its overlay with it.
		if (view != null) {
			windowManager.removeView(view);
			view = null;
		}
	}
}
