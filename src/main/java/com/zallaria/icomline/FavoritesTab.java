/*
 * Shows upcoming trains for one station, chosen from a spinner built out of the NearStasiun.txt
 * file in internal storage. Picking a station reads that station's schedule asset, keeps only
 * departures still ahead of the current minute, and labels each with the hours and minutes left.
 * keretaList holds the rows, and ModCom's static fields carry the selected station and row between
 * screens. On first creation after MainActivity resets ModCom.VRead, the list is filled from the
 * station named in NextTrain.txt. Tapping a row copies it into ModCom and opens SingleItemView.
 */
package com.zallaria.icomline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zallaria.icomline.others.ModCom;
import com.zallaria.icomline.others.struc.AdapterKereta;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat" })
public class FavoritesTab extends Activity {

	// map keys
	public static final String KEY_Noker = "Noker";
	// These keys, with KEY_Noker above, name the fields of each row map in keretaList. Both
	// loaders write them and the row click handler reads them back into ModCom.
	public static final String KEY_Jaker = "Jaker";
	public static final String KEY_WKer = "WKer";
	public static final String KEY_AsalKer = "AsalKer";
	public static final String KEY_TujKer = "TujKer";

	public static final String KEY_THUMB_URL = "thumb_url";
	ListView list;
	AdapterKereta adapter;
	Spinner spinner;
	// strings and subs are parallel arrays with one entry per kept line of NearStasiun.txt.
	// strings holds the station names, which are passed to LoadNextTrain. subs holds the second
	// line of text. MyAdapter reads both at the same position, so they must stay the same length.
	String[] strings = null;
	String[] subs = null;
	// Only one icon is here, and every spinner row uses index 0.
	int[] arr_images = { R.drawable.stasiun
	}; // Integer Array

