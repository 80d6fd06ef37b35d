/*
 * Tests MiniMainActivity's three tabs after a service tick, hosting each tab's Activity with the
 * tab screen as its parent. The nearest-stations tab must list ten stations by distance, each with
 * trains, and a tapped train opens its stops. The map tab must load 10map.html from the files
 * folder, and load it again on refresh. The trains tab must open at the nearest station, follow a
 * pick, write time left in hours and minutes, and clear itself for a station without a schedule.
 */
package com.zallaria.icomline;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zallaria.icomline.others.ModCom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NearestTabsTest extends AppTestBase {

	@Test
	public void quotesTabListsTenNearestWithTheirNextTrains() throws Exception {
		// some 330 m south of Manggarai: nearer it than 1 km, farther than 1 km from the others
		fix(LAT - 0.003, LNG);
		// The clock is fixed at 09:16:30, so Manggarai's first train is expected to be KA 1018 at
		// 09:16, as the stops screen then shows.
		clock(9, 16, 30);
		tick();
		MiniMainActivity mini = startAppThen(R.id.bstat);
		QuotesTab quotes = tab(mini, 0);
		// Runs the work posted to the main thread during setup, so the list is complete before the
		// adapter is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ExpandableListView list = quotes.findViewById(R.id.list);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(10, adapter.getGroupCount());
		View group = adapter.getGroupView(0, true, null, list);
		assertEquals("Manggarai", text(group, R.id.rankrow));
		// The distance label is three digits and " M", which matches a fix about 330 m away.
		assertTrue(text(group, R.id.countryrow).matches("3\\d\\d M"));
		assertEquals("Tebet", text(adapter.getGroupView(1, false, null, list), R.id.rankrow));
		for (int g = 0; g < 10; g++) {
			assertTrue(adapter.getChildrenCount(g) >= 1);
		}
		View train = adapter.getChildView(0, 0, false, null, list);
		assertEquals("KA 1018", text(train, R.id.NoKer1));
		// Tebet's rows are drawn before Manggarai's first one is tapped
		adapter.getChildView(1, 0, false, null, list);
		// The stops screen must still name Manggarai and KA 1018, so the tap must use its own
		// row's data and not the data of the last row drawn.
		train.performClick();
		SingleItemView stops = next(quotes);
		assertEquals("09:16-KA 1018-Manggarai-Jakarta Kota", ((TextView) stops.findViewById(R.id.DetailsText1)).getText().toString());
	}

	@Test
	public void aStationWithOneTrainLeftKeepsTheOthersTrains() throws Exception {
		tick();
		// Replaces Manggarai's schedule, after the tick, with one train a minute ahead, so only
		// the nearest group shrinks to a single row.
		onlyTrain("Manggarai", "1999", 1);
		MiniMainActivity mini = startAppThen(R.id.bstat);
		QuotesTab quotes = tab(mini, 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ExpandableListView list = quotes.findViewById(R.id.list);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(1, adapter.getChildrenCount(0));
		assertEquals("KA 1999", text(adapter.getChildView(0, 0, false, null, list), R.id.NoKer1));
		for (int g = 1; g < 10; g++) {
			assertTrue(adapter.getChildrenCount(g) >= 1);
		}
	}

	@Test
	public void mapTabShowsTheTenNearestMapAndRefreshes() throws Exception {
		tick();
		// Set before the tab screen is created, since MiniMainActivity reads ModCom.SetTab in
		// onCreate.
		ModCom.SetTab = 2;
		MiniMainActivity mini = startAppThen(R.id.bstat);
		assertEquals(2, mini.getTabHost().getCurrentTab());
		TabMap map = tab(mini, 2);
		WebView web = map.findViewById(R.id.mapbrowser);
		String url = "file:///" + map.getFilesDir() + "/10map.html";
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// The view is blanked first, so the next check proves the refresh button itself reloads
		// the map.
		web.loadUrl("about:blank");
		map.findViewById(R.id.btnRefreshMap).performClick();
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void favoritesTabOpensAtTheNearestAndFollowsThePick() throws Exception {
		// Taken before anything loads; checkTrains compares train times with it in the HH.mm form
		// that Jadwal.txt lines start with.
		String since = new SimpleDateFormat("HH.mm").format(new Date());
		tick();
		ModCom.SetTab = 1;
		MiniMainActivity mini = startAppThen(R.id.bstat);
		FavoritesTab fav = tab(mini, 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Spinner spinner = fav.findViewById(R.id.spintabkereta);
		// The spinner lists 14 stations, nearest first, with Manggarai selected at the start.
		assertEquals(14, spinner.getCount());
		assertEquals("Manggarai", spinner.getSelectedItem());
		assertEquals("Tebet", spinner.getItemAtPosition(1));
		checkTrains(fav, "Manggarai", since);

		spinner.setSelection(5);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		String picked = (String) spinner.getItemAtPosition(5);
		checkTrains(fav, picked, since);
		// The picked station is also kept in ModCom.SnmStat.
		assertEquals(picked, ModCom.SnmStat);
	}

	@Test
	public void favoritesTabCountsTrainsWholeHoursAndAMinuteAhead() throws Exception {
		// Thirty seconds into the minute checks how part minutes are counted: the texts must read
		// 1 minute and 1 hour 0 minutes.
		clock(9, 16, 30);
		tick();
		ModCom.SetTab = 1;
		MiniMainActivity mini = startAppThen(R.id.bstat);
		// Only the controller is built, so the list can be read once after create() and again
		// after the later lifecycle steps.
		ActivityController<FavoritesTab> fav = tabController(mini, 1);
		// loaded from NextTrain.txt as the screen is made
		fav.create();
		assertEquals("1 Menit Lagi", timeLeft(fav.get(), "KA 1021"));
		assertEquals("1 Jam 0 Menit Lagi", timeLeft(fav.get(), "KA 1022"));
		// loaded again as the spinner picks Manggarai
		fav.start().postCreate(null).resume().visible();
		// host() cleared VRead; it must be set by the time the screen is visible.
		assertTrue(ModCom.VRead);
		assertEquals("1 Menit Lagi", timeLeft(fav.get(), "KA 1021"));
		assertEquals("1 Jam 0 Menit Lagi", timeLeft(fav.get(), "KA 1022"));
	}

	/**
	 * Returns the trimmed time-left text of the row whose train number matches, or null if no row
	 * has that train.
	 */
	static String timeLeft(FavoritesTab fav, String train) {
		ListView list = fav.findViewById(R.id.listKereta);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (train.equals(text(row, R.id.NoKer1))) {
				return text(row, R.id.WKer1).trim();
			}
		}
		return null;
	}

	@Test
	public void aStationWithoutAScheduleShowsAnEmptyList() throws Exception {
		startApp();
		// Adds a station 0.02 degrees north of Manggarai, about 2.2 km. This happens after the
		// first start has installed the database and before the tick reads it.
		addStation("Sudirman", LAT + 0.02, LNG);
		tick();
		ModCom.SetTab = 1;
		MiniMainActivity mini = startAppThen(R.id.bstat);
		FavoritesTab fav = tab(mini, 1);
		Spinner spinner = fav.findViewById(R.id.spintabkereta);
		int pos = 0;
		while (!"Sudirman".equals(spinner.getItemAtPosition(pos))) {
			pos++;
		}
		ListView list = fav.findViewById(R.id.listKereta);
		// The nearest station's rows are shown first, so an empty list afterwards proves they were
		// cleared.
		assertTrue(list.getChildCount() > 0);
		spinner.setSelection(pos);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("Jadwal belum tersedia", ShadowToast.getTextOfLatestToast());
		// no rows of the station picked before
		assertEquals(0, list.getChildCount());
	}

	void checkTrains(FavoritesTab fav, String station, String since) throws Exception {
		ListView list = fav.findViewById(R.id.listKereta);
		ListAdapter adapter = list.getAdapter();
		// Counts the station's Jadwal.txt lines later than since, the upper bound for the rows
		// shown.
		int left = trainsAfter(station, since);
		// a train leaving within the minute is not shown, and the minute may turn before the load
		assertTrue(adapter.getCount() <= left && adapter.getCount() >= left / 2 - 2);
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			assertEquals(station, text(row, R.id.AsalKer1));
			assertTrue(text(row, R.id.NoKer1).startsWith("KA 10"));
			assertTrue(text(row, R.id.WKer1).contains("Menit Lagi"));
			// "HH:mm" becomes "HH.mm" to compare with since as text; zero-padded times sort as
			// strings in clock order.
			assertTrue(text(row, R.id.Jaker1).replace(':', '.').compareTo(since) > 0);
		}
		// Only a non-empty list has a row to tap; the stops text must hold the station between
		// dashes, as in "09:16-KA 1018-Manggarai-Jakarta Kota".
		if (adapter.getCount() > 0) {
			list.performItemClick(adapter.getView(0, null, list), 0, 0);
			SingleItemView stops = next(fav);
			assertTrue(((TextView) stops.findViewById(R.id.DetailsText1)).getText().toString().contains("-" + station + "-"));
		}
	}
}
