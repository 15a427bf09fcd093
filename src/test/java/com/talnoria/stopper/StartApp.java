package com.talnoria.stopper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app with Robolectric as its host: opens the launcher activity that the manifest names,
 * lets the splash run until it hands over, then draws the screen shown into target/start.png.
 * Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/** Idles the main looper while the splash's timer runs; returns the intent it hands over. */
	public static Intent runSplash(Activity splash) throws InterruptedException {
		// Sleeps so real time passes for the splash timer; idle() only runs work already posted.
		// It gives up after 200 × 50 ms, about 10 s.
		for (int i = 0; i < 200 && !splash.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Null if the splash started nothing in that time. open() then falls back to the launcher.
		return shadowOf(splash).getNextStartedActivity();
	}

	/** Starts the activity that the intent names, as the system would; with none, the launcher. */
	public static Activity open(Intent intent) throws ClassNotFoundException {
		// With no intent, the manifest's launcher activity is opened.
		if (intent == null)
			intent = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// An intent without a component throws NullPointerException, and a non-activity class
		// throws ClassCastException.
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	@Test
	public void start() throws Exception {
		Activity shown = open(runSplash(open(null)));
		// Finishes posted layout work before the screen is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		View screen = shown.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// Real pixels depend on the native graphics mode set on the class.
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, which is the project root under Maven.
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Shown: " + shown.getClass().getName() + "; screen drawn to " + png.getAbsolutePath());
	}
}
