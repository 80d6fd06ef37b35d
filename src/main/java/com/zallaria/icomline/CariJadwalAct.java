/*
 * Lets the user search a train schedule by choosing a station and a time, then hands the choice to
 * SingleScheduleItemView. onCreate fills an autocomplete list from the database and writes the
 * current time into editText3. Choosing a station stores its name in SnmStat1Cari. Confirming a
 * time in the TimePickerDialog passes the station, the time and today's date through static ModCom
 * fields and opens the schedule screen. That only happens if a station was chosen first. A banner
 * ad and an interstitial ad are also loaded, and the interstitial is shown as soon as it is ready.
 */
package com.zallaria.icomline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zallaria.database.DB;
import com.zallaria.database.StasiunDekatDB;
import com.zallaria.icomline.others.ModCom;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat" })
public class CariJadwalAct extends Activity{
	//
	DB myDbHelper;
	String[] strings= null;
	String[] subs=null;
	
	String SnmStat1Cari;
	Button btnSetCariTab;
	
    int[] arr_images = 
        { R.drawable.stasiun };
	
	int mHourCari = 15;
    int mMinuteCari = 15;
	
	public static final String KEY_Cari_THUMB_URL = "Carithumb_url";
	public static final String KEY_Cari_Noker 	     = "CariNoker";
	public static final String KEY_Cari_Jaker 	     = "CariJaker";
	public static final String KEY_Cari_AsalKer      = "CariAsalKer";
	public static final String KEY_Cari_TujKer 	     = "CariTujKer";
	public static final String KEY_Cari_WKer 	     = "CariWKer";
	
    public CariJadwalAct() {
	    // The DB helper is built when the object is constructed, before onCreate, with the
	    // activity itself as its Context; getAllLocations is not called until
	    // bindautocompletestasiun runs in onCreate.
	    myDbHelper = new DB(this);
	}
	
