/*
 * Builds the other-settings screen. On creation it checks whether the GPS location provider is on.
 * If it is not, it shows a dialog whose only way out is the location settings. It then wires the
 * test-alarm and buy-PRO buttons and starts the ads. The test-alarm path goes through a
 * confirmation dialog, then preparePendingIntent, then createBasicNotificationWithSound (which
 * takes its expanded text from prepareBigTextNotifDetails), then displayNotification, each step
 * using the previous result. The notification title and id are read from static fields on ModCom.
 */
package com.zallaria.icomline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zallaria.icomline.others.ModCom;

import java.util.Calendar;

public class AllOthPengaturanAct extends Activity {
	/**
	 * Full-screen ad created in setupads; its listener shows it as soon as loading completes, so
	 * it pops up on this screen whenever an ad becomes available.
	 */
	private InterstitialAd interstitialAd;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.others);
			//cek gps dst
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		    // Only the GPS provider is checked, so network-based location being on does not stop
		    // the alert.
		    if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		      {
		         showGPSDisabledAlertToUser();
		      }
		    testsuaraalarm();
		    belipro();
		    setupads();
	}
	void setupads(){
				 AdView adView = (AdView) this.findViewById(R.id.adViewTabOThers);
		     // Any exception while requesting ads is caught and ignored, so the screen keeps
		     // working without ads.
		     try{
		    	 AdRequest adRequestED = new AdRequest.Builder().build();
		    	 AdRequest adRequest = new AdRequest.Builder().build();
		         adView.loadAd(adRequestED);
		         interstitialAd = new InterstitialAd(this);
		 		 interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		 	     interstitialAd.loadAd(adRequest);
		 	     interstitialAd.setAdListener(new AdListener() {
		 	    	 
		 			    
		 			      // Runs when the interstitial request finishes; the isLoaded check means
		 			      // show is only called with a ready ad.
		 			      public void onAdLoaded() {
		 			        if (interstitialAd.isLoaded()) {
		 			        	interstitialAd.show();		 			        
		 			        } 
		 			      }
		 			        
		 			     @Override
		 			     public void onAdOpened() {
		 			    	
		 			     }
		 			     
		 			      public void onAdFailedToLoad(int errorCode) {
		 			    	 
		 			      }
		 			    });
		     }
		     catch(Exception e){
		     }
	}
	void testsuaraalarm(){
		final Button btnSet =(Button) findViewById(R.id.btnTestSoundNotif);
		OnClickListener BTNlistener = new OnClickListener() {
			  // Opens a confirmation dialog first; no notification is posted until the user picks
			  // Test Alarm.
			  public void onClick(View v) {
				  showNotification();
			  }
			};
		btnSet.setOnClickListener(BTNlistener);
	}
	void belipro(){
		final Button btnSet1 =(Button) findViewById(R.id.btnBuyPro);
		OnClickListener BTNlistener1 = new OnClickListener() {
			  // Shows a purchase confirmation instead of going straight to the store.
			  public void onClick(View v) {
				  showNotificationGplay();
			  }
			};
		btnSet1.setOnClickListener(BTNlistener1);
	}
	//Create Message GPLay
	private void showNotificationGplay(){
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage("Anda akan membeli persi PRO");
		// Not cancelable: the dialog closes only through Beli or Tidak, not through the back key
		// or a tap outside.
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton("Beli",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// The market: scheme is handled only by a store app; with none installed,
						// startActivity throws ActivityNotFoundException, which the catch turns
						// into a short toast.
						intent.setData(Uri.parse("market://details?id=com.zallaria.icomlinepro"));
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException ex) {
							Toast.makeText(getBaseContext(), "tidak ada aplikasi google play yang di install.", Toast.LENGTH_SHORT).show();
						}
			}
		});
		alertDialogBuilder.setNegativeButton("Tidak",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				dialog.cancel();
			}
	});
		//buat menu
		AlertDialog alert = alertDialogBuilder.create();
		//tampilkan
		alert.show();
		
	}
	//MSG GPS DISABLE
	private void showGPSDisabledAlertToUser(){
	    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
	    // Non-cancelable with a single button, so the user can only leave through the location
	    // settings screen; coming back does not repeat the check, because it runs only in
	    // onCreate.
	    alertDialogBuilder.setMessage("GPS Mati . Kamu harus mengaktifkannya !!!")
	    .setCancelable(false)
	    .setPositiveButton("Cek di halaman setting android dan aktifkan GPS",
	    new DialogInterface.OnClickListener(){
	    public void onClick(DialogInterface dialog, int id){
	        Intent callGPSSettingIntent = new Intent(
	              android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	        startActivity(callGPSSettingIntent);
	    }
		});
	    AlertDialog alert = alertDialogBuilder.create();
	    alert.show();
	}
	//Create Notification
		private void showNotification(){
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setMessage("Pastikan tidak dalam kondisi silence");
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setPositiveButton("Test Alarm",new DialogInterface.OnClickListener() {
				// Builds the tap target, then the notification that carries it, then posts it.
				public void onClick(DialogInterface dialog,int id) {
					 PendingIntent notificationIntent = preparePendingIntent();
					 Notification notification = createBasicNotificationWithSound(notificationIntent);
					 displayNotification(notification);
				}
			});
			alertDialogBuilder.setNegativeButton("Tidak",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					dialog.cancel();
				}
		});	
			AlertDialog alert = alertDialogBuilder.create();
			alert.show();
		}			
		//Pending intent that opens MainActivity in a fresh task
		@SuppressLint("InlinedApi")
		private PendingIntent preparePendingIntent() {
			// NEW_TASK with CLEAR_TASK means a tap wipes any existing task and starts a fresh
			// MainActivity, instead of returning to this screen's back stack.
			Intent intent = new Intent(getApplicationContext(),
			MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
			| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every test,
			// updating its extras rather than creating another one.
			PendingIntent pendingIntent = PendingIntent.getActivity(
			getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			return pendingIntent;
		}
		
		private Notification createBasicNotificationWithSound(PendingIntent notificationIntent) {
			
			@SuppressWarnings("deprecation")
			NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
			// Vibration timings in milliseconds: wait 0, then vibrate 500, giving one half-second
			// buzz.
			long[] vibrationPattern = {0, 500};
			NotificationCompat.BigTextStyle bigTextStyle = prepareBigTextNotifDetails();
			Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.xylo);
			// Auto-cancel removes the notification once tapped; PRIORITY_MAX and VISIBILITY_PUBLIC
			// ask for the most prominent display and full content on the lock screen.
			Notification notification = builder
			.setSmallIcon(R.drawable.ic_launcher)
			.setContentTitle(ModCom.Stitlenotifsmall)
			.setContentText("Contoh test sound dan vibrate")
			.setAutoCancel(true)
			.setContentIntent(notificationIntent)
			.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
			.setContentText("Contoh test sound dan vibrate")
			.setWhen(Calendar.getInstance().getTimeInMillis())
			.setSound(uri)
			.setPriority(Notification.PRIORITY_MAX)
			.setVisibility(Notification.VISIBILITY_PUBLIC)
			.setVibrate(vibrationPattern)
			.setStyle(bigTextStyle).build();
			return notification;
		}
		/*-========= prepare message ===============-)*/
		private NotificationCompat.BigTextStyle prepareBigTextNotifDetails() {
			// The expanded text is three lines joined with the platform line separator; the big
			// title and summary replace the collapsed title and add a footer line when expanded.
			NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
			String SBgNotif ="Contoh test sound dan vibrate";
			SBgNotif=SBgNotif+System.getProperty("line.separator");//line break
			SBgNotif=SBgNotif+"ketika terdapat stasiun di bawah 2000 meter";
			SBgNotif=SBgNotif+System.getProperty("line.separator");//line break
			SBgNotif=SBgNotif+"Contoh : Stasiun Bogor 15000 Meter";
			bigTextStyle.bigText(SBgNotif);
			bigTextStyle.setBigContentTitle("Notification");
			bigTextStyle.setSummaryText("By: ICOMLINE");
			return bigTextStyle;
		}
		private void displayNotification(Notification notification) {
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// One fixed id: each test replaces the previous notification rather than stacking another.
			mNotificationManager.notify(ModCom.myNotificationId, notification);
		}	
	
}
