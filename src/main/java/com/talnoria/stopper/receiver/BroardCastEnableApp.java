package com.talnoria.stopper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talnoria.stopper.screen.PaddyInitActivity;
import com.talnoria.stopper.service.MyServiceWindow;
import com.talnoria.stopper.utils.CustomNotification;

/**
 * Receives the enable broadcast and flips the stored on/off state, then refreshes the toggle, the
 * overlay service and the notification.
 */
public class BroardCastEnableApp extends BroadcastReceiver {
	private SharedPreferences preference;
	private SharedPreferences.Editor mEditor;
	private boolean my_enable;

	@Override
	public void onReceive(final Context context, Intent intent) {
		if ("com.gpaddy.eyehealthcare.ENABLE".equals(intent.getAction())) {
			preference = context.getSharedPreferences("EYES_HEALTH",
					Context.MODE_PRIVATE);
			mEditor = preference.edit();
			// Writes the inverse of the current value, so each broadcast toggles; a missing key
			// reads as true, as everywhere else, and becomes false.
			mEditor.putBoolean("MY_ENABLE", getInverseEnable(preference, context));
			mEditor.commit();
			my_enable = preference.getBoolean(
					"MY_ENABLE", true);
			// The toggle is static and null until the activity has bound its views, so the
			// receiver can fire with no screen open.
			if (PaddyInitActivity.button_onoff != null)
				PaddyInitActivity.button_onoff.setChecked(my_enable);
			// The service is started in both states; it must read MY_ENABLE itself to decide
			// whether to draw.
			context.startService(new Intent(context, MyServiceWindow.class));
			CustomNotification.showNotificationBar(context);
		}
	}

	// Returns the inverse of the stored enable state
	private boolean getInverseEnable(SharedPreferences preference, Context mContext) {
		boolean my_enable = preference.getBoolean(
				"MY_ENABLE", true);
		if (my_enable == true) {
			return false;
		} else {
			return true;
		}
	}

}