	// Both loaders and both click listeners share this list. Each load clears it first, so it only
	// ever holds the rows of the latest station read.
	ArrayList<HashMap<String, String>> keretaList = new ArrayList<HashMap<String, String>>();
	private InterstitialAd interstitialAd;

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabkereta);
		bindspinnerofkereta();

		Calendar calendar = Calendar.getInstance();
		// Seconds are fixed to 00, so every comparison works at minute precision. For example,
		// 14:37:52 gives STime1 "14:37:00".
		SimpleDateFormat SDateF1 = new SimpleDateFormat("dd/M/yyyy");
		String SDate1 = SDateF1.format(calendar.getTime());
		SimpleDateFormat STimeF1 = new SimpleDateFormat("HH:mm:00");
		String STime1 = STimeF1.format(calendar.getTime());
		try {
			// VRead is reset to false by MainActivity at startup, and the spinner handler sets it
			// true. So only the first creation after startup reads NextTrain.txt. Any failure
			// there is swallowed and the list stays empty.
			if (ModCom.VRead == false) {
				LoadNextTrainReadFromFile(SDate1, STime1);
			}
		} catch (Exception e) {
		}
		setupads();
	}

	void setupads() {
		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) this.findViewById(R.id.adViewTabKereta);
		try {
			// The banner and the interstitial each get their own request.
			AdRequest adRequest = new AdRequest.Builder().build();

			AdRequest adRequest1 = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

			interstitialAd = new InterstitialAd(FavoritesTab.this);
			// insert the Ad unit ID
			interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/NNNNNNNNNN");

			interstitialAd.loadAd(adRequest1);

			// Once its request completes, the interstitial is shown right away. Open and failure
			// events do nothing.
			interstitialAd.setAdListener(new AdListener() {

				public void onAdLoaded() {
					// show the interstitial as soon as it is loaded
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					}
				}

				public void onAdOpened() {
					// Code to be executed when the ad is displayed.
				}

				public void onAdFailedToLoad(int errorCode) {
					// Code to be executed when the ad request fails.
				}
			});
		} catch (Exception e) {
		}
	}

	// spinner stasiun
	private void bindspinnerofkereta() {
		try {
			// read from internal storage "NearStasiun"
			String SLine1 = "";

			// Any error from here on, including a missing file, skips the rest of the method
			// silently. The spinner is then left with no adapter and no listener.
			FileInputStream fileIn = getBaseContext().openFileInput(
					"NearStasiun.txt");
			InputStreamReader InputRead = new InputStreamReader(fileIn);

			char[] inputBuffer = new char[100];
			String readstring = "";
			int charRead;
			while ((charRead = InputRead.read(inputBuffer)) > 0) {
				// convertchar-to-string
				readstring = String.copyValueOf(inputBuffer, 0, charRead);
				SLine1 = SLine1 + readstring;
			}
			InputRead.close();
			ArrayList<String> list = new ArrayList<String>();

			String[] arrData = SLine1.split("\n");
			String[] arrData1;
			if (arrData != null) {

				int TotArr = arrData.length;
				int i = 0;
				while (i < TotArr) {
					arrData1 = arrData[i].split("\t");
					int TArr = arrData1.length;
					// A line is kept only if it has at least six tab fields; it becomes
					// "field0\tfield4 field5". For example, "A\tb\tc\td\te\tf" gives "A\te f",
					// while a five-field line is dropped.
					if (TArr > 5) {
						list.add(arrData1[0] + "\t" + arrData1[4] + " "
								+ arrData1[5]);
					}
					i++;
				}
			}
			int TotArr = list.size();
			strings = new String[TotArr];
			subs = new String[TotArr];

			for (int i = 0; i < TotArr; i++) {
				String XStr = list.get(i);
				// Fields 4 and 5 came from a tab split, so they contain no tab. Splitting again
				// therefore gives exactly two parts: the name and the subtitle.
				String[] arrData2 = XStr.split("\t");

				strings[i] = arrData2[0];
				subs[i] = arrData2[1];

			}

			spinner = (Spinner) findViewById(R.id.spintabkereta);
			spinner.setAdapter(new MyAdapter(this, R.layout.spinerrow, strings));
			// This reselects the last station stored in ModCom.SnmStat; getIndex falls back to row
			// 0.
			spinner.setSelection(getIndex(spinner, ModCom.SnmStat));
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parentView,
						View selectedItemView, int position, long id) {

					Calendar calendar = Calendar.getInstance();
					SimpleDateFormat SDateF1 = new SimpleDateFormat(
							"dd/M/yyyy");
					String SDate1 = SDateF1.format(calendar.getTime());
					SimpleDateFormat STimeF1 = new SimpleDateFormat(
							"HH:mm:00");
					String STime1 = STimeF1.format(calendar.getTime());
					try {
						// LoadNextTrain clears keretaList before it can throw. That is why the
						// catch below can show an empty list.
						LoadNextTrain(strings[position], SDate1, STime1);
					} catch (Exception e) {
						// No schedule for this station: the cleared list is shown empty.
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						Toast.makeText(getBaseContext(), "Jadwal belum tersedia", Toast.LENGTH_SHORT).show();
					}
					// This is set even when loading failed, so later creations skip NextTrain.txt.
					ModCom.VRead = true;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}

			});

		} catch (Exception e) {
		}
	}

	// Returns the first item that matches the given text, ignoring case. It returns 0 when nothing
	// matches, including when myString is null.
	private int getIndex(Spinner spinner, String myString) {
		int index = 0;

		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).toString()
					.equalsIgnoreCase(myString)) {
				index = i;
				break;
			}
		}
		return index;
	}

	// Fills keretaList from the asset "Jadwal Mini/<station>/Jadwal.txt". Each line is split on
	// '!': field 0 is the time with '.' as separator, field 1 is the train number and field 3 is
	// the destination. Lines shorter than 5 characters are skipped.
	private void LoadNextTrain(String SStat, String RDate,
					String RTime) throws IOException 
		{
	// clearing data from list
	keretaList.clear();
	// untuk dapat waktu diff
	String Date1 = RDate + " " + RTime;
	String Date2 = "";
	SimpleDateFormat sdf1;
	Calendar cal1 = Calendar.getInstance();
	Calendar cal2 = Calendar.getInstance();
	sdf1 = new SimpleDateFormat("dd/M/yyyy HH:mm:00");
	try {
		// If parsing fails, cal1 keeps the current moment, seconds included.
		cal1.setTime(sdf1.parse(Date1));
	} catch (ParseException e) {
	}

	AssetManager assetManager = getResources().getAssets();
	String MFile = "Jadwal Mini/" + SStat + "/Jadwal.txt";
	// The station is stored before the asset is opened, so a station without a schedule is still
	// reselected next time.
	ModCom.SnmStat = SStat;
	// read from asset text file
	InputStream inputStream = assetManager.open(MFile);
	BufferedReader br = new BufferedReader(new InputStreamReader(
			inputStream, "UTF-8"));
	String SDt1 = "";
	String SDt2 = "";
	String line = "";
	while ((line = br.readLine()) != null) {
		int TotLine = line.length();
		if (TotLine >= 5) {
			// Each line needs at least four '!' fields. Fewer throws an index exception that ends
			// the whole load; from the spinner, that ends in the toast.
			String[] arrData = line.split("!");
			SDt1 = arrData[0];
			SDt1 = SDt1.replace(".", ":");
			// sambung detik agar dapat date
			SDt2 = SDt1 + ":00";
			Date2 = RDate + " " + SDt2;
			try {
				// cal2 is reused across lines. A time that fails to parse keeps the previous
				// line's value.
				cal2.setTime(sdf1.parse(Date2));
			} catch (ParseException e) {
			}
			// Worked example: at 14:37:00, a line "16.05" gives 88 minutes. That is 1 hour with 28
			// minutes left over, labelled "1 Jam 28 Menit Lagi". A line "14.38" gives "1 Menit
			// Lagi".
			long different = cal2.getTimeInMillis()
					- cal1.getTimeInMillis();
			long secondsInMilli = 1000;
			long minutesInMilli = secondsInMilli * 60;
			long hoursInMilli = minutesInMilli * 60;

			long elapsedHours = different / hoursInMilli;
			different = different % hoursInMilli;

			long elapsedMinutes = different / minutesInMilli;
			different = different % minutesInMilli;
			String StrDate1 = "";
			// Only entries at least a minute ahead are kept. A train that already left gives
			// negative hours and minutes, because Java division truncates toward zero, so it is
			// dropped; one exactly N hours ahead shows "N Jam 0 Menit Lagi".
			if (elapsedHours > 0 || elapsedMinutes > 0) {
				if (elapsedHours == 0) {
					StrDate1 = String.format("%d Menit Lagi%n",
							elapsedMinutes);
				} else {
					StrDate1 = String.format(
							"%d Jam %d Menit Lagi%n", elapsedHours,
							elapsedMinutes);
				}
				// map
				HashMap<String, String> map = new HashMap<String, String>();

				map.put(KEY_Noker, "KA " + arrData[1]);
				map.put(KEY_AsalKer, SStat);
				map.put(KEY_TujKer, arrData[3]);
				map.put(KEY_Jaker, SDt1);

				map.put(KEY_WKer, StrDate1);

				keretaList.add(map);
			}
		}

		// This block runs once per schedule line, so after the last line the list shows the whole
		// of keretaList.
		list = (ListView) findViewById(R.id.listKereta);
		// The adapter gets the parent activity as its context, not this activity.
		adapter = new AdapterKereta(getParent(), keretaList);
		list.setAdapter(adapter);

		// selecting single ListView item
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getting the selected item
				// The position maps straight into keretaList, so the adapter must show that list in
				// the same order.
				HashMap<String, String> kereta = keretaList.get(position);
				// mengirim value ke next text view
				ModCom.DJam = kereta.get(KEY_Jaker);
				ModCom.DNoker = kereta.get(KEY_Noker);
				ModCom.DKerAwal = kereta.get(KEY_AsalKer);
				ModCom.DKerAkhir = kereta.get(KEY_TujKer);
				// Starting detail activity
				Intent i = new Intent(view.getContext(),
						SingleItemView.class);

				// The Intent carries no extras; SingleItemView gets the chosen row only through
				// the ModCom fields set above.
				startActivity(i);

			}
		});
	}
	br.close();
	}

	@SuppressLint({ "DefaultLocale", "SimpleDateFormat" })
	private void LoadNextTrainReadFromFile(String RDate, String RTime)
			throws IOException {

		// read from internal storage "NextTrain"
		String Date1 = "";

		// The whole file text, untrimmed, becomes the station name and asset folder. A trailing
		// newline would end up in the path.
		FileInputStream fileIn = openFileInput("NextTrain.txt");
		InputStreamReader InputRead = new InputStreamReader(fileIn);

		char[] inputBuffer = new char[100];
		String readstring = "";
		int charRead;
		while ((charRead = InputRead.read(inputBuffer)) > 0) {
			// convertchar-to-string
			readstring = String.copyValueOf(inputBuffer, 0, charRead);
			Date1 = Date1 + readstring;
		}
		InputRead.close();
		String SStat = Date1;
		// clearing data from list
		keretaList.clear();
		// untuk dapat waktu diff
		Date1 = RDate + " " + RTime;
		String Date2 = "";
		SimpleDateFormat sdf1;
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		sdf1 = new SimpleDateFormat("dd/M/yyyy HH:mm:00");
		try {
			cal1.setTime(sdf1.parse(Date1));
		} catch (ParseException e) {
		}

		AssetManager assetManager = getResources().getAssets();
		String MFile = "Jadwal Mini/" + SStat + "/Jadwal.txt";
		ModCom.SnmStat = SStat;
		// read from asset text file
		InputStream inputStream = assetManager.open(MFile);
		BufferedReader br = new BufferedReader(new InputStreamReader(
				inputStream, "UTF-8"));
		String SDt1 = "";
		String SDt2 = "";
		String line = "";
		// From here on, filtering, labels and row clicks work the same as in LoadNextTrain. Any
		// exception goes up to onCreate, which ignores it.
		while ((line = br.readLine()) != null) {
			int TotLine = line.length();
			if (TotLine >= 5) {
				String[] arrData = line.split("!");
				SDt1 = arrData[0];
				SDt1 = SDt1.replace(".", ":");
				// sambung detik agar dapat date
				SDt2 = SDt1 + ":00";
				Date2 = RDate + " " + SDt2;
				try {
					cal2.setTime(sdf1.parse(Date2));
				} catch (ParseException e) {
				}
				long different = cal2.getTimeInMillis()
						- cal1.getTimeInMillis();
				long secondsInMilli = 1000;
				long minutesInMilli = secondsInMilli * 60;
				long hoursInMilli = minutesInMilli * 60;

				long elapsedHours = different / hoursInMilli;
				different = different % hoursInMilli;

				long elapsedMinutes = different / minutesInMilli;
				different = different % minutesInMilli;
				String StrDate1 = "";
				if (elapsedHours > 0 || elapsedMinutes > 0) {
					if (elapsedHours == 0) {
						StrDate1 = String.format("%d Menit Lagi%n",
								elapsedMinutes);
					} else {
						StrDate1 = String.format(
								"%d Jam %d Menit Lagi%n", elapsedHours,
								elapsedMinutes);
					}
					// map
					HashMap<String, String> map = new HashMap<String, String>();

					map.put(KEY_Noker, "KA " + arrData[1]);
					map.put(KEY_AsalKer, SStat);
					map.put(KEY_TujKer, arrData[3]);
					map.put(KEY_Jaker, SDt1);
					map.put(KEY_WKer, StrDate1);
					// adding HashList to ArrayList
					keretaList.add(map);
				}
			}

			list = (ListView) findViewById(R.id.listKereta);
			adapter = new AdapterKereta(getParent(), keretaList);
			list.setAdapter(adapter);

			// selecting single ListView item
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// getting the selected item
					HashMap<String, String> kereta = keretaList.get(position);
					// mengirim value ke next text view
					ModCom.DJam = kereta.get(KEY_Jaker);
					ModCom.DNoker = kereta.get(KEY_Noker);
					ModCom.DKerAwal = kereta.get(KEY_AsalKer);
					ModCom.DKerAkhir = kereta.get(KEY_TujKer);
					// Starting detail activity
					Intent i = new Intent(view.getContext(),
							SingleItemView.class);

					startActivity(i);

				}
			});
		}
		br.close();
	}

	public class MyAdapter extends ArrayAdapter<String> {

		public MyAdapter(Context ctx, int txtViewResourceId, String[] objects) {
			super(ctx, txtViewResourceId, objects);
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			// The closed spinner and its drop-down rows use the same custom layout.
			return getCustomView(position, cnvtView, prnt);
		}

		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			return getCustomView(pos, cnvtView, prnt);
		}

		public View getCustomView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = getLayoutInflater();
			// Each call inflates a new row and never reuses convertView. The texts come from the
			// outer strings and subs arrays at the given position.
			View mySpinner = mInflater.inflate(R.layout.spinerrow, parent,false);
			TextView main_text = (TextView) mySpinner .findViewById(R.id.company);
			main_text.setText(strings[position]);

			TextView subSpinner = (TextView) mySpinner.findViewById(R.id.sub);
			subSpinner.setText(subs[position]);

			ImageView left_icon = (ImageView) mySpinner.findViewById(R.id.image);
			left_icon.setImageResource(arr_images[0]);

			return mySpinner;
		}
	}

}
