/*
 * Holds the shared preference file name and the key names under which the service and the
 * notification code store and read settings.
 */
package com.talnoria.stopper.utils;

public class CommonValues {

	public static final String MY_PREF = "EYES_HEALTH";
	public static final String MY_BRIGHTNESS = "MY_BRIGHTNESS";
	public static final String MY_OPACITY = "MY_OPACITY";
	public static final String MY_COLOR = "MY_COLOR";
	public static final String MY_ENABLE = "MY_ENABLE";
	public static final String MY_SHOW_NOTIFICATION = "MY_SHOW_NOTIFICATION";
	public static final String MY_CHOICE_COLOR = "MY_CHOICE_COLOR";
}
