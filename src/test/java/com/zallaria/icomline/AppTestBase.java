package com.zallaria.icomline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.zallaria.icomline.others.ModCom;

import org.junit.After;
import org.junit.Before;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.function.BooleanSupplier;

/**
 * The host's part of every test, as a phone does it: the install's data/data folder (relative to
 * surefire's working folder, target/), a GPS fix, and AsyncTasks run in order on the test thread.
 */
public abstract class AppTestBase {

	static final String PKG = "com.zallaria.icomline";
	static final String DB_PATH = "data/data/" + PKG + "/databases/MDB";
	// Manggarai station
	static final double LAT = -6.2099, LNG = 106.8502;

	Application app;
	ServiceController<ICOMLINEFREEService> service;
	MockedStatic<Calendar> clock;

	@Before
	public void host() {
		app = RuntimeEnvironment.getApplication();
		MainActivity.deleteDir(new File("data/data/" + PKG));
		new File("data/data/" + PKG).mkdirs();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ModCom.SSevice = true;
		ModCom.VAlarm = true;
		ModCom.SNotif = true;
		ModCom.STatEmail = true;
		ModCom.VRead = false;
		ModCom.SetTab = 0;
		ModCom.listStasiun.clear();
		// no update check or API call leaves this machine
		ModCom.CekUpurl = "http://127.0.0.1:9/";
		TwitAct.TwitUrl = "http://127.0.0.1:9/";
		fix(LAT, LNG);
	}

	/** The phone's last GPS fix. */
	void fix(double lat, double lng) {
		fix(lat, lng, 0);
	}

	/** The phone's last GPS fix, moving at the given m/s. */
	void fix(double lat, double lng, float speed) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setSpeed(speed);
		fix.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** Leaves the station one train, to Bogor, leaving the given minutes from now. */
	void onlyTrain(String station, String train, int minutes) {
		Calendar now = Calendar.getInstance();
		int at = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + minutes;
		SQLiteDatabase db = database();
		db.delete("MasterJadwalMini", "Staker=?", new String[] { station });
		db.execSQL("insert into MasterJadwalMini values (?,?,?,?)",
				new Object[] { train, "Bogor", station, String.format("%02d:%02d:00", at / 60, at % 60) });
		db.close();
	}

	/** The database that the app installed. */
	static SQLiteDatabase database() {
		return SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
	}

	/** A station in the installed database that has no schedule. */
	void addStation(String name, double lat, double lng) {
		SQLiteDatabase db = database();
		db.execSQL("insert into Master_Stat (nm_stat, lat_stat, long_stat) values (?,?,?)",
				new Object[] { name, String.valueOf(lat), String.valueOf(lng) });
		db.close();
	}

	/** From here on the phone's clock reads the given time today, as the app's Calendar.getInstance() sees it. */
	void clock(int hour, int minute, int second) {
		clock = Mockito.mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS);
		clock.when(Calendar::getInstance).thenAnswer(call -> {
			Calendar now = new GregorianCalendar();
			now.set(Calendar.HOUR_OF_DAY, hour);
			now.set(Calendar.MINUTE, minute);
			now.set(Calendar.SECOND, second);
			now.set(Calendar.MILLISECOND, 0);
			return now;
		});
	}

	@After
	public void stopService() {
		if (service != null) {
			service.destroy();
		}
		if (clock != null) {
			clock.close();
		}
	}

	/** The app started, then its service as the app asks for it, until one tick has ended. */
	MainActivity tick() throws InterruptedException {
		MainActivity main = startApp();
		Intent intent = shadowOf(main.getApplication()).getNextStartedService();
		app.deleteFile("services.txt");
		service = Robolectric.buildService(ICOMLINEFREEService.class, intent).create().startCommand(0, 1);
		idleUntil(() -> "0".equals(readFile("services.txt")));
		return main;
	}

	/** The launcher's start: MainActivity copies the database and asks for the service. */
	MainActivity startApp() {
		return Robolectric.setupActivity(MainActivity.class);
	}

	/** The app started, then the screen that one of its menu buttons opens. */
	<T extends Activity> T startAppThen(int button) {
		MainActivity main = startApp();
		main.findViewById(button).performClick();
		return next(main);
	}

	/** Starts the Activity that the given one asked for last. */
	<T extends Activity> T next(Activity from) {
		return AppTestBase.<T>controller(shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** Hosts tab n of a TabActivity as Android does: its Intent's Activity, the tab screen as parent. */
	<T extends Activity> T tab(TabActivity host, int n) {
		return this.<T>tabController(host, n).setup().get();
	}

	/** Tab n's Activity with the tab screen as parent, not yet created. */
	@SuppressWarnings("deprecation")
	<T extends Activity> ActivityController<T> tabController(TabActivity host, int n) {
		TabHost tabHost = host.getTabHost();
		tabHost.setCurrentTab(n);
		ActivityController<T> child = controller(shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent());
		shadowOf(child.get()).setParent(host);
		return child;
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> controller(Intent intent) {
		try {
			return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Jadwal.txt lines of the station later than the given minute ("HH.mm"). */
	int trainsAfter(String station, String since) throws Exception {
		int left = 0;
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				app.getAssets().open("Jadwal Mini/" + station + "/Jadwal.txt"), "UTF-8"))) {
			for (String line; (line = in.readLine()) != null;) {
				left += line.substring(0, 5).compareTo(since) > 0 ? 1 : 0;
			}
		}
		return left;
	}

	/** The app's one notification, as posted last. */
	Notification notification() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	String readFile(String name) {
		try (FileInputStream in = app.openFileInput(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	void writeFile(String name, String text) throws Exception {
		try (FileOutputStream out = app.openFileOutput(name, Context.MODE_PRIVATE)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}
}
