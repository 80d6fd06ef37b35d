package com.zallaria.icomline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a phone does, under Robolectric (README: the start command). The host's part
 * only: the folder the install makes and a GPS fix; the app then starts itself, and the main
 * screen, or the one that -Dtap=<button id> opens, is saved as a picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneStart {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		new File("data/data/" + app.getPackageName()).mkdirs();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(-6.2099);
		fix.setLongitude(106.8502);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		// a setting: the address of Twitter's API (README: its stand-in)
		if (System.getProperty("twitter.api") != null) {
			TwitAct.TwitUrl = System.getProperty("twitter.api");
		}

		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Activity shown = main;
		String tap = System.getProperty("tap");
		if (tap != null) {
			// the user's tap on a menu button, named by its id
			main.findViewById(main.getResources().getIdentifier(tap, "id", main.getPackageName())).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			shown = AppTestBase.controller(intent).setup().get();
			for (int i = 0; i < 40; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}

		View screen = shown.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File png = new File((tap == null ? "main" : tap) + "-screen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + png);
	}
}
