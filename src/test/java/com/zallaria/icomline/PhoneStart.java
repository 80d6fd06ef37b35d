package com.zallaria.icomline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a phone does, under Robolectric (README: the start command). The host's part
 * (AppTestBase): the folder the install makes, a GPS fix at Manggarai, and the service that the
 * app asks for, created from its Intent until its first tick ends. The main screen, or the one
 * that -Dtap=<button id> opens (a tab screen's current tab), is saved as a picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		// a setting: the address of Twitter's API (README: its stand-in)
		if (System.getProperty("twitter.api") != null) {
			TwitAct.TwitUrl = System.getProperty("twitter.api");
		}

		MainActivity main = tick();
		Activity shown = main;
		String tap = System.getProperty("tap");
		if (tap != null) {
			// the user's tap on a menu button, named by its id
			main.findViewById(main.getResources().getIdentifier(tap, "id", main.getPackageName())).performClick();
			shown = next(main);
			if (shown instanceof TabActivity) {
				// Robolectric starts no tab Activity: its current tab is hosted as Android does
				TabActivity tabs = (TabActivity) shown;
				shown = tab(tabs, tabs.getTabHost().getCurrentTab());
			}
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
