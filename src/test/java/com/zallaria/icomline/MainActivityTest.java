package com.zallaria.icomline;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

	@Test
	public void startCopiesDatabaseStartsServiceAndWiresMenu() {
		MainActivity main = startApp();
		assertTrue(new File("data/data/" + PKG + "/databases/MDB").length() > 0);
		Intent service = shadowOf(main.getApplication()).getNextStartedService();
		assertEquals(ICOMLINEFREEService.class.getName(), service.getComponent().getClassName());
		int[] ids = { R.id.bstat, R.id.bTwitpage, R.id.bStatKereta, R.id.bCariJadwal, R.id.bSettingPage, R.id.bInfoPage };
		for (int id : ids) {
			assertTrue(((Button) main.findViewById(id)).getText().length() > 0);
		}
		main.findViewById(R.id.bStatKereta).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sedang Dalam Perbaikan"));
	}
}
