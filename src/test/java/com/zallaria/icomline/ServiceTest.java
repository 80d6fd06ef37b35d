/*
 * Runs the service from the Intent the app starts it with, through one tick, and checks what the
 * tick leaves behind: distance columns in the database, the notification, two HTML maps, and text
 * files. Further tests set the install time to move the seven-day trial, serve a store page from a
 * local HttpServer for the update check, send a boot broadcast, and switch the service off to see
 * its timers and GPS listener end. Every tick waits on services.txt reading "0", set up in
 * AppTestBase.tick.
 */
package com.zallaria.icomline;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zallaria.database.DB;
import com.zallaria.database.StasiunDekatDB;
import com.zallaria.icomline.others.ModCom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest extends AppTestBase {

	/**
	 * String.valueOf turns a missing extra into "null", so an absent text fails the equality
	 * checks rather than throwing.
	 */
	String notificationText(String extra) {
		return String.valueOf(notification().extras.getCharSequence(extra));
	}

	@Test
	public void tickUpdatesDistancesNotifiesAndWritesMapsAndFiles() throws Exception {
		fix(LAT, LNG, 10);
		tick();
		List<StasiunDekatDB> near = new DB(app).get10Locations();
		assertEquals("Manggarai", near.get(0).NamaStasiun);
		// Under one kilometre the unit is M and the fix sits on Manggarai, so it reads 0 M;
		// farther stations such as Tebet read in KM.
		assertEquals("0", near.get(0).Jarak2);
		assertEquals("M", near.get(0).Extension);
		assertEquals("Tebet", near.get(1).NamaStasiun);
		assertEquals("KM", near.get(1).Extension);
		// some 2 km at 10 m/s
		assertEquals("3 Menit Lagi", near.get(1).jaraktmpuh.trim());
		// installed "0 ms after 1970" as Robolectric reports it: the trial is over
		assertEquals("silahkan beli versi Pro", notificationText(Notification.EXTRA_TEXT));

		String map10 = readFile("10map.html");
		assertTrue(map10.contains("'Posisi device hp kamu saat ini','http://goo.gl/n8YCtX' ],\n[-6.2099,106.8502,'Stasiun Manggarai 0 M'"));
		// Counts the marker prefix by splitting: n pieces means n - 1 markers, nine in this file.
		assertEquals(9, map10.split("'Stasiun ").length - 1);
		String all = readFile("allmap.html");
		assertEquals(14, all.split("'Stasiun ").length - 1);
		// allmap.html holds all 14 stations nearest first, and its array is closed before the
		// script's function.
		assertTrue(all.indexOf("Stasiun Manggarai") < all.indexOf("Stasiun Tebet"));
		assertTrue(all.contains("]];\nfunction initialize()"));
		assertEquals("0", readFile("services.txt"));

		// One tab-separated line per station, nearest first: name, two numbers, unit, latitude,
		// longitude.
		String[] lines = readFile("NearStasiun.txt").split("\n");
		assertEquals(14, lines.length);
		assertEquals("Manggarai\t0\t0\tM\t-6.2099\t106.8502", lines[0]);
		assertTrue(lines[1].startsWith("Tebet\t"));
		// NextTrain.txt holds the nearest station's name.
		assertEquals("Manggarai", readFile("NextTrain.txt"));
	}

	@Test
	public void allMapHoldsStationsPastTheNineteenth() throws Exception {
		startApp();
		// Stations at 1 to 7 degrees north of the fix sort after the 14 installed ones, so
		// Sudirman 6 is the 20th station, past the nineteenth.
		for (int i = 1; i <= 7; i++) {
			addStation("Sudirman " + i, LAT + i, LNG);
		}
		tick();
		String all = readFile("allmap.html");
		assertEquals(21, all.split("'Stasiun ").length - 1);
		assertTrue(all.contains("'Stasiun Sudirman 6 "));
		assertTrue(all.contains("]];\nfunction initialize()"));
	}

	@Test
	public void trialLastsSevenDaysFromInstall() throws Exception {
		long day = 24 * 60 * 60 * 1000L;
		// the phone's clock reads 09:16:30; the app was installed six days before it
		clock(9, 16, 30);
		long now = Calendar.getInstance().getTimeInMillis();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(PKG).firstInstallTime = now - 6 * day;
		startApp();
		// After startApp, since the schedule table exists only once the database is installed.
		onlyTrain("Manggarai", "1999", 5);
		tick();
		// Six days after install the trial is still on: the notification names the station and the
		// train due in five minutes.
		assertEquals("Manggarai Jarak 0 M", notificationText(Notification.EXTRA_TEXT));
		assertTrue(notificationText(Notification.EXTRA_BIG_TEXT).contains("Kereta yang akan berangkat 1999"));

		service.destroy();
		// The second run starts with no trial.txt; at eight days after install the text asks for
		// the Pro version.
		app.deleteFile("trial.txt");
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(PKG).firstInstallTime = now - 8 * day;
		tick();
		assertEquals("silahkan beli versi Pro", notificationText(Notification.EXTRA_TEXT));
	}

	String updateCheck(String storeVersion) throws Exception {
		// The version sits after "Current Version" in the page's div; in these tests "1.5" gives
		// OK and "1.0" gives NOK.
		return storePage("Additional information Updated December 1, 2026 Installs 10,000+ Current Version "
				+ storeVersion + " Requires Android 4.0 and up");
	}

	/** upversi.txt once the service has read a store page holding the given div. */
	String storePage(String div) throws Exception {
		// Port 0 lets the system pick a free loopback port, read back below to build CekUpurl.
		HttpServer store = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		byte[] page = ("<html><body><div>" + div + "</div></body></html>").getBytes(StandardCharsets.UTF_8);
		AtomicBoolean served = new AtomicBoolean();
		store.createContext("/", ex -> {
			ex.sendResponseHeaders(200, page.length);
			ex.getResponseBody().write(page);
			ex.close();
			// Set after the page is written, so waiting on it means the service has had its
			// answer.
			served.set(true);
		});
		store.start();
		try {
			ModCom.CekUpurl = "http://127.0.0.1:" + store.getAddress().getPort() + "/store";
			tick();
			idleUntil(served::get);
			// Runs the main-thread work the answer queued before upversi.txt is read.
			shadowOf(Looper.getMainLooper()).idle();
			return readFile("upversi.txt");
		} finally {
			// Stopped in finally so the port is freed even when the tick or a read fails.
			store.stop(0);
		}
	}

	@Test
	public void storePageWithoutTheVersionAnswersNothing() throws Exception {
		// With no "Current Version" in the page, no upversi.txt is written, and readFile answers
		// null for a missing file.
		assertNull(storePage("Installs 10,000+"));
	}

	@Test
	public void newerStoreVersionMakesTheStartOfferTheUpdate() throws Exception {
		assertEquals("OK", updateCheck("1.5"));
		// Cleared so the dialog checked is the one this start shows, not one from the tick's
		// start.
		ShadowAlertDialog.reset();
		startApp();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Update aplikasi", String.valueOf(shadowOf(dialog).getMessage()));
	}

	@Test
	public void sameStoreVersionOffersNoUpdate() throws Exception {
		assertEquals("NOK", updateCheck("1.0"));
		ShadowAlertDialog.reset();
		startApp();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void bootStartsTheServiceOnlyWhenItIsOn() {
		// The boot broadcast starts the service only while ModCom.SSevice is true; after it is set
		// false, none starts.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ICOMLINEFREEService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		ModCom.SSevice = false;
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
	}

	/**
	 * java.util.Timer names its threads "Timer-" and a number, so this counts the live timers.
	 */
	static long timerThreads() {
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.isAlive() && t.getName().startsWith("Timer-")).count();
	}

	@Test
	public void serviceOffStopsTheTicks() throws Exception {
		tick();
		AllPengaturanAct settings = startAppThen(R.id.bSettingPage);
		PengaturanAct page = tab(settings, 0);
		page.findViewById(R.id.RdoServiceOFF).performClick();
		assertFalse(ModCom.SSevice);
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(ICOMLINEFREEService.class.getName(), stopped.getComponent().getClassName());

		long running = timerThreads();
		ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		// A running service holds one GPS listener.
		assertEquals(1, gps.getLocationUpdateListeners().size());
		service.destroy();
		service = null;
		// Destroying the service ends two timers and drops its GPS listener; idleUntil gives up
		// after 400 rounds of 25 ms, about ten seconds.
		idleUntil(() -> timerThreads() == running - 2);
		assertEquals(running - 2, timerThreads());
		assertTrue(gps.getLocationUpdateListeners().isEmpty());
	}
}
