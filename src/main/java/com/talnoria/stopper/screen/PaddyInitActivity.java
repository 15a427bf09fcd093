/*
 * Serves as the settings screen for the overlay run by MyServiceWindow. It loads the saved values
 * from the "EYES_HEALTH" preferences into a toggle, colour radio group, custom colour preview,
 * opacity and brightness seekbars and a notification checkbox, then writes each later change back
 * with a synchronous commit. Most changes also start MyServiceWindow again. The same file and keys
 * are shared with BroardCastEnableApp, which flips MY_ENABLE and updates the public static toggle
 * when that view exists. bindView must run before setListener, because setListener uses the
 * preferences and views that bindView assigns. A banner ad loads once, and a full-screen ad is
 * reloaded after each close and offered on back press.
 */
package com.talnoria.stopper.screen;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talnoria.stopper.R;
import com.talnoria.stopper.service.MyServiceWindow;
import com.talnoria.stopper.utils.CustomNotification;
import com.talnoria.stopper.utils.PaddyApplication;
import com.gc.materialdesign.widgets.ColorSelector;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Implements the colour selector callback, so onColorSelected receives the colour chosen in the
 * dialog that showChoiceColorDialog opens with this activity as its listener.
 */
public class PaddyInitActivity extends Activity
		implements
			ColorSelector.OnColorSelectedListener {
	private ImageView image_like, image_share, image_moreapp,
			image_more_color, image_color_ischoice;
	private RadioGroup radio_group_choice_color;
	/**
	 * Public and static so the broadcast receiver can reach it; it stays null until bindView runs,
	 * which is why every outside use checks for null first.
	 */
	public static ToggleButton button_onoff;
	private RadioButton color_blue, color_brown, color_yellow, color_green;
	private SeekBar seekbar_brightness, seekbar_opacity;
	private CheckBox checkbox_shownotification;
	private TextView text_choice_color, text_opacity, text_brightness,
			text_title, text_name_group, text_seekbar_brightness,
			text_seekbar_opacity, text_shownotification;
	/**
	 * System screen brightness on the 0..255 scale, read in setListener; it stays 0 when the
	 * setting cannot be found.
	 */
	private float curBrightnessValue = 0;
	/**
	 * Static, so the values outlive a single activity instance, but bindView overwrites both from
	 * preferences. The initial opacity is (int)(255 * 0.8) = 204, the same number the opacity
	 * label treats as 100%.
	 */
	private static int progresBrightness = 0;
	private static int progresOpacity = (int) (255 * 0.8);
	/**
	 * One shared preferences handle and editor for the class; each write below creates a fresh
	 * editor and commits at once.
	 */
	private static SharedPreferences preferences;
	private static SharedPreferences.Editor mEditor;
	/**
	 * Holds the radio button id stored under MY_CHOICE_COLOR; a custom colour from the dialog
	 * stores 0 instead.
	 */
	private static int my_toggle_color = 0;
	// Private Value
	private static int my_color_ischoice = 0;
	/**
	 * Only my_enable_shownotification starts as true here; my_enable takes the Java default false
	 * until it is read from preferences.
	 */
	private boolean my_enable, my_enable_shownotification = true;
	private View viewstatusbar;
	private ActionBar mActionBar;
	private AdView adView;
	private InterstitialAd interstitialAd;
	private AdRequest adRequest;
	private AdRequest adRequestFull;

	/**
	 * Builds a request that names a test device and loads it into interstitialAd. It must run
	 * after the ad unit id is set, and it runs again after every close so a new ad is waiting.
	 */
	private void requestNewInterstitial() {
		adRequestFull = new AdRequest.Builder()
				.addTestDevice("5D67F65BCC6536C84B1C98E62B3CB39D")
				.build();
		interstitialAd.loadAd(adRequestFull);

	}

	// Show fullads
	private void showFullAds() {
		// When no ad has finished loading, nothing is shown and nothing is queued for later.
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paddy_main_activity);
		// getActionBar exists only from API 11, and it can still return null when the theme has no
		// action bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mActionBar = getActionBar();
			if (mActionBar != null)
				mActionBar.hide();
		}
		// bindView comes first: setListener reads the preferences field and views that bindView
		// assigns, and would fail on nulls otherwise.
		bindView();
		setListener();
		// Initialises the ads SDK with the app id from resources before either ad is requested.
		MobileAds.initialize(getApplicationContext(),
				getResources().getString(R.string.app_id));
		interstitialAd = new InterstitialAd(this); 
		interstitialAd.setAdUnitId(getResources().getString(R.string.ad_unit_full)); //ID full
		requestNewInterstitial();
		// On every close a new interstitial is requested, so showFullAds can succeed on a later
		// back press.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				requestNewInterstitial();
			}
		});
		// End full_ad
		adView = findViewById(R.id.adView);

		// Init Ad mob
			adRequest = new AdRequest.Builder()
					.addTestDevice("5D67F65BCC6536C84B1C98E62B3CB39D")
					.build();
		adView.loadAd(adRequest);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void bindView() {
		preferences = getSharedPreferences("EYES_HEALTH",
				Context.MODE_PRIVATE);
		// Defaults for a fresh install are brightness 255 and opacity 100. setListener reads the
		// opacity again anyway.
		progresBrightness = preferences.getInt("MY_BRIGHTNESS", 255);
		progresOpacity = preferences.getInt("MY_OPACITY", 100);
		// Assigns the static toggle that the receiver and later listeners use.
		button_onoff = findViewById(R.id.toggle_onoff);
		button_onoff.setTypeface(PaddyApplication.MY_TYPEFACE);
		image_like = findViewById(R.id.image_like);
		image_share = findViewById(R.id.image_share);
		image_moreapp = findViewById(R.id.image_moreapp);
		image_more_color = findViewById(R.id.image_morecolor);
		image_color_ischoice = findViewById(R.id.image_color_ischoice);
		radio_group_choice_color = findViewById(R.id.radio_group_choice_color);
		color_blue = findViewById(R.id.toggle_color_blue);
		color_brown = findViewById(R.id.toggle_color_brown);
		color_yellow = findViewById(R.id.toggle_color_yellow);
		color_green = findViewById(R.id.toggle_color_green);
		seekbar_brightness = findViewById(R.id.seekbar_brightness);
		seekbar_opacity = findViewById(R.id.seekbar_opacity);
		checkbox_shownotification = findViewById(R.id.checkbox_shownotification);
		text_choice_color = findViewById(R.id.text_choice_color);
		text_opacity = findViewById(R.id.text_choice_opacity);
		text_brightness = findViewById(R.id.text_choice_brightness);
		text_seekbar_brightness = findViewById(R.id.text_seekbar_brightness);
		text_seekbar_opacity = findViewById(R.id.text_seekbar_opacity);
		text_title = findViewById(R.id.text_title);
		text_name_group = findViewById(R.id.text_name_group);
		text_shownotification = findViewById(R.id.text_shownotification);
		text_choice_color.setTypeface(PaddyApplication.MY_TYPEFACE);
		text_opacity.setTypeface(PaddyApplication.MY_TYPEFACE);
		text_brightness.setTypeface(PaddyApplication.MY_TYPEFACE);
		text_seekbar_brightness.setTypeface(PaddyApplication.MY_TYPEFACE);
		text_seekbar_opacity.setTypeface(PaddyApplication.MY_TYPEFACE);
		text_title.setTypeface(PaddyApplication.MY_TYPEFACE);
		text_name_group.setTypeface(PaddyApplication.MY_TYPEFACE);
		text_shownotification.setTypeface(PaddyApplication.MY_TYPEFACE);
	}

	// Set Event
	private void setListener() {
		// Get Current brightness
		try {
			curBrightnessValue = android.provider.Settings.System.getInt(
					getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS);
			// Moves the bar to the saved brightness, but further down the bar is set again from
			// the system value, so the system brightness is what stays.
			seekbar_brightness.setProgress(progresBrightness);
			// Float division here, so 128 shows as "50.196075%" until the label is set again below
			// with an integer percentage.
			text_seekbar_brightness.setText(curBrightnessValue * 100 / 255
					+ "%");
		} catch (Settings.SettingNotFoundException e) {
			// When the setting is missing, curBrightnessValue stays 0 and the brightness label
			// later shows 0%.
			e.printStackTrace();
		}
		my_enable_shownotification = preferences.getBoolean(
				"MY_SHOW_NOTIFICATION", true);
		checkbox_shownotification.setChecked(my_enable_shownotification);
		progresOpacity = preferences.getInt("MY_OPACITY", 100);
		seekbar_opacity.setProgress(progresOpacity);
		// Treats 204 as full scale with integer division: the default 100 shows 49%, and 204 shows
		// 100%.
		text_seekbar_opacity.setText(progresOpacity * 100 / 204 + "%");
		my_toggle_color = preferences.getInt("MY_CHOICE_COLOR",
				R.id.toggle_color_blue);
		my_color_ischoice = preferences.getInt("MY_COLOR", getResources()
				.getColor(R.color.color_blue));
		image_color_ischoice.setBackgroundColor(my_color_ischoice);
		// This restore runs before the radio group listener is attached, so it writes nothing and
		// starts no service. A stored 0 from a custom colour matches none of the four buttons.
		if (my_toggle_color == R.id.toggle_color_blue) {
			color_blue.setChecked(true);
			color_brown.setChecked(false);
			color_green.setChecked(false);
			color_yellow.setChecked(false);
		} else {
				radio_group_choice_color.check(my_toggle_color);
		}
		// On-off app
		my_enable = preferences.getBoolean("MY_ENABLE", true);
		// Set before the toggle's listener exists, so restoring the state does not write MY_ENABLE
		// back.
		if (button_onoff != null)
			button_onoff.setChecked(my_enable);
		// At launch the service is started only when enabled, while the notification depends only
		// on its own setting.
		if (my_enable) {
			startService(new Intent(PaddyInitActivity.this,
					MyServiceWindow.class));
		}
		if (my_enable_shownotification)
			CustomNotification.showNotificationBar(PaddyInitActivity.this);
		// Stores the new state, refreshes the notification and then starts the service in both
		// branches, including when switching off.
		button_onoff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				my_enable_shownotification = preferences.getBoolean(
						"MY_SHOW_NOTIFICATION", true);
				if (isChecked) {
					mEditor = preferences.edit();
					mEditor.putBoolean("MY_ENABLE", true);
					mEditor.commit();
					CustomNotification
							.showNotificationBar(PaddyInitActivity.this);
				} else {
					mEditor = preferences.edit();
					mEditor.putBoolean("MY_ENABLE", false);
					mEditor.commit();
					CustomNotification
							.showNotificationBar(PaddyInitActivity.this);
				}
				startService(new Intent(PaddyInitActivity.this,
						MyServiceWindow.class));
			}
		});
		// Saves the checkbox state and refreshes the notification; unlike most other controls, it
		// does not start the service.
		checkbox_shownotification
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						my_enable_shownotification = preferences.getBoolean(
								"MY_SHOW_NOTIFICATION", true);
						mEditor = preferences.edit();
						mEditor.putBoolean("MY_SHOW_NOTIFICATION", isChecked);
						mEditor.commit();
						CustomNotification
								.showNotificationBar(PaddyInitActivity.this);
					}
				});
		image_like.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // Builds the store details link from this app's own package name.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                	startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                	startActivity(new Intent(Intent.ACTION_VIEW, 
                         Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
			}
		});

		image_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends a plain-text share with the store link as body and a resource string as
				// subject, through a chooser.
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
						getString(R.string.paddy_share_content));
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent,
						getString(R.string.paddy_share_via)));
			}
		});
		image_moreapp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses a fixed package name instead of getPackageName.
				Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.talnoria.stopper");
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=com.talnoria.stopper")));
				}
			}
		});

		// Choise Color
		image_more_color.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showChoiceColorDialog();
			}
		});
		image_color_ischoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showChoiceColorDialog();
			}
		});
		
		// Radio GROUP CHOICE COLOR
		radio_group_choice_color.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.toggle_color_blue:
					mEditor = preferences.edit();
					mEditor.putInt("MY_COLOR", getResources().getColor(
							R.color.color_blue));
					mEditor.putInt("MY_CHOICE_COLOR", R.id.toggle_color_blue);
					mEditor.commit();
					image_color_ischoice.setBackgroundColor(getResources()
							.getColor(R.color.color_blue));
					startService(new Intent(PaddyInitActivity.this,
							MyServiceWindow.class));
					// Reads back the id that was just committed, so my_toggle_color matches the
					// checked button.
					my_toggle_color = preferences.getInt("MY_CHOICE_COLOR",
							R.id.toggle_color_blue);
					break;
				case R.id.toggle_color_yellow:
					mEditor = preferences.edit();
					mEditor.putInt("MY_COLOR", getResources().getColor(
							R.color.color_yellow));
					mEditor.putInt("MY_CHOICE_COLOR", R.id.toggle_color_yellow);
					mEditor.commit();
					image_color_ischoice.setBackgroundColor(getResources()
							.getColor(R.color.color_yellow));
					startService(new Intent(PaddyInitActivity.this,
							MyServiceWindow.class));
					my_toggle_color = preferences.getInt("MY_CHOICE_COLOR",
							R.id.toggle_color_blue);
					break;
				case R.id.toggle_color_brown:
					mEditor = preferences.edit();
					mEditor.putInt("MY_COLOR", getResources().getColor(
							R.color.color_brown));
					mEditor.putInt("MY_CHOICE_COLOR", R.id.toggle_color_brown);
					mEditor.commit();
					image_color_ischoice.setBackgroundColor(getResources()
							.getColor(R.color.color_brown));
					startService(new Intent(PaddyInitActivity.this,
							MyServiceWindow.class));
					my_toggle_color = preferences.getInt("MY_CHOICE_COLOR",
							R.id.toggle_color_blue);
					break;
				case R.id.toggle_color_green:
					mEditor = preferences.edit();
					mEditor.putInt("MY_COLOR", getResources().getColor(
							R.color.color_green));
					mEditor.putInt("MY_CHOICE_COLOR", R.id.toggle_color_green);
					mEditor.commit();
					image_color_ischoice.setBackgroundColor(getResources()
							.getColor(R.color.color_green));
					// Only this preset checks the toggle before starting the service.
					if (button_onoff.isChecked())
						startService(new Intent(PaddyInitActivity.this,
								MyServiceWindow.class));
					my_toggle_color = preferences.getInt("MY_CHOICE_COLOR",
							R.id.toggle_color_blue);
					break;
				default:
					break;
				}			}
		});
		
		// Seekbar opacity
		seekbar_opacity.setProgress(progresOpacity);
		// The listener is attached after the restoring setProgress, so that call writes nothing.
		// After that, every change, from the user or from code, commits MY_OPACITY and starts the
		// service.
		seekbar_opacity
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Integer percent against 204: progress 102 shows 50%, and 51 shows 25%.
						text_seekbar_opacity.setText(progress * 100 / 204
								+ "%");
						progresOpacity = progress;
						mEditor = preferences.edit();
						mEditor.putInt("MY_OPACITY", progresOpacity);
						mEditor.commit();
						startService(new Intent(PaddyInitActivity.this,
								MyServiceWindow.class));
					}
				});
		// Get value of seekbar brightness
		seekbar_brightness.setProgress((int) curBrightnessValue);
		// The cast applies to curBrightnessValue before the integer math, so 128 gives 12800 / 255
		// = 50%.
		text_seekbar_brightness.setText(((int) curBrightnessValue * 100 / 255)
				+ "%");
		// Attached after the bar was positioned, so the initial value is not written. Each change
		// tries to write the system setting and then saves MY_BRIGHTNESS, but does not start the
		// service.
		seekbar_brightness
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Integer percent of 255: progress 200 shows 78%.
						text_seekbar_brightness.setText(progress * 100 / 255
								+ "%");
						// On the newer path, progress 0 becomes -1, 255 becomes 1, and 128 becomes
						// about 0.0039.
						progresBrightness = progress;
						// On API 19 and lower the absolute brightness is written; above that the
						// auto-brightness adjustment is written instead.
						// Without the system-settings write access (taken back by the user on
						// Android 6+) the write throws; the choice is still saved below.
						try {
							if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
								android.provider.Settings.System.putInt(
										getContentResolver(),
										android.provider.Settings.System.SCREEN_BRIGHTNESS,
										progresBrightness);
							} else {
								// Map 0..255 onto the auto-brightness adjustment range -1..1
								android.provider.Settings.System.putFloat(
										getContentResolver(),
										"screen_auto_brightness_adj",
										(progresBrightness * 2f / 255f) - 1);
							}
						} catch (SecurityException e) {
							// On a refused write, only the stack trace is printed and the handler
							// carries on.
							e.printStackTrace();
						}
						mEditor = preferences.edit();
						mEditor.putInt("MY_BRIGHTNESS", progresBrightness);
						mEditor.commit();
					}
				});

	}

	// SHOW CHOICE COLOR DIALOG
	private void showChoiceColorDialog() {
		// Opens the picker at the current colour; the chosen value comes back through
		// onColorSelected.
		ColorSelector dialog = new ColorSelector(this, my_color_ischoice, this);
		dialog.show();
	}

	// Press Back
	@Override
	public void onBackPressed() {
		// Read before the dialog opens, so the exit handler acts on the value held at this moment.
		my_enable = preferences.getBoolean("MY_ENABLE", true);
		// Offers the full-screen ad before the exit question if one has loaded.
		showFullAds( );
		// The "yes" label sits on the negative button and "no" on the positive one; only the "yes"
		// button leaves the screen.
		AlertDialog mAlertDialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.paddy_exit_program))
				.setMessage(getString(R.string.paddy_content_exit))
				.setNegativeButton(getString(R.string.paddy_yes),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Rewrites the same value that was read, starts or stops the
								// service to match, then closes the screen.
								if (my_enable) {
									mEditor = preferences.edit();
									mEditor.putBoolean("MY_ENABLE", true);
									mEditor.commit();
									startService(new Intent(
											PaddyInitActivity.this,
											MyServiceWindow.class));
								} else {
									mEditor = preferences.edit();
									mEditor.putBoolean("MY_ENABLE", false);
									mEditor.commit();
									stopService(new Intent(
											PaddyInitActivity.this,
											MyServiceWindow.class));
								}
								// Closes the activity once the service state has been applied.
								finish();
							}
						})
				.setPositiveButton(getString(R.string.paddy_no),
						new DialogInterface.OnClickListener() {

							// The "no" button only closes the dialog, and the activity stays open.
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		mAlertDialog.show();
	}

	@Override
	public void onColorSelected(int color) {
		// The field is updated first, so the preview and a later dialog both use the new colour.
		my_color_ischoice = color;
		// Cleared first: unchecking the old radio reports it to the group's listener, which
		// rewrites MY_COLOR and MY_CHOICE_COLOR with that preset.
		radio_group_choice_color.check(0);
		// Overwrites what the radio listener wrote while clearing: the custom colour and the id 0,
		// which at launch checks no preset.
		mEditor = preferences.edit();
		mEditor.putInt("MY_COLOR", color);
		mEditor.putInt("MY_CHOICE_COLOR",0);
		mEditor.commit();
		// Logs the chosen colour and the value read back from preferences, which should match
		// after the commit.
		Log.e("COLOR_CHOISE", my_color_ischoice + "");
		Log.e("COLOR_CHOISE _ GET",
				preferences.getInt("MY_COLOR", -1) + "");
		image_color_ischoice.setBackgroundColor(my_color_ischoice);
		// Starts the service again after the new colour is committed.
		startService(new Intent(this, MyServiceWindow.class));

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Writes back the same MY_ENABLE value it read, then starts the service whether it is
		// enabled or not.
		my_enable = preferences.getBoolean("MY_ENABLE", true);
		if (my_enable) {
			mEditor = preferences.edit();
			mEditor.putBoolean("MY_ENABLE", true);
			mEditor.commit();
		} else {
			mEditor = preferences.edit();
			mEditor.putBoolean("MY_ENABLE", false);
			mEditor.commit();
		}
		startService(new Intent(this, MyServiceWindow.class));
	}

}
