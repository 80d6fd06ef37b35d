/*
 * Shows a settings page with three ON/OFF radio pairs, each set from a static flag in ModCom and
 * writing back to it when clicked. The alarm and notification pairs only flip ModCom.VAlarm and
 * ModCom.SNotif. The service pair stops ICOMLINEFREEService and clears ModCom.SSevice at once, or
 * runs TreadStartService, which checks the running services off the UI thread and starts the
 * service only if it is absent, then sets the flag. Which branch runs depends on the clicked
 * button's label text, so the layout labels drive the behaviour.
 */
package com.zallaria.icomline;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zallaria.icomline.others.ModCom;

public class PengaturanAct extends Activity{
	ProgressBar pgstat;
	private InterstitialAd interstitialAd;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingpage);
        pgstat     = (ProgressBar) findViewById(R.id.pgset);
        // The progress bar stays hidden until the service task runs.
        pgstat.setVisibility(View.GONE);
        // These lookups need the layout that setContentView just inflated; the three pairs are
        // independent, so their order does not matter.
        ceksuaraaktifalarmstatiun();
        ceknotifikasibaricomline();
        cekservicedeteksistasiun();
        setupads() ;
	}
	
	/**
	 * Copies ModCom.VAlarm into the radio pair, then keeps it in sync through one listener shared
	 * by both buttons.
	 */
	void ceksuaraaktifalarmstatiun(){
		RadioButton RdoAlarmON=(RadioButton)findViewById(R.id.RdoAlarmON);
	    RadioButton RdoAlarmOFF=(RadioButton)findViewById(R.id.RdoAlarmOFF);
	    if(ModCom.VAlarm){
	    	RdoAlarmON.setChecked(true);
	    }else{
	    	RdoAlarmOFF.setChecked(true);
	    }
	    RadioButton.OnClickListener RDOlistener = new RadioButton.OnClickListener() {
	            public void onClick(View v) {         
	            	RadioButton rb = (RadioButton) v;
	                // The branch is chosen by label text, not view id: a label containing "ON"
	                // sets the flag, any other label such as "OFF" clears it, and the check is
	                // case-sensitive.
	                if (String.valueOf(rb.getText()).contains("ON")){                        
	                	//-- ON     
	                	ModCom.VAlarm=true;
	                }else{
	                	//--OFF                   
	                	ModCom.VAlarm=false;
	                }  
	            }
	    };
	    RdoAlarmON.setOnClickListener(RDOlistener);
	    RdoAlarmOFF.setOnClickListener(RDOlistener);	    
	}
	
	/**
	 * Same pattern as the alarm pair, applied to ModCom.SNotif.
	 */
	void ceknotifikasibaricomline(){
		 RadioButton RdoNotifON=(RadioButton)findViewById(R.id.RdoNotifON);
		 RadioButton RdoNotifOFF=(RadioButton)findViewById(R.id.RdoNotifOFF);
		 
		 if(ModCom.SNotif){
			 RdoNotifON.setChecked(true);
	    }else{
	    	RdoNotifOFF.setChecked(true);
	    }
		 
		 RadioButton.OnClickListener RDONotiflistener = new RadioButton.OnClickListener() {
	            public void onClick(View v) {         
	            	RadioButton rb = (RadioButton) v;
	                if (String.valueOf(rb.getText()).contains("ON")){                        
	                	//-- ON   
	                	ModCom.SNotif=true;
	                }else{
	                	//--OFF     
	                	ModCom.SNotif=false;
	                }  
	            }
	    };
		 RdoNotifON.setOnClickListener(RDONotiflistener);
		 RdoNotifOFF.setOnClickListener(RDONotiflistener);
	}
	
	/**
	 * Unlike the other pairs, ON does not set ModCom.SSevice here; the flag only becomes true when
	 * TreadStartService reaches onPostExecute.
	 */
	void cekservicedeteksistasiun(){
		 RadioButton RdoServiceON=(RadioButton)findViewById(R.id.RdoServiceON);
		 RadioButton RdoServiceOFF=(RadioButton)findViewById(R.id.RdoServiceOFF);
		 
		 if(ModCom.SSevice){
			 RdoServiceON.setChecked(true);
	    }else{
	    	RdoServiceOFF.setChecked(true);
	    }
		 
		 RadioButton.OnClickListener RDOServicelistener = new RadioButton.OnClickListener() {
	            public void onClick(View v) {         
	            	RadioButton rb = (RadioButton) v;
	                // The start goes through the task so that the running-services lookup stays
	                // off the UI thread.
	                if (String.valueOf(rb.getText()).contains("ON")){                        
	                	//-- ON         
	                	new TreadStartService().execute();
	                }else{
	                	//--OFF     
	                	Intent i1 = new Intent(getBaseContext(), ICOMLINEFREEService.class);
	        			// stopService is called without checking first; on a service that is not
	        			// running, Android only returns false.
	        			stopService(i1);
	        			ModCom.SSevice=false;
	                }  
	            }
	    };
		 RdoServiceON.setOnClickListener(RDOServicelistener);
		 RdoServiceOFF.setOnClickListener(RDOServicelistener);
		 
	}
	
	/**
	 * Runs in three stages: show progress, then check and start in the background, then hide
	 * progress and set the flag. An exception in the check is caught, so onPostExecute still runs,
	 * shows the toast and sets ModCom.SSevice.
	 */
	private class TreadStartService extends AsyncTask<Void, Void, Void>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pgstat.setVisibility(View.VISIBLE);
		}
		@Override
		protected Void doInBackground(Void... v) {
			try {
				 isMyServiceRunning(ICOMLINEFREEService.class);
			} catch (Exception e) {
			}
			return null;
		}

		// Starts the service unless it is already running
		private void isMyServiceRunning(Class<?> serviceClass) {
			    boolean statservice = false;
			    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			    // Integer.MAX_VALUE asks for every running service, and each one's class name is
			    // compared with ICOMLINEFREEService's fully qualified name.
			    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			        if (ICOMLINEFREEService.class.getName().equals(service.service.getClassName())) {
			        	statservice=true;
			        }
			    }
			    // If a match was found, nothing is started, so tapping ON twice does not start a
			    // second instance.
			    if(!statservice){
			    	 Intent i = new Intent(getBaseContext(), ICOMLINEFREEService.class);
			    	 startService(i);
			    }
			}
		
		@Override
		protected void onPostExecute(Void result) {
			pgstat.setVisibility(View.GONE);
			Toast.makeText(getBaseContext(), "Service ICOMLINE Sudah di aktifkan", Toast.LENGTH_SHORT).show();
			ModCom.SSevice=true;
		}
	}
	/**
	 * Loads a banner and an interstitial with separate requests; the listener shows the
	 * interstitial as soon as it loads. Any setup exception is swallowed, so the page still works
	 * without ads.
	 */
	void setupads() {
		AdView adView = (AdView) this.findViewById(R.id.adViewTabSettingPage);
		try{
			AdRequest adRequest = new AdRequest.Builder().build();
			AdRequest adRequest1 = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId ("ca-app-pub-0000000000000000/0000000000");
			interstitialAd.loadAd(adRequest1);
			interstitialAd.setAdListener(new AdListener() {
				public void onAdLoaded() {
					// The show call is guarded because onAdLoaded is the only point where the
					// interstitial can be displayed.
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
			        }
				}
				public void onAdFailedToLoad(int errorCode) {
					// Code to be executed when an ad request fails.
				}
				public void onAdOpened() {
					// Code to be executed when the ad is displayed.
				}
			});
		}catch(Exception e) {}
	}
}
