/*
 * Runs as a started background service that, every two minutes, measures the distance from the
 * last GPS fix to every station in the database. It sorts the stations nearest first, writes the
 * results to private files and HTML map pages, and posts or refreshes one notification. Every
 * three hours it also scrapes a web page and compares the version number there with the installed
 * one. The two tasks run on Timer threads but post their work to the service's Handler. They share
 * state through the statically imported ModCom fields: `listStasiun`, `latitude`/`longitude`,
 * `MSpeed`, `AppPro` and the notification texts. Within a tick, `AppPro` and `listStasiun` must be
 * set before the files and the notification are built.
 */
package com.zallaria.icomline;

import static com.zallaria.icomline.others.ModCom.*;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.zallaria.database.DB;
import com.zallaria.database.LocationKer;
import com.zallaria.database.StasiunDataDB;
import com.zallaria.icomline.others.struc.StasiunDekat;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The service can only be started, not bound. Its work lives in two inner TimerTask classes, and a
 * GPS registration keeps location fixes coming.
 */
@SuppressLint("SimpleDateFormat")
public class ICOMLINEFREEService extends Service {
	

	/**
	 * This helper is replaced at the start of every tick by one built on the base context. This
	 * instance only covers use before the first tick.
	 */
	DB myDbHelper = new DB(this);
	/**
	 * All the interval constants are in milliseconds. For example, 2 * 1 * 60 * 1000 = 120,000 ms
	 * (two minutes) and 180 * 60 * 1000 = 10,800,000 ms (three hours).
	 */
	public static final long NOTIFY_INTERVAL = 1 * 60 * 1000;
	public static final long NOTIFY_1Min_INTERVAL = 1 * 1 * 60 * 1000;
    public static final long NOTIFY_2Min_INTERVAL = 2 * 1 * 60 * 1000;
	public static final long NOTIFY_5Min_INTERVAL = 5 * 1 * 60 * 1000;
	public static final long NOTIFY_10Min_INTERVAL = 10 * 1 * 60 * 1000;
	public static final long NOTIFY_3Hours_INTERVAL = 180 * 60 * 1000;
	/**
	 * These two values are passed to requestLocationUpdates: a fix at most every second or after
	 * one metre of movement.
	 */
	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in Meters
	private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; // in Milliseconds
    protected LocationManager locationManager;
    /**
     * The listener ignores every callback. Its registration exists only so GPS keeps producing
     * fixes for getLastKnownLocation in showCurrentLocation.
     */
    private final LocationListener locationListener = new MyLocationListener();

	// timer handling
	private Handler mHandler = new Handler(); // posts timer work back to the main thread
	private Timer mTimer = null; // timer handling
	private Timer mTimerUpdate = null; // timer handling

    /**
     * Counts the qualifying ticks since the last notification with sound. showNotification plays
     * sound only once this exceeds 2, then resets it.
     */
    int IAlarm;
    
    /**
     * Set by showNotification to true when the nearest station is under 2000 m away (trial active
     * only). It gates the sound branch.
     */
    boolean SoundStat;

	/**
	 * Returning null means clients cannot bind. The service runs only through start requests.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

    /**
     * Holds the text of every div from the version page. It is cleared before each fetch, filled
     * in the background and scanned in onPostExecute.
     */
    ArrayList<String> ListJson = new ArrayList<String>();

