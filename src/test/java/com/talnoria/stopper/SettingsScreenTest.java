/*
 * Drives the settings screen and the overlay service through the stored preferences they share:
 * the toggle, colour presets, colour selector, opacity and brightness seekbars and notification
 * checkbox each write a key, and the tests check the label, notification or overlay that follows.
 * Preferences must be written before open() because the screen shows them as it opens. Service
 * starts queue up until runStartedServices runs them, so a test that expects an overlay change
 * calls it after each action, and one that expects none reads the queue directly.
 */
package com.talnoria.stopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gc.materialdesign.widgets.ColorSelector;
import com.talnoria.stopper.screen.PaddyInitActivity;
import com.talnoria.stopper.service.MyServiceWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SettingsScreenTest extends AppTest {

	/**
	 * Rate, share and more-apps are all expected to carry this same address.
	 */
	private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.talnoria.stopper";

	private ActivityController<PaddyInitActivity> controller;
	private PaddyInitActivity screen;

	/**
	 * setup() takes the screen through create, start, resume and visible; the controller is kept
	 * so a test can later pause, stop and destroy the same screen.
	 */
	private void open() {
		controller = Robolectric.buildActivity(PaddyInitActivity.class).setup();
		screen = controller.get();
	}

	private <T extends View> T view(int id) {
		return screen.findViewById(id);
	}

	private String text(int id) {
		return this.<TextView>view(id).getText().toString();
	}

	/**
	 * The chosen colour is read from the swatch's ColorDrawable background, so the swatch must
	 * keep a plain colour as its background or this cast fails.
	 */
	private int swatch() {
		return ((ColorDrawable) view(R.id.image_color_ischoice).getBackground()).getColor();
	}

	@Test
	public void freshInstallOpensEnabledWithOverlayAndNotification() {
		open();
		assertTrue(this.<ToggleButton>view(R.id.toggle_onoff).isChecked());
		assertEquals(R.id.toggle_color_blue, this.<RadioGroup>view(R.id.radio_group_choice_color).getCheckedRadioButtonId());
		assertEquals(screen.getResources().getColor(R.color.color_blue), swatch());
		assertEquals(100, this.<SeekBar>view(R.id.seekbar_opacity).getProgress());
		assertEquals("49%", text(R.id.text_seekbar_opacity));
		// No system brightness is set here: the screen catches that and shows 0.
		assertEquals("0%", text(R.id.text_seekbar_brightness));
		assertTrue(this.<CheckBox>view(R.id.checkbox_shownotification).isChecked());
		assertNotNull(posted());
		runStartedServices();
		assertEquals(1, overlays().size());
	}

	@Test
	public void opensWithSavedState() {
		// Brightness 128 of 255 is what shows as 50%, and opacity 102 also shows as 50%; with
		// MY_ENABLE false the screen must start no service.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
		prefs.edit().putBoolean("MY_ENABLE", false).putInt("MY_COLOR", 0xFF102030)
				.putInt("MY_CHOICE_COLOR", R.id.toggle_color_yellow).putInt("MY_OPACITY", 102)
				.putBoolean("MY_SHOW_NOTIFICATION", false).commit();
		open();
		assertFalse(this.<ToggleButton>view(R.id.toggle_onoff).isChecked());
		assertEquals(R.id.toggle_color_yellow, this.<RadioGroup>view(R.id.radio_group_choice_color).getCheckedRadioButtonId());
		assertEquals(0xFF102030, swatch());
		assertEquals(102, this.<SeekBar>view(R.id.seekbar_opacity).getProgress());
		assertEquals("50%", text(R.id.text_seekbar_opacity));
		assertEquals(128, this.<SeekBar>view(R.id.seekbar_brightness).getProgress());
		assertEquals("50%", text(R.id.text_seekbar_brightness));
		assertFalse(this.<CheckBox>view(R.id.checkbox_shownotification).isChecked());
		assertNull(posted());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void toggleTurnsOverlayOffAndOn() {
		open();
		runStartedServices();
		view(R.id.toggle_onoff).performClick();
		assertFalse(prefs.getBoolean("MY_ENABLE", true));
		assertEquals(app.getString(R.string.paddy_protect_eye_disable), shown(posted(), R.id.text_title_eyes));
		runStartedServices();
		assertEquals(0, overlays().size());
		view(R.id.toggle_onoff).performClick();
		assertTrue(prefs.getBoolean("MY_ENABLE", false));
		runStartedServices();
		assertEquals(1, overlays().size());
	}

	@Test
	public void presetColourRecoloursOverlayAndGreenOnlyWhenOn() {
		open();
		runStartedServices();
		view(R.id.toggle_color_yellow).performClick();
		int yellow = screen.getResources().getColor(R.color.color_yellow);
		// MY_COLOR takes the preset's resource colour and MY_CHOICE_COLOR the button id, which is
		// what lets the radio group come back checked on the next open.
		assertEquals(yellow, prefs.getInt("MY_COLOR", 0));
		assertEquals(R.id.toggle_color_yellow, prefs.getInt("MY_CHOICE_COLOR", 0));
		assertEquals(yellow, swatch());
		runStartedServices();
		// The overlay keeps the colour's red, green and blue but takes its alpha from MY_OPACITY,
		// still the default 100 here.
		assertEquals(Color.argb(100, Color.red(yellow), Color.green(yellow), Color.blue(yellow)), overlayColor());

		view(R.id.toggle_onoff).performClick();
		runStartedServices();
		// The yellow start was drained above, so any service start found now would come from this
		// green click made while the filter is off.
		view(R.id.toggle_color_green).performClick();
		assertEquals(R.id.toggle_color_green, prefs.getInt("MY_CHOICE_COLOR", 0));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void customColourFromSelectorRecoloursOverlay() {
		open();
		runStartedServices();
		// The swatch opens a ColorSelector; the more-colour image opens another, and only the
		// latest one is driven below.
		view(R.id.image_color_ischoice).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ColorSelector);
		view(R.id.image_morecolor).performClick();
		ColorSelector selector = (ColorSelector) ShadowDialog.getLatestDialog();
		// ColorSelector lays out a preview at child 0, the red, green and blue sliders at 1 to 3
		// and OK at 4.
		ViewGroup picker = (ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
		((SeekBar) picker.getChildAt(1)).setProgress(0x10);
		((SeekBar) picker.getChildAt(2)).setProgress(0x20);
		((SeekBar) picker.getChildAt(3)).setProgress(0x30);
		// OK hands Color.rgb(0x10, 0x20, 0x30), which is 0xFF102030, to the screen's listener; a
		// custom colour clears the preset choice, so both the stored choice and the radio group's
		// checked id read 0.
		picker.getChildAt(4).performClick();

		assertEquals(0xFF102030, prefs.getInt("MY_COLOR", 0));
		assertEquals(0, prefs.getInt("MY_CHOICE_COLOR", -1));
		assertEquals(0, this.<RadioGroup>view(R.id.radio_group_choice_color).getCheckedRadioButtonId());
		assertEquals(0xFF102030, swatch());
		runStartedServices();
		assertEquals(Color.argb(100, 0x10, 0x20, 0x30), overlayColor());
	}

	@Test
	public void opacitySeekbarSetsLabelAndOverlayAlpha() {
		open();
		// setProgress calls the seekbar's listener just as a drag would, so the label, stored
		// value and overlay alpha all follow 102.
		this.<SeekBar>view(R.id.seekbar_opacity).setProgress(102);
		assertEquals("50%", text(R.id.text_seekbar_opacity));
		assertEquals(102, prefs.getInt("MY_OPACITY", 0));
		runStartedServices();
		assertEquals(102, Color.alpha(overlayColor()));
	}

	@Test
	public void brightnessSeekbarWritesAutoBrightnessAdjustment() throws Exception {
		open();
		// 51 of 255 is 20%; the expected -0.6 equals that 0.2 mapped onto the -1 to 1 adjustment
		// range as 0.2 * 2 - 1.
		this.<SeekBar>view(R.id.seekbar_brightness).setProgress(51);
		assertEquals("20%", text(R.id.text_seekbar_brightness));
		assertEquals(51, prefs.getInt("MY_BRIGHTNESS", 0));
		assertEquals(-0.6f, Settings.System.getFloat(app.getContentResolver(), "screen_auto_brightness_adj"), 1e-6);
	}

	@Test
	public void notificationCheckboxPostsAndCancels() {
		open();
		// Each click flips the checkbox; unchecking stores false and cancels id 1, checking again
		// posts it anew.
		view(R.id.checkbox_shownotification).performClick();
		assertFalse(prefs.getBoolean("MY_SHOW_NOTIFICATION", true));
		assertNull(posted());
		view(R.id.checkbox_shownotification).performClick();
		assertNotNull(posted());
	}

	@Test
	public void rateShareAndMoreAppsOpenTheirLinks() {
		open();
		view(R.id.image_like).performClick();
		Intent rate = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(STORE_LINK, rate.getDataString());

		view(R.id.image_share).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(STORE_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(app.getString(R.string.paddy_share_content), share.getStringExtra(Intent.EXTRA_SUBJECT));

		view(R.id.image_moreapp).performClick();
		Intent more = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(STORE_LINK, more.getDataString());
	}

	@Test
	public void backDialogNoStaysAndYesClosesKeepingOverlay() {
		open();
		runStartedServices();
		// In this dialog the positive button keeps the screen open and the negative one closes it.
		screen.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(screen.isFinishing());

		screen.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		// Closing while on leaves MY_ENABLE true and asks for a service start, which the overlay
		// count proves.
		assertTrue(prefs.getBoolean("MY_ENABLE", false));
		runStartedServices();
		assertEquals(1, overlays().size());
	}

	@Test
	public void backYesWhenDisabledStopsService() {
		// With the filter off, the closing button stops MyServiceWindow instead of asking for a
		// start.
		prefs.edit().putBoolean("MY_ENABLE", false).commit();
		open();
		screen.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		assertFalse(prefs.getBoolean("MY_ENABLE", true));
		assertEquals(MyServiceWindow.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void serviceAddsOneFullScreenOverlayRecoloursItAndRemovesIt() {
		// Starting the service directly, with no screen open, shows that each start command
		// follows the current MY_COLOR, MY_OPACITY and MY_ENABLE values.
		prefs.edit().putInt("MY_OPACITY", 80).putInt("MY_COLOR", 0xFF102030).commit();
		app.startService(new Intent(app, MyServiceWindow.class));
		runStartedServices();
		View overlay = overlays().get(0);
		assertEquals(Color.argb(80, 0x10, 0x20, 0x30), overlayColor());
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
		assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
		assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.height);

		prefs.edit().putInt("MY_COLOR", 0xFF405060).commit();
		app.startService(new Intent(app, MyServiceWindow.class));
		runStartedServices();
		assertEquals(Color.argb(80, 0x40, 0x50, 0x60), overlayColor());
		// A second start recolours the same window instead of adding one, so the count stays at
		// one.
		assertSame(overlay, overlays().get(0));

		prefs.edit().putBoolean("MY_ENABLE", false).commit();
		app.startService(new Intent(app, MyServiceWindow.class));
		runStartedServices();
		assertEquals(0, overlays().size());
	}

	@Test
	public void stoppingTheServiceRemovesItsOverlay() {
		app.startService(new Intent(app, MyServiceWindow.class));
		runStartedServices();
		// service is set by runStartedServices above; destroying it must take its window away.
		service.destroy();
		assertEquals(0, overlays().size());
	}

	@Test
	public void closingTheScreenKeepsEnableAndRestartsService() {
		open();
		runStartedServices();
		// Tearing the screen down keeps MY_ENABLE true and asks for a new service start rather
		// than a stop.
		controller.pause().stop().destroy();
		assertTrue(prefs.getBoolean("MY_ENABLE", false));
		assertEquals(MyServiceWindow.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
