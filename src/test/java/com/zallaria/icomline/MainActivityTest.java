/*
 * Checks MainActivity's start under Robolectric, using the host that AppTestBase prepares. The
 * database must be copied to DB_PATH and the service requested, and each menu button must carry a
 * label and open its screen. The train-status button only shows a toast. A service switched off
 * gives a reminder, GPS switched off gives a dialog, and the info page shows the name and version.
 */
package com.zallaria.icomline;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.Button;
import android.widget.TextView;

import com.zallaria.icomline.others.ModCom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

	@Test
	public void startCopiesDatabaseStartsServiceAndWiresMenu() {
		MainActivity main = startApp();
		assertTrue(new File(DB_PATH).length() > 0);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(ICOMLINEFREEService.class.getName(), service.getComponent().getClassName());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		int[] ids = { R.id.bstat, R.id.bTwitpage, R.id.bCariJadwal, R.id.bSettingPage, R.id.bInfoPage };
		Class<?>[] screens = { MiniMainActivity.class, TwitAct.class, CariJadwalAct.class, AllPengaturanAct.class, InfoAct.class };
		// Robolectric's getNextStartedActivity removes the Intent it returns, so each click's
		// Intent is read before the next click and ids[i] pairs with screens[i].
		for (int i = 0; i < ids.length; i++) {
			assertTrue(((Button) main.findViewById(ids[i])).getText().length() > 0);
			main.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void statusKeretaSaysItIsUnderRepair() {
		startApp().findViewById(R.id.bStatKereta).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sedang Dalam Perbaikan"));
	}

	@Test
	public void serviceOffOnlyReminds() {
		// Set before startApp because MainActivity checks it as it starts; host() sets it back to
		// true for the other tests.
		ModCom.SSevice = false;
		startApp();
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals("Service icomline mati jangan lupa di aktifkan yah !", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gpsOffAsksToTurnItOn() {
		// The provider is disabled before the activity exists, so the check made at start sees GPS
		// as off.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		startApp();
		assertEquals("GPS Mati . Kamu harus mengaktifkannya !!!",
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	@Test
	public void infoPageShowsNameAndVersion() {
		InfoAct info = startAppThen(R.id.bInfoPage);
		// The expected text is app_name followed by the build's versionName.
		assertEquals("ICOMLINE Versi 1.0", ((TextView) info.findViewById(R.id.infoText)).getText().toString());
	}
}
