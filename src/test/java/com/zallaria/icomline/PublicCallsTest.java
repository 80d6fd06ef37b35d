/*
 * Calls the app's database, text and file helpers directly, with no screen between. Each test that
 * touches the database runs startApp first, since MainActivity is what copies the database to
 * DB_PATH for DB to open. The last test needs no database and checks only that
 * MainActivity.deleteDir empties a folder tree.
 */
package com.zallaria.icomline;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteException;

import com.zallaria.database.DB;
import com.zallaria.database.StasiunDekatDB;
import com.zallaria.icomline.others.ModCom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest extends AppTestBase {

	/**
	 * Linear search of every row by NamaStasiun; returns null when no row matches, so the caller's
	 * field read then throws instead of failing an assertion.
	 */
	StasiunDekatDB station(DB db, String name) {
		for (StasiunDekatDB s : db.getAllLocations()) {
			if (s.NamaStasiun.equals(name)) {
				return s;
			}
		}
		return null;
	}

	@Test
	public void databaseCalls() {
		startApp();
		DB db = new DB(app);
		db.runquery("update Master_Stat set info_stat='X' where nm_stat='Bogor'");
		// getAllLocations hands info_stat back as Extension, so the raw update is visible through
		// the app's own reader.
		assertEquals("X", station(db, "Bogor").Extension);
		// waktu_stat, info_stat, jrk_stat (int), jrk1_stat, the station
		db.UpdateMasterStat("5 Menit Lagi", "KM", 3, "3000", "Bogor");
		StasiunDekatDB bogor = station(db, "Bogor");
		// The int 3 given for jrk_stat comes back as the string "3" in Jarak2, and waktu_stat
		// comes back in jaraktmpuh.
		assertEquals("3", bogor.Jarak2);
		assertEquals("5 Menit Lagi", bogor.jaraktmpuh);
		db.openDatabase();
		db.closeDataBase();

		// Once the file is gone, get10Locations answers null rather than an empty list, and
		// openDatabase throws.
		db.db_delete();
		assertFalse(new File(DB_PATH).exists());
		assertNull(db.get10Locations());
		assertThrows(SQLiteException.class, db::openDatabase);
	}

	@Test
	public void textHelpersAndStationFile() {
		// Two decimals at most, with trailing zeros dropped: 3.14159 gives "3.14" and 2.0 gives
		// "2".
		assertEquals("3.14", ModCom.convertToFormat(3.14159));
		assertEquals("2", ModCom.convertToFormat(2.0));
		assertEquals("Bog", ModCom.Left("Bogor", 3));
		assertEquals("or", ModCom.Right("Bogor", 2));

		((ModCom) app).createfilestasiunterdekat();
		// The app's Application is a ModCom; its file rows join name, distance, count, unit, lat
		// and lng with " \t ".
		assertTrue(readFile("mytextfile.txt").startsWith("Bogor \t 10000 \t 1 \t KM \t -6.595568 \t 106.788477 \n"));
		assertEquals("File saved successfully!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteDirRemovesATree() throws Exception {
		// A non-empty tree a/b/c.txt; deleteDir returns true only once the root "a" itself is
		// removed.
		File dir = new File(app.getCacheDir(), "a/b");
		dir.mkdirs();
		new File(dir, "c.txt").createNewFile();
		assertTrue(MainActivity.deleteDir(new File(app.getCacheDir(), "a")));
		assertFalse(new File(app.getCacheDir(), "a").exists());
	}
}
