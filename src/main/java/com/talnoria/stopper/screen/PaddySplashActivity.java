/*
 * Shows a splash screen that animates a logo, a progress bar and two shimmering titles, then opens
 * PaddyInitActivity. onCreate binds the views, applies the application-wide typeface and starts
 * the shimmer, then starts a Timer that fires every 50 ms. Each firing posts a runnable to the
 * main-thread handler, which increments timelapsed, plays animations at fixed tick counts and
 * switches screens at tick 80. onDestroy cancels the timer.
 */
package com.talnoria.stopper.screen;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talnoria.stopper.R;
import com.talnoria.stopper.utils.PaddyApplication;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.util.Timer;
import java.util.TimerTask;

public class PaddySplashActivity extends Activity {

	private ProgressBar progressload;
	private ImageView image_logo_splash;
	private ShimmerTextView text_name_app, text_name_group;
	/**
	 * Created on the main thread, so runnables posted from the Timer thread run on the UI thread,
	 * where views may be touched.
	 */
	private Handler handler = new Handler();
	private Timer timer;
	private TimerTask timerTask;
	private Shimmer myshimmer;
	/**
	 * Counts ticks. It is changed only inside handler runnables, so every read and write happens
	 * on the main thread.
	 */
	private int timelapsed = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paddy_splash_activity);

		bindView();

		setListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash early must not open the init screen later.
		stoptimertask();
	}

	private void bindView() {
		progressload = findViewById(R.id.progressload);
		image_logo_splash = findViewById(R.id.image_logo_splash);

		text_name_app = findViewById(R.id.text_name_app);
		text_name_group = findViewById(R.id.text_name_group);

		// Relies on PaddyApplication.onCreate having set MY_TYPEFACE, since the Application is
		// created before any activity.
		text_name_app.setTypeface(PaddyApplication.MY_TYPEFACE);
		text_name_group.setTypeface(PaddyApplication.MY_TYPEFACE);

		// On a fresh activity myshimmer is still null, so the else branch creates a shimmer with a
		// one-second sweep and starts it on both title views.
		if (myshimmer != null && myshimmer.isAnimating()) {
			myshimmer.cancel();
		} else {
			myshimmer = new Shimmer();
			myshimmer.setDuration(1000);
			// An infinite repeat count keeps the shimmer looping until cancelled.
			myshimmer.setRepeatCount(ValueAnimator.INFINITE);
			myshimmer.start(text_name_app);
			myshimmer.start(text_name_group);
		}
	}

	private void setListener() {
		startTimer();
	}

	public void initializeTimerTask() {

		// The Timer thread only posts work, and every view change happens in the inner runnable on
		// the main thread.
		timerTask = new TimerTask() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						timelapsed++;

						// The first run is at 0 ms, so tick n arrives about (n - 1) * 50 ms after
						// start. Tick 2, at 50 ms, shows the logo and progress bar, and tick 10,
						// at 450 ms, slides in the titles.
						if (timelapsed < 80) {
							if (timelapsed == 2) {
								image_logo_splash
										.startAnimation(AnimationUtils
												.loadAnimation(
														PaddySplashActivity.this,
														R.anim.zoom_in));
								image_logo_splash.setVisibility(View.VISIBLE);

								progressload.startAnimation(AnimationUtils
										.loadAnimation(PaddySplashActivity.this,
												R.anim.bottom_down));
							}
							if (timelapsed == 10) {
								text_name_app.startAnimation(AnimationUtils
										.loadAnimation(
												PaddySplashActivity.this,
												R.anim.slide_in_right));
								text_name_app.setVisibility(View.VISIBLE);

								text_name_group.startAnimation(AnimationUtils
										.loadAnimation(
												PaddySplashActivity.this,
												R.anim.slide_in_left));
							}
						} else {
							// Tick 80 lands near 3950 ms. Because the test is an exact match,
							// runnables still queued after the timer is cancelled see counts above
							// 80 and do nothing, so the init screen opens once.
							if (timelapsed == 80) {
								// Open the init screen and close the splash
								startActivity(new Intent(
										PaddySplashActivity.this,
										PaddyInitActivity.class));
								finish();
								// Called right after startActivity and finish, so the platform
								// applies these animations to this screen switch.
								overridePendingTransition(
										R.anim.slide_in_left,
										R.anim.slide_out_right);
								stoptimertask();
							}
						}
					}
				});
			}
		};
	}

	public void startTimer() {
		// set a new Timer
		timer = new Timer();

		// initialize the TimerTask's job
		initializeTimerTask();

		// schedule the timer to run immediately and then every 50ms
		timer.schedule(timerTask, 0, 50);
	}

	/**
	 * Can be called more than once. The null check and the reset let both the tick-80 path and
	 * onDestroy call it.
	 */
	public void stoptimertask() {
		// stop the timer, if it's not already null
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

}
