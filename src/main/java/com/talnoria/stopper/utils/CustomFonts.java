/*
 * Loads Roboto font files from the app's assets folder, one static method per weight and style.
 * Each method builds a new Typeface from its asset path on every call, with no caching. If loading
 * throws or yields null, the method falls back to Typeface.DEFAULT, so callers never receive null.
 * Callers such as PaddyApplication load a font once and keep the result.
 */
package com.talnoria.stopper.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

public class CustomFonts {

	/**
	 * A missing asset file makes createFromAsset throw, and the catch turns that into the default
	 * typeface.
	 */
	public static Typeface getTypefaceRobotoItalic(Context context) {
		Typeface typeface = null;
		try {
			typeface = Typeface.createFromAsset(context.getAssets(),
					"fonts/Roboto-Italic.ttf");
			// The null check covers a load that returns without throwing but yields no typeface.
			if (typeface == null)
				typeface = Typeface.DEFAULT;
		} catch (Exception e) {
			typeface = Typeface.DEFAULT;
		}
		return typeface;
	}

	public static Typeface getTypefaceRobotoLightItalic(Context context) {
		Typeface typeface = null;
		try {
			typeface = Typeface.createFromAsset(context.getAssets(),
					"fonts/Roboto-LightItalic.ttf");
			if (typeface == null)
				typeface = Typeface.DEFAULT;
		} catch (Exception e) {
			typeface = Typeface.DEFAULT;
		}
		return typeface;
	}

	public static Typeface getTypefaceRobotoMedium(Context context) {
		Typeface typeface = null;
		try {
			typeface = Typeface.createFromAsset(context.getAssets(),
					"fonts/Roboto-Medium.ttf");
			if (typeface == null)
				typeface = Typeface.DEFAULT;
		} catch (Exception e) {
			typeface = Typeface.DEFAULT;
		}
		return typeface;
	}

	/**
	 * The light variant is the one PaddyApplication loads at startup into MY_TYPEFACE.
	 */
	public static Typeface getTypefaceRobotoLight(Context context) {
		Typeface typeface = null;
		try {
			typeface = Typeface.createFromAsset(context.getAssets(),
					"fonts/Roboto-Light.ttf");
			if (typeface == null)
				typeface = Typeface.DEFAULT;
		} catch (Exception e) {
			typeface = Typeface.DEFAULT;
		}
		return typeface;
	}

	public static Typeface getTypefaceRobotoRegular(Context context) {
		Typeface typeface = null;
		try {
			typeface = Typeface.createFromAsset(context.getAssets(),
					"fonts/Roboto-Regular.ttf");
			if (typeface == null)
				typeface = Typeface.DEFAULT;
		} catch (Exception e) {
			typeface = Typeface.DEFAULT;
		}
		return typeface;
	}

	public static Typeface getTypefaceRobotoThin(Context context) {
		Typeface typeface = null;
		try {
			typeface = Typeface.createFromAsset(context.getAssets(),
					"fonts/Roboto-Thin.ttf");
			if (typeface == null)
				typeface = Typeface.DEFAULT;
		} catch (Exception e) {
			typeface = Typeface.DEFAULT;
		}
		return typeface;
	}

	public static Typeface getTypefaceRobotoThinItalic(Context context) {
		Typeface typeface = null;
		try {
			typeface = Typeface.createFromAsset(context.getAssets(),
					"fonts/Roboto-ThinItalic.ttf");
			if (typeface == null)
				typeface = Typeface.DEFAULT;
		} catch (Exception e) {
			typeface = Typeface.DEFAULT;
		}
		return typeface;
	}

	/**
	 * Unlike the other methods, this one writes a debug log entry each time the bold font is
	 * loaded.
	 */
	public static Typeface getTypefaceRobotoBold(Context context) {
		Typeface typeface = null;
		try {
			typeface = Typeface.createFromAsset(context.getAssets(),
					"fonts/Roboto-Bold.ttf");
			Log.d("...............", "getTypefaceRobotoBold");

			if (typeface == null)
				typeface = Typeface.DEFAULT;
		} catch (Exception e) {
			typeface = Typeface.DEFAULT;
		}
		return typeface;
	}

}
