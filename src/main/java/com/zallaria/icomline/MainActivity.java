/*
 * Main menu screen that opens the app's other activities and runs the startup checks. After
 * binding its six buttons, it creates the database when the databases folder is missing and asks
 * the user to enable GPS if it is off. It then starts ICOMLINEFREEService when ModCom.SSevice
 * allows and resets the ModCom flags that other screens read. It also offers a store update dialog
 * when upversi.txt holds exactly "OK". The button listeners are attached last. When the activity
 * is destroyed, the whole cache directory is deleted recursively.
 */
package com.zallaria.icomline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zallaria.database.DB;
import com.zallaria.icomline.others.ModCom;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

@SuppressLint("SimpleDateFormat")
public class MainActivity extends Activity {
		// menu buttons
		Button btnStat,btnTwit,btnStatKereta,btnCariJadwal,btnSetting,btnInfo;
		/**
		 * This helper is replaced with one built on the base context whenever the database is
		 * created.
		 */
		DB myDbHelper = new DB(this);
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.main);
	        btnStat = (Button) findViewById(R.id.bstat);
	        btnTwit = (Button) findViewById(R.id.bTwitpage);
	        btnStatKereta = (Button) findViewById(R.id.bStatKereta);
	        btnCariJadwal = (Button) findViewById(R.id.bCariJadwal);
	        btnSetting = (Button) findViewById(R.id.bSettingPage);
	        btnInfo = (Button) findViewById(R.id.bInfoPage);
	        
	        detectfolderdbase();
	    }
	    
	    void detectfolderdbase(){
			// cek gps on off at startup
			// cek folder ada atau tidak //databases check folder

			String DATABASE_PATH = "data/data/"
					+ getBaseContext().getPackageName() + "/" + "databases/";
			// Only the folder is checked, not the database file inside it.
			File dbfile = new File(DATABASE_PATH);
			boolean exist = dbfile.exists();
			// The database is created only when the databases folder is absent. A failed
			// createDatabase removes what it left and the folder, so the next start tries again.
			if (exist == false) {
				File file = new File("data/data/"
						+ getBaseContext().getPackageName() + "/"
						+ "databases/");
				file.mkdir();
				myDbHelper = new DB(getBaseContext());
				try {
					myDbHelper.createDatabase();
				} catch (Exception e) {
					myDbHelper.db_delete();
					file.delete();
				}
			}

			// check apakah gps enable
			LocationManager gpsman = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// When GPS is off, a dialog that cannot be cancelled offers one button, which opens
			// the system location settings.
			boolean gpsStatus = gpsman
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (!gpsStatus) {
				// nyalakan gps
				showGPSDisabledAlertToUser();
			}
			// Its result is not used; the call only starts the service or shows a toast.
			isMyServiceRunning(ICOMLINEFREEService.class);
			// With VRead false, FavoritesTab loads the station from NextTrain.txt on its next
			// creation.
			ModCom.VRead = false;
			ModCom.vdateCari = false;
			cekupdate();
			bindbutton();
		}
	    
	    /**
	     * Reads upversi.txt from internal storage in 100-character chunks. If the file is missing
	     * or unreadable, the exception is swallowed and no dialog appears.
	     */
	    void cekupdate() {
			try {
				String SLine1 = "";
				// read from internal storage
				FileInputStream fileIn = getBaseContext().openFileInput(
						"upversi.txt");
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
				
				// The match is exact and case-sensitive. "OK" followed by a newline would not show
				// the dialog.
				if ("OK".equals(SLine1)) {
					ShowGplayForUpdate();
				}
			} catch (Exception e) {
			}
		}

		void ShowGplayForUpdate() {
			final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					MainActivity.this);
			// alert dialog
			alertDialogBuilder.setMessage("Update aplikasi");
			alertDialogBuilder.setCancelable(false);
			// The dialog cannot be cancelled. Its only button opens the store listing through a
			// market: URI.
			alertDialogBuilder.setPositiveButton("Cek di google play",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("market://details?id="
									+ "com.zallaria.icomlinepro"));
							// If no installed app handles market: URIs, a toast is shown instead
							// of crashing.
							try {
								startActivity(intent);
							} catch (ActivityNotFoundException ex) {
								Toast.makeText(getBaseContext(), "tidak ada aplikasi google play yang di install.", Toast.LENGTH_SHORT).show();
							}
						}
					});

			AlertDialog alert = alertDialogBuilder.create();
			alert.show();
		}
		
		private void bindbutton(){
			Button.OnClickListener BTNlistenerStat = new Button.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent i = new Intent(getBaseContext(),MiniMainActivity.class);
					startActivity(i);
									
				}
			};
			btnStat.setOnClickListener(BTNlistenerStat);
			Button.OnClickListener BTNlistenerTwit = new Button.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(getBaseContext(),TwitAct.class);
					startActivity(i);
				}
			};
			btnTwit.setOnClickListener(BTNlistenerTwit);
			Button.OnClickListener BTNlistenerStatKereta = new Button.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The message is built from four parts joined by the platform line separator
					// and shown as a long toast. This button opens no screen.
					String SPesan = "Sedang Dalam Perbaikan";
					SPesan = SPesan + System.getProperty("line.separator");
					SPesan = SPesan+ "akan menampilkan status kereta api berdasarkan data dari Server PT KAI Indonesia";
					SPesan = SPesan + System.getProperty("line.separator");
					SPesan = SPesan+ "Contoh : ka 1041 tujuan jakarta bogor berada di stasiun bogor pada peron 3";
					SPesan = SPesan + System.getProperty("line.separator");
					SPesan = SPesan + "Contoh : ka 1041 tujuan bogor bekasi berada di stasiun cilebut";
					Toast.makeText(getBaseContext(), SPesan, Toast.LENGTH_LONG).show();
				}
			};
			btnStatKereta.setOnClickListener(BTNlistenerStatKereta);
			Button.OnClickListener BTNlistenerCariJadwal = new Button.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(getBaseContext(),CariJadwalAct.class);
					startActivity(i);
				}
				
				
			};
			btnCariJadwal.setOnClickListener(BTNlistenerCariJadwal);
			Button.OnClickListener BTNlistenerSetting = new Button.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(getBaseContext(),AllPengaturanAct.class);
					startActivity(i);
				}
				
				
			};
			btnSetting.setOnClickListener(BTNlistenerSetting);
			Button.OnClickListener BTNlistenerInfo = new Button.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(getBaseContext(),InfoAct.class);
					startActivity(i);
				}
				
				
			};
			btnInfo.setOnClickListener(BTNlistenerInfo);
		}
		@Override
	    public void onDestroy() {
			super.onDestroy();
			// Cleanup errors are ignored so that destruction always completes.
			try {
				trimCache();
			}catch(Exception e){}
			
		}
		public void trimCache() {
		    try {
		        File dir = getCacheDir();

		        if (dir != null && dir.isDirectory()) {
		            deleteDir(dir);
		        }
		    } catch (Exception e) {
		    }
		}

		/**
		 * Deletes depth-first and stops at the first child that cannot be deleted, returning false
		 * and leaving the rest. For example, with cache/a/b.txt it deletes b.txt, then a, then
		 * cache itself.
		 */
		public static boolean deleteDir(File dir) {
		    if (dir != null && dir.isDirectory()) {
		        String[] children = dir.list();
		        for (int i = 0; i < children.length; i++) {
		            boolean success = deleteDir(new File(dir, children[i]));
		            if (!success) {
		                return false;
		            }
		        }
		    }
		    // A plain file skips the loop and is deleted directly. dir must not be null.
		    return dir.delete();
		}
		private void showGPSDisabledAlertToUser() {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					MainActivity.this);
			alertDialogBuilder
					.setMessage("GPS Mati . Kamu harus mengaktifkannya !!!")
					.setCancelable(false)
					.setPositiveButton(
							"Cek di halaman setting android dan aktifkan GPS",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									Intent callGPSSettingIntent = new Intent(
											android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									startActivity(callGPSSettingIntent);
									dialog.dismiss();
								}
							});
			AlertDialog alert = alertDialogBuilder.create();
			alert.show();
		}
		private void isMyServiceRunning(Class<?> serviceClass) {

			if (ModCom.SSevice == true) {
				// Scans every running service for ICOMLINEFREEService by class name and starts it
				// only if it is absent. When ModCom.SSevice is false, it only reminds the user
				// with a toast.
				ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				boolean statservice = false;
				for (ActivityManager.RunningServiceInfo service : manager
						.getRunningServices(Integer.MAX_VALUE)) {
					if (ICOMLINEFREEService.class.getName().equals(
							service.service.getClassName())) {
						// Service is runnning
						statservice = true;
					}
				}
				if (statservice == false) {
					// start service
					startService(new Intent(getBaseContext(),
							ICOMLINEFREEService.class));
				}
			} else {
				Toast.makeText(getBaseContext(),
						"Service icomline mati jangan lupa di aktifkan yah !",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