    @Override
    public void onCreate() {

        // Registers for GPS updates once per service instance, so a repeated onCreate on the same
        // object would not register twice.
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    MINIMUM_TIME_BETWEEN_UPDATES,
                    MINIMUM_DISTANCE_CHANGE_FOR_UPDATES,
                    locationListener
            );
        }

		// cancel if already existed
		if (mTimer != null) {
			// The station task is scheduled right after this block with zero delay, so the first
			// tick runs at once and then repeats every 120,000 ms.
			mTimer.cancel();
		} else {
			// recreate new
			mTimer = new Timer();
		}

		// schedule task
		mTimer.scheduleAtFixedRate(new StasiunTimerTask(), 0, NOTIFY_2Min_INTERVAL);

        // The update timer is set up the same way. Its first check runs after 50 ms and then every
        // three hours.
        if (mTimerUpdate != null) {
            mTimerUpdate.cancel();
        } else {
            mTimerUpdate = new Timer();
        }

        mTimerUpdate.scheduleAtFixedRate(new CekUpdateTimerTask(), 50, NOTIFY_3Hours_INTERVAL);
        
	}

	// Service OFF stops the service, and its ticks and GPS updates with it
	@Override
	public void onDestroy() {
		super.onDestroy();
		mTimer.cancel();
		mTimerUpdate.cancel();
		// The null token removes every pending Runnable posted by either timer, so no tick queued
		// before destruction runs afterwards.
		mHandler.removeCallbacksAndMessages(null);
		locationManager.removeUpdates(locationListener);
	}
    
    /**
     * Returns the package's first-install time in epoch milliseconds, or 0 when the API level is 8
     * or lower or the package lookup fails. A 0 result formats as the epoch, which makes the trial
     * look long expired.
     */
    @SuppressLint("NewApi")
	public static long getAppFirstInstallTime(Context context){
    	long LReturn=0;
    	try{
    		// firstInstallTime only exists on PackageInfo from API 9, hence the SDK_INT > 8 check.
    		if(Build.VERSION.SDK_INT > 8){
    			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                LReturn = packageInfo.firstInstallTime;
    			return LReturn;
    		}else
    			return LReturn;
    	}
    	catch(PackageManager.NameNotFoundException e){
    		return 0;
    	}
    }
    
    /**
     * Sets the shared `AppPro` flag: true while no more than 7 whole days have passed since the
     * time stored in trial.txt. The file is created from the install time on first run, so the
     * trial start is fixed after that.
     */
    @SuppressLint("SimpleDateFormat")
	private void DetectForTrial(){
    	boolean DetTrialText=false;
    	// The match is by substring, so any private file whose name contains "trial.txt" counts as
    	// present.
    	String[] SavedFiles=getApplicationContext().fileList();
		for(int i=0;i<SavedFiles.length;i++){
			if(SavedFiles[i].contains("trial.txt")){
				DetTrialText=true;
				break;
			}
		}
		
		// Only the first run writes the file. Later runs keep the stored start, even if the
		// install time changes.
		if(!DetTrialText){
			long firstdt = getAppFirstInstallTime(getBaseContext());
    	    Date dt=new java.util.Date(firstdt);
    	    SimpleDateFormat sdf1 = new SimpleDateFormat("dd/M/yyyy HH:mm:ss");
    	    String STrial=sdf1.format(dt);
    	    createtrialtext(STrial);
		}
			
		// ST stays null if the file cannot be read. Parsing null then fails, and cal1 keeps the
		// current time, giving a difference of 0 days.
		String ST=null;
		try{
			ST=readtrialtext();
		}
		catch(Exception e_){	
		}
		
		Calendar calendar = Calendar.getInstance();
		 
	    // these calendars will be used to calculate the difference between the two dates
	    Calendar cal1 = Calendar.getInstance();
	    Calendar cal2 = Calendar.getInstance();
	    // Both the saved and the current time go through the same "dd/M/yyyy HH:mm:ss" pattern, so
	    // their seconds-level precision matches.
	    SimpleDateFormat sdf1 = new SimpleDateFormat("dd/M/yyyy HH:mm:ss");
	    String SDate1=sdf1.format(calendar.getTime());
	 
	    // dt1 saved date
	    String dt1=ST;
	    // dt2 current date
	    String dt2=SDate1;
	   
	    
	    // assigning values to calendars
	    try {
			cal1.setTime(sdf1.parse(dt1));
			cal2.setTime(sdf1.parse(dt2));
		} catch (ParseException e) {
		}
	 
	    // find the difference !
	    long millis1 = cal1.getTimeInMillis();
	    long millis2 = cal2.getTimeInMillis();
	  
	    long diff = millis2 - millis1;
	    // Integer division truncates. A difference of 691,199,999 ms is 7.99 days, which becomes 7
	    // and still counts as trial, while 691,200,000 ms becomes 8 and ends it.
	    long diffDays = diff / (24 * 60 * 60 * 1000);
	  
	    // check if the difference is at most 7 days
	    if(diffDays <= 7)
	    {
	    	//trial
	    	AppPro=true;
	    }
	    else
	    {
	    	// trial expired
	    	AppPro=false;
	    }

	}

	/**
	 * Writes the tick status: "1" when a tick starts, "0" when its map files are done or the tick
	 * failed. Other readers of services.txt can tell whether a tick is in progress.
	 */
	void createstatusservice(String ST){
		try{
			FileOutputStream fileout=openFileOutput("services.txt", MODE_PRIVATE);
			OutputStreamWriter outputWriter=new OutputStreamWriter(fileout);
			outputWriter.write(ST);
			outputWriter.close();
		}catch(Exception e){

		}

	}
	
	/**
	 * Hands the sorted stations to FavoritesTab: NearStasiun.txt holds one station a line (name,
	 * Jarak1, Jarak2, Extension, Lati, Longi, tab-separated) and NextTrain.txt the nearest name.
	 */
	void createfilestasiun(){
		try{
			String SNear="";
			for(StasiunDekat item : listStasiun){
				SNear+=item.getNamaStasiun()+"\t"+item.getJarak1()+"\t"+item.getJarak2()+"\t"+item.getExtension()+"\t"+item.getLati()+"\t"+item.getLongi()+"\n";
			}
			OutputStreamWriter outputWriter=new OutputStreamWriter(openFileOutput("NearStasiun.txt", MODE_PRIVATE));
			outputWriter.write(SNear);
			outputWriter.close();
			outputWriter=new OutputStreamWriter(openFileOutput("NextTrain.txt", MODE_PRIVATE));
			// After sorting, index 0 is the nearest station. With an empty list this throws after
			// NearStasiun.txt has already been written empty, and the exception is swallowed here.
			outputWriter.write(listStasiun.get(0).getNamaStasiun());
			outputWriter.close();
		}catch(Exception e){

		}
	}

	/**
	 * Overwrites trial.txt with the formatted trial start. It is called only when no such file
	 * exists yet.
	 */
	void createtrialtext(String ST){
		try{
			FileOutputStream fileout=openFileOutput("trial.txt", MODE_PRIVATE);
			OutputStreamWriter outputWriter=new OutputStreamWriter(fileout);
			outputWriter.write(ST);
			outputWriter.close();
		}catch(Exception e){
			
		}	
	}
	
    
    /**
     * Reads the whole of trial.txt as text. Exceptions go to DetectForTrial, which treats a
     * failure as a null start.
     */
    String readtrialtext() throws Exception{
		FileInputStream fileIn=getBaseContext().openFileInput("trial.txt");
		InputStreamReader InputRead= new InputStreamReader(fileIn);
		
		char[] inputBuffer= new char[100];
		String s="";
		int charRead;

		// read returns -1 at end of file, so the loop stops there. Each pass appends up to 100
		// chars.
		while ((charRead=InputRead.read(inputBuffer))>0) {
	    // char to string conversion
	    String readstring=String.copyValueOf(inputBuffer,0,charRead);
	    s +=readstring;
	    }
		InputRead.close();
		return s;
	}
    
	/**
	 * class CekUpdateTimerTask
	 */
	class CekUpdateTimerTask extends TimerTask {
		
		/**
		 * Runs on the Timer thread and only posts to mHandler, so the AsyncTask is created and
		 * executed on the main thread.
		 */
		@Override
		public void run() {

					mHandler.post(new Runnable() {

						@Override
						public void run() {

							cekupdateapp();
						}

					});

				}

        void cekupdateapp(){
            new JsoupCekUpdate().execute();
        }

        /**
         * Writes "OK" to upversi.txt when a newer version was found, and "NOK" when the fetch
         * failed or the version is not newer.
         */
        void createupfile(String Stext){
            try{
                FileOutputStream fileout=openFileOutput("upversi.txt", MODE_PRIVATE);
                OutputStreamWriter outputWriter=new OutputStreamWriter(fileout);
                outputWriter.write(Stext);
                outputWriter.close();
            }catch(Exception e){

            }

        }

        /**
         * Fetches and parses the version page in the background. The version comparison runs in
         * onPostExecute on the main thread.
         */
        private class JsoupCekUpdate extends AsyncTask<Void, Void, Void> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Clearing here, before the background step, means each check sees only divs from
                // the current fetch.
                ListJson.clear();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Connect to the web site

                    Document document = Jsoup.connect(CekUpurl).get();
                    // Jsoup's select("div") also returns nested divs, so text can appear in
                    // several entries. The length bounds in onPostExecute pick one of them.
                    Elements listItems = document.select("div");

                    for (Element listItem : listItems) {
                        ListJson.add(listItem.text());
                    }
                }catch(Exception e){
                    // On a failed fetch, ListJson stays empty and onPostExecute finds nothing, so
                    // this "NOK" is the only result written.
                    createupfile("NOK");
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                String T="";
                for(int i=0;i<ListJson.size();i++){
                    int Tot=ListJson.get(i).length();
                    // Takes the first div whose text mentions "Additional information" and is 50
                    // to 350 chars long. This is a block small enough to hold just the details
                    // section.
                    if(ListJson.get(i).contains("Additional information") && Tot<=350 && Tot>=50){
                        T=ListJson.get(i);
                        break;
                    }
                }

                // T is still the empty literal when no div matched, so the parsing below runs only
                // after a match.
                if(T!=""){
                    int Findex;
                    int LIndex;
                    // The text between "Current Version" and "Requires Android" holds the version.
                    // For "Current Version 1.5 Requires Android 4.0", the labels and spaces are
                    // stripped, leaving "1.5".
                    Findex=T.indexOf("Current Version",1);
                    LIndex=T.indexOf("Requires Android",1);

                    String substr=T.substring(Findex,LIndex).replace("Current Version","").replace("Requires Android","").replace(" ","");
                    Context context = getApplicationContext();
                    PackageManager packageManager = context.getPackageManager();
                    String packageName = context.getPackageName();

                    String myVersionName = "not available"; // initialize String
                    try {
                        myVersionName = packageManager.getPackageInfo(packageName, 0).versionName;
                    }catch(Exception e){

                    }

                    // Both versions are compared as doubles. With installed "1.4" and page "1.5",
                    // 1.4 < 1.5 writes "OK". A name like "1.10" parses as 1.1, so multi-part
                    // versions compare numerically, not part by part.
                    double FVer=Double.parseDouble(myVersionName);
                    double LVer=Double.parseDouble(substr);
                    if(FVer < LVer){
                        createupfile("OK");
                    }
                    else{
                        createupfile("NOK");
                    }
                }
             }
        }
	}
	
	
	/**
	 * class StasiunTimerTask
	 */
	class StasiunTimerTask extends TimerTask {

		/**
		 * Runs on the Timer thread. Posting to mHandler moves the whole tick, including database
		 * and file work, onto the main thread.
		 */
		@Override
		public void run() {

					mHandler.post(new Runnable() {

						@Override
						public void run() {


							DetectStasiunDekatMain();
						}

					});

				}
	
		
		/**
		 * Builds one StasiunDekat for every station row, using the latest GPS fix, and writes the
		 * list back with UpdateMasterStat1 before returning it unsorted.
		 */
		private ArrayList<StasiunDekat> getDataMain() throws IOException {
			ArrayList<StasiunDekat> stasiunItems = new ArrayList<StasiunDekat>();
            // Refreshes `latitude`, `longitude` and `MSpeed` from the last GPS fix. Without a fix
            // they keep their previous values.
            showCurrentLocation();
			int[] flags = new int[] {R.drawable.stasiun};
			int IFlags=0;
			Location mylocation=new Location("");
			mylocation.setLatitude(latitude);
			mylocation.setLongitude(longitude);
			// 2.2369 converts m/s to mph. The result is used only to test for zero speed, since
			// `MSpeed` is an int in m/s.
			int MPerHr=(int) (MSpeed * 2.2369);

			List<StasiunDataDB> locations = myDbHelper.getLocationsForService();

			for(int n=0;n<locations.size();n++){

			            double lat =locations.get(n).LatStat;
			            double lng =locations.get(n).LongStat;
			            String name =locations.get(n).NamaStat;

			            IFlags=flags[0];

			            Location dest_location=new Location("");
			            dest_location.setLatitude(lat);
			            dest_location.setLongitude(lng);

			            // distanceTo gives metres as a float. It is widened through a String to a
			            // Double.
			            Double distance=Double.parseDouble(Float.valueOf(mylocation.distanceTo(dest_location)).toString());
			            Double VDis=distance/1000;

			            // IntJarakI is the distance truncated to whole metres. It becomes Jarak1,
			            // the sort key, for every station, whatever unit is shown.
			            int IntJarakI=(int)Math.abs(distance);
			
			            int JrkTempuh=0;
			            // Milliseconds to cover the distance at MSpeed m/s. Guards against division by
			            // zero when MPerHr is 0. JrkTempuh then stays 0 and JTempuh gets the fallback
			            // text.
			            if(MPerHr!=0){
			                JrkTempuh=IntJarakI*1000/MSpeed;
			            }
			
			            // Example: 600 m at 2 m/s gives 600*1000/2 = 300,000 ms, which
			            // getMinutesFromMillis renders as "5 Menit Lagi".
			            String JTempuh="";
			            if(JrkTempuh==0){
			            	JTempuh="tidak di ketahui";
			            }
			            else{
			            	JTempuh=getMinutesFromMillis(JrkTempuh);
			            }

						String Extension="KM";
			            // Under 1000 m, both distance fields hold metres with unit "M". Otherwise
			            // Jarak2 is whole kilometres, truncated: 2,500 m gives Jarak1 2500 and
			            // Jarak2 2 with "KM".
			            if(distance < 1000){
							Extension="M";
			            	stasiunItems.add(new StasiunDekat(IFlags, name,IntJarakI,IntJarakI,Extension,lat,lng,JTempuh));
			            }
			            else{
			            	stasiunItems.add(new StasiunDekat(IFlags, name,IntJarakI,(int)Math.abs(VDis),Extension,lat,lng,JTempuh));
			            }
			}
			
			//update info stasiun
			myDbHelper.UpdateMasterStat1(stasiunItems);
			
			return stasiunItems;
		}

		/**
		 * Formats a duration as hours and minutes. Seconds are dropped, and anything under one
		 * minute returns an empty string.
		 */
		@SuppressLint("DefaultLocale")
		public String getMinutesFromMillis(long milliseconds) {
			 
			String GetMin="";
		    // Convert Millis to Hours, Mins & Secs
		    long secondsInMilliGet = 1000;
		    long minutesInMilliGet = secondsInMilliGet * 60;
		    long hoursInMilliGet = minutesInMilliGet * 60;
		 
		    long elapsedHoursGet = milliseconds / hoursInMilliGet;
		    milliseconds = milliseconds % hoursInMilliGet;
		 
		    long elapsedMinutesGet = milliseconds / minutesInMilliGet;
		    milliseconds = milliseconds % minutesInMilliGet;
		 
		    // 3,900,000 ms is 1 hour with 300,000 ms left, that is 5 minutes, so it gives "1 Jam 5
		    // Menit Lagi". %n appends a line separator.
		    if(elapsedMinutesGet > 0 || elapsedHoursGet > 0)
		    {
		        if(elapsedHoursGet == 0)
		        {
		            GetMin = String.format("%d Menit Lagi%n", elapsedMinutesGet);
		        }
		        else
		        {
		            GetMin = String.format("%d Jam %d Menit Lagi%n", elapsedHoursGet,elapsedMinutesGet);
		        }
		    }
		    return GetMin;
		}
		
		/**
		 * One tick: trial check, status "1", distances, sort, notification, then map files in the
		 * background with status "0" at the end. Any exception skips the rest of the tick and
		 * writes status "0".
		 */
		private void DetectStasiunDekatMain(){
			// Rebuilds the database helper each tick on the base context before any query runs.
			myDbHelper = new DB(getBaseContext());
			

			try{
				// Trial detection must come first, because showNotification picks its texts from
				// `AppPro`.
				DetectForTrial();
				createstatusservice("1");
				listStasiun =getDataMain();
				Comparator<StasiunDekat> comparator = new Comparator<StasiunDekat>() {
				@Override
				public int compare(StasiunDekat stat1, StasiunDekat stat2) {
						// Orders ascending by Jarak1, which is always in metres, so stations shown
						// in "M" and "KM" sort correctly together.
						return stat1.getJarak1()-stat2.getJarak1();
					}
				};
			
				Collections.sort(listStasiun, comparator);
				createfilestasiun();
			
				showNotification();
			
				// Map files are written off the main thread. Status "0" is written only when that
				// task finishes, so services.txt reads "1" for the whole tick.
				new TreadCreateMap().execute();
			}catch(Exception e){
				createstatusservice("0");

			}
		}
		/**
		 * Writes 10map.html, a page that loads the Maps JavaScript API and places markers from the
		 * LocationData array: the device position plus the nine nearest stations. Each entry is
		 * [lat, lng, title, icon]. The page script reads p[3] as the icon and p[2] as the title.
		 */
		void createfor10map(){
			String UrlHead="";
			String UrlF="";
			String UrlDataStat1="";
			String Tit="";
			String MarkUrl="";
			try{

				UrlHead="<!DOCTYPE html>\n";
				UrlHead+="<html>\n";
				UrlHead+="<head>\n";
				UrlHead+="<title></title>\n";
				UrlHead+="<script src='https://maps.googleapis.com/maps/api/js?v=3.exp&sensor=false'></script>\n";
				UrlHead+="<style>\n";
				UrlHead+="html, body, #map-canvas { height: 100%; margin: 0px; padding: 0px }\n";
				UrlHead+="</style>\n";
				UrlHead+="\n";
				UrlHead+="\n";
				UrlHead+="<script type='text/javascript'>\n";
				UrlHead+="var LocationData = [\n";

				// The device position always comes first in LocationData, with its own icon and
				// title, followed by a comma so station entries can follow.
				UrlDataStat1="["+latitude+","+longitude+",'Posisi device hp kamu saat ini','http://goo.gl/n8YCtX' ],\n";
				
				
				int IMap1=9;
				int IMap2=IMap1-1;
				
				for(int i=0;i< IMap1;i++){


					StasiunDekat item = listStasiun.get(i);
					
					// The nearest station (index 0) gets a different marker icon from the rest.
					// The title text is built the same way in both branches.
					if(i==0){
						Tit="'"+"Stasiun "+item.getNamaStasiun()+" "+item.getJarak2()+" "+item.getExtension()+"'";
						MarkUrl="'http://goo.gl/rHsEOp'";
						UrlDataStat1+="["+item.getLati()+","+item.getLongi()+","+Tit+","+MarkUrl+"]";
					}
					else{
						Tit="'"+"Stasiun "+item.getNamaStasiun()+" "+item.getJarak2()+" "+item.getExtension()+"'";
						MarkUrl="'http://goo.gl/Vmmn2B'";
						UrlDataStat1+="["+item.getLati()+","+item.getLongi()+","+Tit+","+MarkUrl+"]";
					}
				
					// The entry at index IMap2 closes the array with "];". Every earlier one is
					// followed by a comma. With IMap1 = 9, that is index 8.
					if(i < IMap1){
		                    if(i==IMap2){
		                        UrlDataStat1+="];\n";
		                    }
		                    else{
		                        UrlDataStat1+=",\n";
		                    }
	                   }
				}

				UrlF+="function initialize()\n";
				UrlF+="{\n";
				UrlF+="var map = \n";
				UrlF+="new google.maps.Map(document.getElementById('map-canvas'),{\n";
				UrlF+="center: new google.maps.LatLng("+latitude+","+longitude+"),"+"\n";
				UrlF+="zoom: 12,disableDefaultUI: true\n";
				UrlF+="});\n";
				UrlF+="var bounds = new google.maps.LatLngBounds();\n";
				UrlF+="var infowindow = new google.maps.InfoWindow();\n";
				UrlF+="for (var i in LocationData)\n";
				UrlF+="{\n";
				UrlF+="var p = LocationData[i];\n";
				UrlF+="var latlng = new google.maps.LatLng(p[0], p[1]);\n";
				UrlF+="bounds.extend(latlng);\n";
				UrlF+="var marker = new google.maps.Marker({\n";
				UrlF+="position: latlng,\n";
				UrlF+="map: map,\n";
				UrlF+="icon: p[3],\n";
				UrlF+="title: p[2]\n";
				UrlF+="});\n";
				UrlF+="\n";
				UrlF+="google.maps.event.addListener(marker, 'click', function() {\n";
				UrlF+="infowindow.setContent(this.title);\n";
				UrlF+="infowindow.open(map, this);\n";
				UrlF+="});\n";
				UrlF+="}\n";
				UrlF+="map.fitBounds(bounds);\n";
				UrlF+="}\n";
				UrlF+="google.maps.event.addDomListener(window, 'load', initialize);\n";
				UrlF+="\n";
				UrlF+="\n";
				UrlF+="</script>\n";
				UrlF+="\n";
				UrlF+="</head>\n";
				UrlF+="\n";
				UrlF+="<body>\n";
				UrlF+="<div id='map-canvas'></div>\n";
				UrlF+="</body>\n";
				UrlF+="</html>\n";
			}
			catch(Exception e){

			}
			

			// The page is written in three parts. If building threw part-way, the strings built so
			// far are still written.
			try{
				FileOutputStream fileout=openFileOutput("10map.html", MODE_PRIVATE);
	    	    OutputStreamWriter outputWriter=new OutputStreamWriter(fileout);
	    	    outputWriter.write(UrlHead);
	    	    outputWriter.write(UrlDataStat1);
	    	    outputWriter.write(UrlF);
	    	    outputWriter.close();
	    	}catch(Exception e){
	    	}

			
			
		}

		/**
		 * Same page as createfor10map, but with the 19 nearest stations and written to 20map.html.
		 */
		void createfor20map(){
			String UrlHead="";
			String UrlF="";
			String UrlDataStat1="";
			String Tit="";
			String MarkUrl="";
			try{

				UrlHead="<!DOCTYPE html>\n";
				UrlHead+="<html>\n";
				UrlHead+="<head>\n";
				UrlHead+="<title></title>\n";
				UrlHead+="<script src='https://maps.googleapis.com/maps/api/js?v=3.exp&sensor=false'></script>\n";
				UrlHead+="<style>\n";
				UrlHead+="html, body, #map-canvas { height: 100%; margin: 0px; padding: 0px }\n";
				UrlHead+="</style>\n";
				UrlHead+="\n";
				UrlHead+="\n";
				UrlHead+="<script type='text/javascript'>\n";
				UrlHead+="var LocationData = [\n";

				UrlDataStat1="["+latitude+","+longitude+",'Posisi device hp kamu saat ini','http://goo.gl/n8YCtX' ],\n";
				
				
				int IMap1=19;
				int IMap2=IMap1-1;
				
				for(int i=0;i< IMap1;i++){


					StasiunDekat item = listStasiun.get(i);
					
					if(i==0){
						Tit="'"+"Stasiun "+item.getNamaStasiun()+" "+item.getJarak2()+" "+item.getExtension()+"'";
						MarkUrl="'http://goo.gl/rHsEOp'";
						UrlDataStat1+="["+item.getLati()+","+item.getLongi()+","+Tit+","+MarkUrl+"]";
					}
					else{
						Tit="'"+"Stasiun "+item.getNamaStasiun()+" "+item.getJarak2()+" "+item.getExtension()+"'";
						MarkUrl="'http://goo.gl/Vmmn2B'";
						UrlDataStat1+="["+item.getLati()+","+item.getLongi()+","+Tit+","+MarkUrl+"]";
					}
				
					if(i < IMap1){
		                    if(i==IMap2){
		                        UrlDataStat1+="];\n";
		                    }
		                    else{
		                        UrlDataStat1+=",\n";
		                    }
	                   }
				}

				UrlF+="function initialize()\n";
				UrlF+="{\n";
				UrlF+="var map = \n";
				UrlF+="new google.maps.Map(document.getElementById('map-canvas'),{\n";
				UrlF+="center: new google.maps.LatLng("+latitude+","+longitude+"),"+"\n";
				UrlF+="zoom: 12,disableDefaultUI: true\n";
				UrlF+="});\n";
				UrlF+="var bounds = new google.maps.LatLngBounds();\n";
				UrlF+="var infowindow = new google.maps.InfoWindow();\n";
				UrlF+="for (var i in LocationData)\n";
				UrlF+="{\n";
				UrlF+="var p = LocationData[i];\n";
				UrlF+="var latlng = new google.maps.LatLng(p[0], p[1]);\n";
				UrlF+="bounds.extend(latlng);\n";
				UrlF+="var marker = new google.maps.Marker({\n";
				UrlF+="position: latlng,\n";
				UrlF+="map: map,\n";
				UrlF+="icon: p[3],\n";
				UrlF+="title: p[2]\n";
				UrlF+="});\n";
				UrlF+="\n";
				UrlF+="google.maps.event.addListener(marker, 'click', function() {\n";
				UrlF+="infowindow.setContent(this.title);\n";
				UrlF+="infowindow.open(map, this);\n";
				UrlF+="});\n";
				UrlF+="}\n";
				UrlF+="map.fitBounds(bounds);\n";
				UrlF+="}\n";
				UrlF+="google.maps.event.addDomListener(window, 'load', initialize);\n";
				UrlF+="\n";
				UrlF+="\n";
				UrlF+="</script>\n";
				UrlF+="\n";
				UrlF+="</head>\n";
				UrlF+="\n";
				UrlF+="<body>\n";
				UrlF+="<div id='map-canvas'></div>\n";
				UrlF+="</body>\n";
				UrlF+="</html>\n";
			}
			catch(Exception e){

			}
			

			try{
				FileOutputStream fileout=openFileOutput("20map.html", MODE_PRIVATE);
	    	    OutputStreamWriter outputWriter=new OutputStreamWriter(fileout);
	    	    outputWriter.write(UrlHead);
	    	    outputWriter.write(UrlDataStat1);
	    	    outputWriter.write(UrlF);
	    	    outputWriter.close();
	    	}catch(Exception e){
	    	}

			
			
		}
		
		/**
		 * Writes allmap.html with every station. Entries go into nine strings by index range.
		 * Because the strings are written in order, their concatenation keeps the sorted order.
		 */
		void createforallmap(){
			String UrlHead="";
			String UrlF="";
			String UrlDataStat1="";
			String UrlDataStat2="";
			String UrlDataStat3="";
			String UrlDataStat4="";
			String UrlDataStat5="";
			String UrlDataStat6="";
			String UrlDataStat7="";
			String UrlDataStat8="";
			String UrlDataStat9="";
			String Tit="";
			String MarkUrl="";
			try{

				UrlHead="<!DOCTYPE html>\n";
				UrlHead+="<html>\n";
				UrlHead+="<head>\n";
				UrlHead+="<title></title>\n";
				UrlHead+="<script src='https://maps.googleapis.com/maps/api/js?v=3.exp&sensor=false'></script>\n";
				UrlHead+="<style>\n";
				UrlHead+="html, body, #map-canvas { height: 100%; margin: 0px; padding: 0px }\n";
				UrlHead+="</style>\n";
				UrlHead+="\n";
				UrlHead+="\n";
				UrlHead+="<script type='text/javascript'>\n";
				UrlHead+="var LocationData = [\n";

				UrlDataStat1="["+latitude+","+longitude+",'Posisi device hp kamu saat ini','http://goo.gl/n8YCtX' ],\n";
				
				// With every station mapped, the closing "];" belongs after the last list index,
				// IMap2.
				int IMap1=listStasiun.size();
				int IMap2=IMap1-1;
				
				for(int i=0;i< IMap1;i++){


					StasiunDekat item = listStasiun.get(i);
					
					if(i==0){
						Tit="'"+"Stasiun "+item.getNamaStasiun()+" "+item.getJarak2()+" "+item.getExtension()+"'";
						MarkUrl="'http://goo.gl/rHsEOp'";
						UrlDataStat1+="["+item.getLati()+","+item.getLongi()+","+Tit+","+MarkUrl+"]";
					}
					else{
						Tit="'"+"Stasiun "+item.getNamaStasiun()+" "+item.getJarak2()+" "+item.getExtension()+"'";
						MarkUrl="'http://goo.gl/Vmmn2B'";
						
						if (i < 19){
							UrlDataStat1+="["+item.getLati()+","+item.getLongi()+","+Tit+","+MarkUrl+"]";
						}
						else if(i >= 19 && i < 39){
							UrlDataStat2+="["+item.getLati()+","+item.getLongi()+","+Tit+","+MarkUrl+"]";
						}
						else if(i >= 39 && i < 59){
							UrlDataStat3+="["+item.getLati()+","+item.getLongi()+","+Tit+","+MarkUrl+"]";
						}
						else if(i >= 59 && i < 79){
							UrlDataStat4+="["+item.getLati()+","+item.getLongi()+","+Tit+","+MarkUrl+"]";
						}
						else if(i >= 79 && i < 99){
							UrlDataStat5+="["+item.getLati()+","+item.getLongi()+","+Tit+","+MarkUrl+"]";
						}
						else if(i >= 99 && i < 129){
							UrlDataStat6+="["+item.getLati()+","+item.getLongi()+","+Tit+","+MarkUrl+"]";
						}
						else if(i >= 129 && i < 149){
							UrlDataStat7+="["+item.getLati()+","+item.getLongi()+","+Tit+","+MarkUrl+"]";
						}
						else if(i >= 149 && i<169){
							UrlDataStat8+="["+item.getLati()+","+item.getLongi()+","+Tit+","+MarkUrl+"]";
						}
						else if(i >= 169){
							UrlDataStat9+="["+item.getLati()+","+item.getLongi()+","+Tit+","+MarkUrl+"]";
						}
					}
				
					// The closing "];" always goes into UrlDataStat9, which is written last.
					// Segments between the last entry and segment 9 are empty, so the bracket
					// still lands right after the final entry.
					if(i == IMap2){
						UrlDataStat9+="];\n";
					}
					else if(i < IMap1){
						
						  if (i < 19){
		                    	UrlDataStat1+=",\n";
		                  }
		                  else if(i >= 19 && i < 39){
		                    	UrlDataStat2+=",\n";
		                  }
		                  else if(i >= 39 && i < 59){
		                    	UrlDataStat3+=",\n";
		                  }
		                  else if(i >= 59 && i < 79){
		                    	UrlDataStat4+=",\n";
		                  }
		                  else if(i >= 79 && i < 99){
		                    	UrlDataStat5+=",\n";
		                  }
		                  else if(i >= 99 && i < 129){
		                    	UrlDataStat6+=",\n";
		                  }
		                  else if(i >= 129 && i < 149){
		                    	UrlDataStat7+=",\n";
		                  }
		                  else if(i >= 149 && i<169){
		                    	UrlDataStat8+=",\n";
		                  }
		                  else if(i >= 169){
		                	if(i == IMap2){
			                    UrlDataStat9+="];\n";
		                	}
		                	else{
		                		UrlDataStat9+=",\n";
		                	}
		                  }
	                   }
				}

				UrlF+="function initialize()\n";
				UrlF+="{\n";
				UrlF+="var map = \n";
				UrlF+="new google.maps.Map(document.getElementById('map-canvas'),{\n";
				UrlF+="center: new google.maps.LatLng("+latitude+","+longitude+"),"+"\n";
				UrlF+="zoom: 12,disableDefaultUI: true\n";
				UrlF+="});\n";
				UrlF+="var bounds = new google.maps.LatLngBounds();\n";
				UrlF+="var infowindow = new google.maps.InfoWindow();\n";
				UrlF+="for (var i in LocationData)\n";
				UrlF+="{\n";
				UrlF+="var p = LocationData[i];\n";
				UrlF+="var latlng = new google.maps.LatLng(p[0], p[1]);\n";
				UrlF+="bounds.extend(latlng);\n";
				UrlF+="var marker = new google.maps.Marker({\n";
				UrlF+="position: latlng,\n";
				UrlF+="map: map,\n";
				UrlF+="icon: p[3],\n";
				UrlF+="title: p[2]\n";
				UrlF+="});\n";
				UrlF+="\n";
				UrlF+="google.maps.event.addListener(marker, 'click', function() {\n";
				UrlF+="infowindow.setContent(this.title);\n";
				UrlF+="infowindow.open(map, this);\n";
				UrlF+="});\n";
				UrlF+="}\n";
				UrlF+="map.fitBounds(bounds);\n";
				UrlF+="}\n";
				UrlF+="google.maps.event.addDomListener(window, 'load', initialize);\n";
				UrlF+="\n";
				UrlF+="\n";
				UrlF+="</script>\n";
				UrlF+="\n";
				UrlF+="</head>\n";
				UrlF+="\n";
				UrlF+="<body>\n";
				UrlF+="<div id='map-canvas'></div>\n";
				UrlF+="</body>\n";
				UrlF+="</html>\n";
			}
			catch(Exception e){

			}
			

			// Writes the nine segments in index order between the page head and the script tail.
			try{
				FileOutputStream fileout=openFileOutput("allmap.html", MODE_PRIVATE);
	    	    OutputStreamWriter outputWriter=new OutputStreamWriter(fileout);
	    	    outputWriter.write(UrlHead);
	    	    outputWriter.write(UrlDataStat1);
	    	    outputWriter.write(UrlDataStat2);
	    	    outputWriter.write(UrlDataStat3);
	    	    outputWriter.write(UrlDataStat4);
	    	    outputWriter.write(UrlDataStat5);
	    	    outputWriter.write(UrlDataStat6);
	    	    outputWriter.write(UrlDataStat7);
	    	    outputWriter.write(UrlDataStat8);
	    	    outputWriter.write(UrlDataStat9);
	    	    outputWriter.write(UrlF);
	    	    outputWriter.close();
	    	}catch(Exception e){
	    	}

			
			
		}
		
		/**
		 * Fills the shared notification texts from the nearest station and its next trains, then
		 * chooses a notification with or without sound. If the try block throws, for example on an
		 * empty list, the texts keep their previous values and a notification is still posted.
		 */
		private void showNotification() {
			
			int NJrk=0;
			String Sname="";
			
			try{
				StasiunDekat item = listStasiun.get(0);
				NJrk=item.getJarak1();
				Sname=item.getNamaStasiun();

				// Trains are looked up by the nearest station's name. Only the first result is
				// shown.
				List<LocationKer> locations = myDbHelper.GetNextTrains(Sname);
				
				if(AppPro){
					Stitlenotifsmall="ICOMLINE Service Aktif";
					SContentnotifsmall1=Sname+" Jarak "+item.getJarak2()+" "+item.getExtension();
					SContentnotifsmall2="";
					STitlenotifbig="ICOMLINE Service Aktif";
					SContentnotifbig1="Stasiun "+Sname;
					SContentnotifbig2="Jarak Stasiun "+item.getJarak2()+" "+item.getExtension();
					SContentnotifbig3="Perkiraan Sampai di stasiun "+item.getjrktempuh();
					
					
					if(locations.size()!=0){
						SContentnotifbig4="Kereta yang akan berangkat "+locations.get(0).name;
						SContentnotifbig5="Tujuan "+locations.get(0).Tujname;
					}
					else{
						SContentnotifbig4="tidak ada kereta yang akan berangkat";
						SContentnotifbig5="";
					}
					// NJrk is Jarak1, always in metres, so the 2000 threshold means 2 km whatever
					// unit is displayed.
					if(NJrk < 2000){
						SoundStat=true;
					}
					else{
						SoundStat=false;
					}
				}
				else{
					Stitlenotifsmall="iCOMLINE Service Aktif";
					SContentnotifsmall1="silahkan beli versi Pro";
					SContentnotifsmall2="";
					STitlenotifbig="iCOMLINE Service Aktif";
					SContentnotifbig1="silahkan beli versi Pro";
					SContentnotifbig2="";
					SContentnotifbig3="";
					SContentnotifbig4="";
					SContentnotifbig5="";
					SoundStat=false;
				}
			}
			catch(Exception e){
			}
			
			// Sound needs `AppPro`, SoundStat, `VAlarm` and IAlarm above 2 all at once. Every
			// other path posts a silent notification, and nothing is posted when `SNotif` is
			// false.
			PendingIntent notificationIntent = preparePendingIntent();

			if(AppPro){
				if(SoundStat){
					if(VAlarm){
						// Starting from 0, ticks 1 to 3 raise IAlarm to 3 silently. Tick 4 plays
						// sound, resets it to 0 and increments it to 1. So sound repeats every
						// third qualifying tick, which is every 6 minutes at the 2-minute
						// interval.
						if(IAlarm > 2){
							if(SNotif){
								Notification notification = createBasicNotificationWithSound(notificationIntent);
								displayNotification(notification);
								IAlarm=0;
							}
						}
						else{
							if(SNotif){
								Notification notification = createBasicNotificationNoSound(notificationIntent);
								displayNotification(notification);
							}
						}
						// The counter advances even when `SNotif` blocks posting, so the sound
						// cadence keeps counting while notifications are off.
						IAlarm++;
					}
					else{
						if(SNotif){
							Notification notification = createBasicNotificationNoSound(notificationIntent);
							displayNotification(notification);
						}
					}
				}
				else{
					if(SNotif){
						Notification notification = createBasicNotificationNoSound(notificationIntent);
						displayNotification(notification);
					}
				}
			}
			else{
				if(SNotif){
					Notification notification = createBasicNotificationNoSound(notificationIntent);
					displayNotification(notification);
				}
			}
		}

			
		/**
		 * Tapping the notification opens MainActivity. NEW_TASK is needed to start an activity
		 * from a service context, and CLEAR_TASK replaces any existing task stack.
		 */
		@SuppressLint("InlinedApi")
		private PendingIntent preparePendingIntent() {
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);

			// FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent across ticks,
			// updating it instead of creating a new one.
			PendingIntent pendingIntent = PendingIntent.getActivity(
					getApplicationContext(), 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
			return pendingIntent;
		}

		private Notification createBasicNotificationWithSound(
				PendingIntent notificationIntent) {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
			// Android reads vibration patterns as an initial delay followed by alternating on and
			// off durations in milliseconds.
			long[] pattern = {0,200,800,200,600,200,400,200,200,200,100,200,50,200,50,200,50,200,50,200};
			NotificationCompat.BigTextStyle bigTextStyle = prepareBigTextNotifDetails();
			// The sound is the raw resource addressed by an android.resource URI built from this
			// package name.
			Uri uri = Uri.parse("android.resource://" + ICOMLINEFREEService.this.getPackageName() + "/" + R.raw.xylo);
			Notification notification = builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(Stitlenotifsmall)
					.setContentText(SContentnotifsmall1).setAutoCancel(true)
					.setContentIntent(notificationIntent)
					.setLargeIcon(BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher))		
					.setContentInfo(SContentnotifsmall2)
					.setWhen(Calendar.getInstance().getTimeInMillis())
					.setSound(uri)
					.setPriority(Notification.PRIORITY_MAX)
					.setVibrate(pattern)
					.setVisibility(Notification.VISIBILITY_PUBLIC)
					.setStyle(bigTextStyle).build();
			return notification;
		}
		
		private Notification createBasicNotificationNoSound(
				PendingIntent notificationIntent) {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
			NotificationCompat.BigTextStyle bigTextStyle = prepareBigTextNotifDetails();
			Notification notification = builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(Stitlenotifsmall)
					.setContentText(SContentnotifsmall1).setAutoCancel(true)
					.setContentIntent(notificationIntent)
					.setLargeIcon(BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher))		
					.setContentInfo(SContentnotifsmall2)
					.setWhen(Calendar.getInstance().getTimeInMillis())
					.setStyle(bigTextStyle)
					.setPriority(Notification.PRIORITY_MAX)
					.setVisibility(Notification.VISIBILITY_PUBLIC)
					.build();
			return notification;
		}
		
		
		/**
		 * Joins the five detail texts, each followed by the platform line separator, into the
		 * expanded notification body.
		 */
		private NotificationCompat.BigTextStyle prepareBigTextNotifDetails() {
			
			NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
			String SBgNotif=SContentnotifbig1;
			SBgNotif+=System.getProperty("line.separator");
			SBgNotif+=SContentnotifbig2;
			SBgNotif+=System.getProperty("line.separator");
			SBgNotif+=SContentnotifbig3;
			SBgNotif+=System.getProperty("line.separator");
			SBgNotif+=SContentnotifbig4;
			SBgNotif+=System.getProperty("line.separator");
			SBgNotif+=SContentnotifbig5;
			SBgNotif+=System.getProperty("line.separator");

			bigText.bigText(SBgNotif);
			bigText.setBigContentTitle("Pemberitahuan");
			bigText.setSummaryText("By: ICOMLINE");
			
			return bigText;
		}

		private void displayNotification(Notification notification) {
			NotificationManager notificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// One fixed id: each tick replaces the one notification instead of stacking a new one.
			notificationManager.notify(myNotificationId, notification);
		}


		/**
		 * Runs only the 10-station and all-station map builders in the background. onPostExecute
		 * then marks the tick finished on the main thread.
		 */
		private class TreadCreateMap extends AsyncTask<Void, Void, Void> {

			 @Override
			 protected void onPreExecute() {
			     super.onPreExecute();
			 }

			 @Override
			 protected Void doInBackground(Void... params) {
				 
				
				 createfor10map();
				 createforallmap();

			     return null;
			 }

			 @Override
			 protected void onPostExecute(Void result) {
				 // Written after both map files are done. It ends the tick that wrote "1" in
				 // DetectStasiunDekatMain.
				 createstatusservice("0");
			 }

		}
			
		
	}

	private class MyLocationListener implements LocationListener

	{

		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onStatusChanged(String s, int i, Bundle b) {
		}

		@Override
		public void onProviderDisabled(String s) {
		}

		@Override
		public void onProviderEnabled(String s) {
		}

	}

	/**
	 * Reads the last fix from the GPS provider, kept fresh by the registration in onCreate. Speed
	 * is stored as whole m/s, so speeds under 1 m/s become 0 and make travel time unknown.
	 */
	protected void showCurrentLocation() {
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			MSpeed = (int) Math.abs(location.getSpeed());
		}
	}
	
}
