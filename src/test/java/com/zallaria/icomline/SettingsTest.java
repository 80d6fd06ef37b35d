/*
 * Drives the three tabs of AllPengaturanAct, each hosted the way Android does through
 * AppTestBase.tab. The first tab's radio pairs set ModCom's alarm, notification and service flags
 * and stop or start the service; the second posts a test notification and opens the store page of
 * the Pro package; the third builds the feedback mail and opens the app's store page, with a toast
 * when no store app is there. Services started by the app's own start are cleared first, so each
 * check sees only what the page started.
 */
package com.zallaria.icomline;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zallaria.icomline.others.ModCom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestBase {

	<T extends android.app.Activity> T settingsTab(int n) {
		AllPengaturanAct settings = startAppThen(R.id.bSettingPage);
		// The app's start has already asked for the service; clearing it leaves only services the
		// page starts.
		shadowOf(app).clearStartedServices();
		return tab(settings, n);
	}

	/**
	 * Presses OK on the latest alert dialog, then runs the work that the press queued on the main
	 * thread.
	 */
	static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void radioPairsSetAlarmNotificationAndService() {
		PengaturanAct page = settingsTab(0);
		RadioButton alarmOn = page.findViewById(R.id.RdoAlarmON), alarmOff = page.findViewById(R.id.RdoAlarmOFF);
		assertTrue(alarmOn.isChecked());
		alarmOff.performClick();
		assertFalse(ModCom.VAlarm);
		alarmOn.performClick();
		assertTrue(ModCom.VAlarm);
		page.findViewById(R.id.RdoNotifOFF).performClick();
		assertFalse(ModCom.SNotif);

		// Service off stops the service; service on starts it again and shows a toast.
		page.findViewById(R.id.RdoServiceOFF).performClick();
		assertFalse(ModCom.SSevice);
		assertEquals(ICOMLINEFREEService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		page.findViewById(R.id.RdoServiceON).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(ModCom.SSevice);
		assertEquals(ICOMLINEFREEService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals("Service ICOMLINE Sudah di aktifkan", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void testAlarmPostsTheXyloNotificationAndBuyProOpensTheStore() {
		AllOthPengaturanAct page = settingsTab(1);
		page.findViewById(R.id.btnTestSoundNotif).performClick();
		confirm();
		Notification n = notification();
		assertEquals("Contoh test sound dan vibrate", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
		// The sound is the app's raw xylo resource as an android.resource URI; the vibrate pattern
		// waits 0 ms, then vibrates 500 ms.
		assertEquals("android.resource://" + PKG + "/" + R.raw.xylo, String.valueOf(n.sound));
		assertArrayEquals(new long[] { 0, 500 }, n.vibrate);

		page.findViewById(R.id.btnBuyPro).performClick();
		confirm();
		Intent store = shadowOf(page).getNextStartedActivity();
		// Buying opens the store page of the Pro package by its market URI.
		assertEquals("market://details?id=com.zallaria.icomlinepro", store.getDataString());
	}

	@Test
	public void feedbackMailNeedsABodyAndTakesThePickedSubject() {
		AllRatePengaturanAct page = settingsTab(2);
		TextView subject = page.findViewById(R.id.subject);
		assertEquals("ICOMLINE Versi Android", subject.getText().toString());
		// The second subject replaces the default and sets ModCom.STatEmail false.
		page.findViewById(R.id.RdoSubject2ON).performClick();
		assertEquals("Jasa Pembuatan Aplikasi", subject.getText().toString());
		assertFalse(ModCom.STatEmail);

		// With an empty body the mail is refused by a toast and nothing starts.
		page.findViewById(R.id.sendEmail).performClick();
		assertEquals("Pastikan kolom subject dan body terisi", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page).getNextStartedActivity());

		((EditText) page.findViewById(R.id.body)).setText("Halo");
		page.findViewById(R.id.sendEmail).performClick();
		Intent chooser = shadowOf(page).getNextStartedActivity();
		// The mail Intent comes wrapped in a chooser, under EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Jasa Pembuatan Aplikasi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Halo", mail.getStringExtra(Intent.EXTRA_TEXT));

		page.findViewById(R.id.RateGplay).performClick();
		confirm();
		assertEquals("market://details?id=com.zallaria.icomline", shadowOf(page).getNextStartedActivity().getDataString());
		// a phone with no store app
		shadowOf(app).checkActivities(true);
		// With checkActivities on, Robolectric throws when no Activity takes the market Intent, so
		// the page shows its no-store toast instead.
		page.findViewById(R.id.RateGplay).performClick();
		confirm();
		assertEquals("tidak ada aplikasi google play yang di install.", ShadowToast.getTextOfLatestToast());
	}
}
