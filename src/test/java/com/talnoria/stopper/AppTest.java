package com.talnoria.stopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talnoria.stopper.screen.PaddyInitActivity;
import com.talnoria.stopper.service.MyServiceWindow;
import com.talnoria.stopper.utils.CustomNotification;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Plays the system's part for the tests: one overlay service, started as the app asks. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Fresh for every test, since the reset below runs first.
	 */
	protected Application app;
	protected SharedPreferences prefs;
	protected ServiceController<MyServiceWindow> service;

	@Before
	public void freshInstall() throws Exception {
		// Robolectric keeps static fields across tests: drop the app's cached preferences and toggle.
		for (Class<?> type : new Class<?>[] {CustomNotification.class, MyServiceWindow.class}) {
			// Throws NoSuchFieldException if either class no longer has a static field of this
			// name.
			java.lang.reflect.Field field = type.getDeclaredField("preferences");
			field.setAccessible(true);
			// A null target works because the field is static.
			field.set(null, null);
		}
		PaddyInitActivity.button_onoff = null;
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("EYES_HEALTH", Context.MODE_PRIVATE);
	}

	/** Runs each service start the app asked for, through the manifest, on one service instance. */
	protected void runStartedServices() {
		// Runs posted main-thread work first, so starts that handlers queue are picked up too.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			// Fails unless the manifest declares a service that matches the intent.
			assertNotNull(app.getPackageManager().resolveService(intent, 0));
			// Built on the first intent only; later starts reach this same instance, as repeated
			// starts of one service do on a device.
			if (service == null)
				service = Robolectric.buildService(MyServiceWindow.class, intent).create();
			// Every start goes in with flags 0 and start id 1.
			service.withIntent(intent).startCommand(0, 1);
		}
	}

	/** The system overlay windows shown now. */
	protected List<View> overlays() {
		List<View> overlays = new ArrayList<>();
		// Only overlay-type windows count, so dialogs and other windows never reach the tests.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(
				app.getSystemService(Context.WINDOW_SERVICE))).getViews())
			if (((WindowManager.LayoutParams) view.getLayoutParams()).type
					== WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY)
				overlays.add(view);
		return overlays;
	}

	/** The colour, alpha included, that the one overlay shows. */
	protected int overlayColor() {
		// Exactly one overlay must exist, so a second window added on a recolour fails here.
		assertEquals(1, overlays().size());
		return ((ColorDrawable) overlays().get(0).getBackground()).getColor();
	}

	protected Notification posted() {
		// Id 1 is the id the tests expect. It gives null when nothing is posted under it.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1);
	}

	/** The text a notification's RemoteViews show in the given view. */
	protected String shown(Notification notification, int id) {
		// Inflates the RemoteViews fresh on each call, so the text comes from the posted layout
		// alone.
		View view = notification.contentView.apply(app, null);
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