	// Only flags[0] is read, so every row in the station list gets the same icon.
	int[] flags=new int[]{
			R.drawable.stasiun
	};
	  

@SuppressLint("SimpleDateFormat")
@Override

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carijadwalpage);

		//GET TIME
		final Calendar c = Calendar.getInstance();
	    // The current time must be stored before bindautocompletestasiun runs, because that method
	    // writes it into editText3; otherwise it would show the initial 15:15.
	    mHourCari = c.get(Calendar.HOUR_OF_DAY);
	    mMinuteCari = c.get(Calendar.MINUTE);
	    
		bindautocompletestasiun();
	
		Button btnSet = (Button) findViewById(R.id.BtnTime);
	    // add a click listener to the button
	    View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			 final Calendar c = Calendar.getInstance();
			    // The clock is read again on each click, so the dialog always opens at the current
			    // time rather than at the time picked last; the final true argument selects a
			    // 24-hour picker.
			    mHourCari = c.get(Calendar.HOUR_OF_DAY);
			    mMinuteCari = c.get(Calendar.MINUTE);
			TimePickerDialog dialogTime = new TimePickerDialog(
					v.getContext(),
					timepickerlistener, mHourCari, mMinuteCari,true);
			dialogTime.setTitle("Pilih Jam");
			dialogTime.show();
		}
	};
	
	btnSet.setOnClickListener(listener);
	setupads();
	}
	//*START ADS */
	 private InterstitialAd interstitialAd;
	void setupads(){
	    
		AdView adView = (AdView) this.findViewById(R.id.adViewTabCariJadwal);
		try {
		    
	        
			AdRequest adRequest = new AdRequest.Builder().build();
			AdRequest adRequest1 = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			this.interstitialAd = new InterstitialAd(this);
			this.interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			this.interstitialAd.loadAd(adRequest1);
		
			// The listener shows the interstitial the moment it finishes loading, so it appears
			// over this screen without any user action; load failures are ignored.
			this.interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					}
				}
		
				@Override
				public void onAdFailedToLoad(int errorCode) {
				}
		
				@Override
				public void onAdOpened() {
				}
			});
	 	}catch ( Exception e) {
	            
        }
	}
	// STOP ADS //
	@SuppressLint("DefaultLocale")
	public String getMinutesFromMillis(long millis) {
        // Seconds are discarded: 5,430,000 ms gives 1 hour with 1,830,000 ms left over, which is
        // 30 minutes, and the remaining 30 seconds are dropped.
        long secondsInMilliGet = 1000;
        long minutesInMilliGet = secondsInMilliGet * 60;
        long hoursInMilliGet = minutesInMilliGet * 60;

        long elapsedHoursGet = millis / hoursInMilliGet;

        millis = millis % hoursInMilliGet;
        long elapsedMinutesGet = millis / minutesInMilliGet;
        millis = millis % minutesInMilliGet;

       
        String GetMin ="";
        // Anything under a minute returns an empty string; 7,200,000 ms gives "2 Jam 0 Menit Lagi".
        if(elapsedMinutesGet>0 || elapsedHoursGet>0){
        	if(elapsedHoursGet==0){
        		// When the hour count is zero only minutes are shown, so 600,000 ms becomes "10
        		// Menit Lagi". In both formats %n adds the platform line separator at the end.
        		GetMin = String.format("%d Menit Lagi%n", elapsedMinutesGet);
        	}else{
        		GetMin = String.format("%d Jam %d Menit Lagi%n", elapsedHoursGet,elapsedMinutesGet);
        	}
            }else{
        	 GetMin = "";
                }
        
		return GetMin;
    }//getMinutesFromMillis
	
	// isi autocomplete stasiun dari database dan tampilkan jam sekarang
	@SuppressLint("SimpleDateFormat")
	private void bindautocompletestasiun()
	{
		try{
		
    	// Each StasiunDekatDB becomes one map: "txt" holds the station name, and "cur" holds
    	// Jarak2 and Extension joined by a space.
    	List<StasiunDekatDB> locations = myDbHelper.getAllLocations();  
	    
        int locationCount = locations.size();
       
        List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();

        for(int n=0; n<locationCount; n++){
            //creating a HashMap
        	String name = locations.get(n).NamaStasiun;
        	String jrk = locations.get(n).Jarak2;
            String ext = locations.get(n).Extension;
        	
           
            HashMap<String, String> hm = new HashMap<String,String>();
            hm.put("txt", name);
            // The icon is stored as the text form of its drawable resource id, because
            // SimpleAdapter binds every map value as a String.
            hm.put("flag", Integer.toString(flags[0]) );
            hm.put("cur", jrk+" "+ext);
            aList.add(hm);
        }
         
        //Keys used in Hashmap
        String[] from = { "flag","txt","cur" };
        
        //Ids of views in autocomplete_layout
        int[] to = { R.id.flag,R.id.rankAC,R.id.countryAC};
         
        //Instantiating an adapter to store each items
        //R.layout.autocomplete_layout defines the layout of each item
        SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), aList, R.layout.autocomplete_layout, from, to);
         
        //Getting a reference to AutoCompleteTextView of carijadwalpage layout file
        CustomAutoCompleteTextView autoComplete = (CustomAutoCompleteTextView) findViewById(R.id.autocompletestasiun);
        
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
 
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                        long id) {
                    
                    //Getting a hashmap from the selected item 
                    @SuppressWarnings("unchecked")
					HashMap<String,String> hm = (HashMap<String,String>) arg0.getAdapter().getItem(position);                
                    
                    
                    //Getting the station name mapped to the "txt" key from the hashmap
                     SnmStat1Cari = hm.get("txt");
                    
                    
                    // Sets a shared static flag that a station has been chosen; it stays set after
                    // this screen closes.
                    ModCom.VRead = true;
                    
                }
            }; //itemClickListener

		
		//Setting an item click listener for the AutoCompleteTextView dropdown list
			autoComplete.setOnItemClickListener(itemClickListener);
		
		    
		    autoComplete.setAdapter(adapter);
		

         
        
          
         // Hour and minute are padded to two digits, so 9:05 is shown as "09:05". onTimeSet
         // repeats the same padding.
         String STiMHour;
          if(mHourCari<10){
          STiMHour = "0"+String.valueOf(mHourCari);}
          else{
          STiMHour = String.valueOf(mHourCari);}
          String STiMMinu ;
          if(mMinuteCari<10){
          STiMMinu = "0"+String.valueOf(mMinuteCari);}
          else{
          STiMMinu = String.valueOf(mMinuteCari);}
          String STi =  STiMHour+":"+STiMMinu; 
          TextView et = (TextView)findViewById(R.id.editText3);
          et.setText(STi);
	        
		}catch(Exception e){}
		
 
	
	}// END OF bindautocompletestasiun
	
    // Runs when the user confirms the time dialog. Its result also depends on SnmStat1Cari, which
    // is set earlier in the station list's click listener.
    private TimePickerDialog.OnTimeSetListener  timepickerlistener  =new TimePickerDialog.OnTimeSetListener(){
    	@SuppressLint("SimpleDateFormat")
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHourCari = hourOfDay;
			mMinuteCari = minute;
			TextView et = (TextView)findViewById(R.id.editText3);
			 String STiMHour;
			  if(mHourCari<10){
			  STiMHour = "0"+String.valueOf(mHourCari);}
			  else{
			  STiMHour = String.valueOf(mHourCari);}
			  String STiMMinu ;
			  if(mMinuteCari<10){
			  STiMMinu = "0"+String.valueOf(mMinuteCari);}
			  else{
			  STiMMinu = String.valueOf(mMinuteCari);}
			  String STi =  STiMHour+":"+STiMMinu; 
			
			et.setText(STi);
			// The flag is set on every confirmed time, even when no station has been chosen.
			ModCom.vdateCari=true;
			
			  try{ 
	            //// GET DATE 
	            final Calendar c = Calendar.getInstance();
  	          // The date is always today's date, in dd/MM/yyyy form; this screen has no way to
  	          // choose another day.
  	          SimpleDateFormat SDateF1=new SimpleDateFormat("dd/MM/yyyy");
  	            String SDate1=SDateF1.format(c.getTime());
     	        
     	        // With no station chosen, the new time is shown but no screen opens, so the
     	        // station has to be picked before the time.
     	        if(SnmStat1Cari != null){
  	    	       ModCom.VNmKer = SnmStat1Cari;
  	    	       ModCom.VnTime = STi;
  	    	       ModCom.VnDate = SDate1;
  	    	       // The search values travel in the static ModCom fields set just above rather
  	    	       // than as Intent extras.
  	    	       Intent i = new Intent(getBaseContext(),SingleScheduleItemView.class);
      	        startActivity(i);
  	    	          }
			  }catch(Exception e){
				  // Any exception while formatting the date or starting the activity is reported
				  // to the user only as this short toast.
				  Toast.makeText(getBaseContext(), "Jadwal belum tersedia", Toast.LENGTH_SHORT).show();
			  }
    	}
    };
  
    
    

	// Shows a short help toast about this screen, using the Context of the clicked View.
	public void onTandaClick( View e ) 
    {

	Toast.makeText(e.getContext(), "ini adalah halaman untuk mencari jadwal kereta api",
			Toast.LENGTH_SHORT).show();
	}
	

}
