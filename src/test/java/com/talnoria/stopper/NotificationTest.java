/*
 * Checks the ongoing notification that the app posts under id 1: its icon, texts and image follow
 * the stored MY_ENABLE flag, it is cancelled when MY_SHOW_NOTIFICATION is false, a body tap flips
 * the filter and the settings image opens the settings screen. Each test begins from the fresh
 * install that AppTest's setup leaves, and calls runStartedServices before counting overlays so
 * the service has acted on what was asked of it.
 */
package com.talnoria.stopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.talnoria.stopper.receiver.BroardCastEnableApp;
import com.talnoria.stopper.screen.PaddyInitActivity;
import com.talnoria.stopper.utils.CustomNotification;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationTest extends AppTest {

	/**
	 * Small icon, both texts and the image drawable must all match the one state, so a
	 * notification left half updated after a toggle fails here.
	 */
	private void assertShowsState(boolean enabled) {
		Notification notification = posted();
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(enabled ? R.drawable.icon_on : R.drawable.icon_off, notification.getSmallIcon().getResId());
		assertEquals(app.getString(enabled ? R.string.paddy_protect_eye_enable : R.string.paddy_protect_eye_disable),
				shown(notification, R.id.text_title_eyes));
		assertEquals(app.getString(enabled ? R.string.paddy_disable_protect : R.string.paddy_enable_protect),
				shown(notification, R.id.text_content_eyes));
		ImageView image = notification.contentView.apply(app, null).findViewById(R.id.image_eyessave);
		assertEquals(enabled ? R.drawable.icon_android : R.drawable.icon_android_disable,
				shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	/**
	 * Idling after send lets the pending intent's work finish before the test reads preferences or
	 * the toggle.
	 */
	private void tapBody() throws Exception {
		posted().contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void notificationShowsStateOrIsCancelled() {
		CustomNotification.showNotificationBar(app);
		assertShowsState(true);
		prefs.edit().putBoolean("MY_ENABLE", false).commit();
		CustomNotification.showNotificationBar(app);
		assertShowsState(false);
		// MY_ENABLE is still false here; turning this setting off makes the next call cancel
		// instead of post, so id 1 reads null.
		prefs.edit().putBoolean("MY_SHOW_NOTIFICATION", false).commit();
		CustomNotification.showNotificationBar(app);
		assertNull(posted());
	}

	@Test
	public void firstBodyTapOnFreshInstallTurnsFilterOff() throws Exception {
		ToggleButton toggle = Robolectric.buildActivity(PaddyInitActivity.class).setup().get()
				.findViewById(R.id.toggle_onoff);
		runStartedServices();
		assertEquals(1, overlays().size());
		tapBody();
		assertFalse(prefs.getBoolean("MY_ENABLE", true));
		assertFalse(toggle.isChecked());
		runStartedServices();
		assertEquals(0, overlays().size());
		assertShowsState(false);
	}

	@Test
	public void bodyTapWithNoScreenTurnsFilterBackOn() throws Exception {
		prefs.edit().putBoolean("MY_ENABLE", false).commit();
		CustomNotification.showNotificationBar(app);
		// A broadcast with an unrelated action must leave the flag false; only the body tap, with
		// no settings screen open, turns it on.
		new BroardCastEnableApp().onReceive(app, new Intent("another.ACTION"));
		assertFalse(prefs.getBoolean("MY_ENABLE", true));
		tapBody();
		assertTrue(prefs.getBoolean("MY_ENABLE", false));
		runStartedServices();
		assertEquals(1, overlays().size());
		assertShowsState(true);
	}

	@Test
	public void settingsImageOpensScreenInNewTask() {
		CustomNotification.showNotificationBar(app);
		posted().contentView.apply(app, null).findViewById(R.id.image_setting).performClick();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(PaddyInitActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
