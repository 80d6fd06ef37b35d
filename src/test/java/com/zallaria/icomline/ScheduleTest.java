/*
 * Follows the schedule search from the menu: CariJadwalAct takes a station and a time,
 * SingleScheduleItemView pages its trains ten at a time, and SingleItemView lists the stops of a
 * picked train. The search helper picks the station by tapping a dropdown row, so the field's text
 * comes from CustomAutoCompleteTextView turning the row's HashMap into its "txt" value. Further
 * tests cover the help toasts, the quick menu popup of SingleItemView and its four targets, and
 * the all-stations tab screen with its paging and map tab after a service tick.
 */
package com.zallaria.icomline;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zallaria.icomline.others.ModCom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest extends AppTestBase {

	/** CariJadwalAct as the menu opens it, a station picked from its list, then a time. */
	SingleScheduleItemView search(String station, int hour, int minute) {
		CariJadwalAct cari = startAppThen(R.id.bCariJadwal);
		CustomAutoCompleteTextView field = cari.findViewById(R.id.autocompletestasiun);
		ListAdapter stations = field.getAdapter();
		// The station list holds the 14 stations of the installed database.
		assertEquals(14, stations.getCount());
		int pos = 0;
		// No bound on this loop: the station must be one of the list's rows.
		while (!station.equals(((HashMap<?, ?>) stations.getItem(pos)).get("txt"))) {
			pos++;
		}
		// Tapping the dropdown row, not setting the text, is what runs the picked-row path that
		// fills the field with "txt".
		field.showDropDown();
		ListView drop = shadowOf(app).getLatestListPopupWindow().getListView();
		drop.performItemClick(drop.getAdapter().getView(pos, null, drop), pos, pos);
		assertEquals(station, field.getText().toString());

		// The time button opens a TimePickerDialog; its positive button hands the time to the
		// screen, which then starts the schedule Activity that next() hosts.
		cari.findViewById(R.id.BtnTime).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return next(cari);
	}

	@Test
	public void searchByStationAndTimeListsTrainsTenAPage() throws Exception {
		SingleScheduleItemView schedule = search("Manggarai", 5, 0);
		assertEquals("Manggarai Jam 05:00 - 23:59", text(schedule.getWindow().getDecorView(), R.id.DetailsText1Schedule));
		// Counts Jadwal.txt lines later than "04.59", i.e. from 05:00 on, the same range the
		// header shows.
		int trains = trainsAfter("Manggarai", "04.59");
		LinearLayout pages = schedule.findViewById(R.id.btnLay);
		// One page button per ten trains, rounded up: 23 trains give (23 + 9) / 10 = 3 buttons.
		assertEquals((trains + 9) / 10, pages.getChildCount());
		ListView list = schedule.findViewById(R.id.listScheduleKereta);
		assertEquals(10, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("05:16", text(first, R.id.Jaker1));
		assertEquals("Manggarai", text(first, R.id.AsalKer1));

		Button last = (Button) pages.getChildAt(pages.getChildCount() - 1);
		last.performClick();
		// The last page holds the remainder, or a full ten when it divides evenly: 23 trains leave
		// 3, 30 leave 10.
		assertEquals(trains % 10 == 0 ? 10 : trains % 10, list.getAdapter().getCount());
		// The chosen page's button turns white while the others stay black.
		assertEquals(0xFFFFFFFF, last.getCurrentTextColor());
		assertEquals(0xFF000000, ((Button) pages.getChildAt(0)).getCurrentTextColor());
	}

	@Test
	public void searchWithNoTrainLeftSaysNone() {
		// At 23:59 no Bogor train is left, so the header says so and no page buttons are made.
		SingleScheduleItemView schedule = search("Bogor", 23, 59);
		assertEquals("Bogor tidak ada", text(schedule.getWindow().getDecorView(), R.id.DetailsText1Schedule));
		assertEquals(0, ((LinearLayout) schedule.findViewById(R.id.btnLay)).getChildCount());
	}

	@Test
	public void helpTextsOnBothPages() {
		SingleScheduleItemView schedule = search("Manggarai", 5, 0);
		schedule.findViewById(R.id.DetailsText1Schedule).performClick();
		assertEquals("ini adalah halaman keseluruhan jadwal kereta yang anda pilih", ShadowToast.getTextOfLatestToast());
		CariJadwalAct cari = Robolectric.setupActivity(CariJadwalAct.class);
		// On the search page the help view is the second child of the station field's parent.
		ViewGroup page = (ViewGroup) cari.findViewById(R.id.autocompletestasiun).getParent();
		page.getChildAt(1).performClick();
		assertEquals("ini adalah halaman untuk mencari jadwal kereta api", ShadowToast.getTextOfLatestToast());
	}

	/** A train picked from a search, its stops shown. */
	SingleItemView stopsOfFirstTrain() {
		SingleScheduleItemView schedule = search("Manggarai", 5, 0);
		ListView list = schedule.findViewById(R.id.listScheduleKereta);
		// The first row is the 05:16 train found by the search above.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		return next(schedule);
	}

	@Test
	public void trainStopsFromItsFirstStation() {
		SingleItemView stops = stopsOfFirstTrain();
		assertEquals("05:16-KA 1002-Manggarai-Jakarta Kota", text(stops.getWindow().getDecorView(), R.id.DetailsText1));
		ListView list = stops.findViewById(R.id.listDetailsKereta);
		// Stops run from the train's first station, Bogor at row 0, so the searched Manggarai is
		// row 10, not row 0.
		assertEquals(14, list.getAdapter().getCount());
		assertEquals("04:00 Berangkat dari stasiun Bogor",
				text(list.getAdapter().getView(0, null, list), android.R.id.text1));
		assertEquals("05:16 Sampai di stasiun Manggarai",
				text(list.getAdapter().getView(10, null, list), android.R.id.text1));
	}

	@Test
	public void quickMenuOpensItsFourTargets() {
		SingleItemView stops = stopsOfFirstTrain();
		// The quick menu button is the fourth child of the header's parent.
		View menu = ((ViewGroup) stops.findViewById(R.id.DetailsText1).getParent()).getChildAt(3);
		Class<?>[] targets = { MainActivity.class, AllActivity.class, PengaturanAct.class, InfoAct.class };
		String[] titles = { "Home", "All", "Setting", "Info" };
		// Each round opens the popup again, since tapping an item closes it; item i shows title i
		// and starts target i through QuickActionView's onClick(this, i).
		for (int i = 0; i < targets.length; i++) {
			menu.performClick();
			PopupWindow popup = shadowOf(app).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			GridView grid = (GridView) popup.getContentView();
			assertEquals(4, grid.getAdapter().getCount());
			View item = grid.getAdapter().getView(i, null, grid);
			assertEquals(titles[i], text(item, R.id.title));
			grid.performItemClick(item, i, i);
			assertFalse(popup.isShowing());
			assertEquals(targets[i].getName(), shadowOf(stops).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void allStationsTenAPageThenTheirSchedule() throws Exception {
		// some 330 m south of Manggarai, the fourth station in the table
		fix(LAT - 0.003, LNG);
		// The tick writes the distances that order the list and allmap.html, which the map tab
		// loads.
		tick();
		AllActivity all = Robolectric.setupActivity(AllActivity.class);
		AllQuotesTab quotes = tab(all, 0);
		ListView list = quotes.findViewById(R.id.listStasiunAll);
		assertEquals("Manggarai", text(list.getAdapter().getView(0, null, list), R.id.rank));
		LinearLayout pages = quotes.findViewById(R.id.btnLayStasiun);
		// 14 stations make two pages, 10 and 4, with the nearest, Manggarai, first.
		assertEquals(2, pages.getChildCount());
		assertEquals(10, list.getAdapter().getCount());
		pages.getChildAt(1).performClick();
		assertEquals(4, list.getAdapter().getCount());
		View row = list.getAdapter().getView(3, null, list);
		String station = text(row, R.id.rank);
		// Row 3 of page two is the 14th and farthest station; tapping it stores its name and the
		// current time, seconds set to 00, in ModCom, then opens its schedule.
		list.performItemClick(row, 3, 0);
		assertEquals(station, ModCom.VNmKer);
		assertTrue(ModCom.VnTime.matches("\\d\\d:\\d\\d:00"));
		assertEquals(SingleScheduleItemView.class.getName(), shadowOf(quotes).getNextStartedActivity().getComponent().getClassName());

		AllTabMap map = tab(all, 1);
		// The map tab loads the allmap.html that the tick wrote into the app's files folder.
		assertEquals("file:///" + map.getFilesDir() + "/allmap.html",
				shadowOf((WebView) map.findViewById(R.id.mapbrowser)).getLastLoadedUrl());
	}
}
