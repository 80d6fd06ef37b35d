/*
 * Lists the departures of one train after a chosen time, ten per page, with a countdown for each
 * row. onCreate takes the train name, date and time from static fields on ModCom and calls
 * LoadNextTrain. That method parses the search moment into cal1, fetches the list with
 * GetTrainSchedule, builds the numbered page buttons and shows page 0. loadList reads cal1, sdf1,
 * RDate1 and Rname, which LoadNextTrain sets, so loadList can only run after that call. Tapping a
 * row copies its time, train and stations into ModCom and starts SingleItemView, which reads them
 * from there.
 */
package com.zallaria.icomline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zallaria.database.DB;
import com.zallaria.database.LocationKerII;
import com.zallaria.icomline.others.ModCom;
import com.zallaria.icomline.others.struc.AdapterCariStasiun;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class SingleScheduleItemView extends Activity {
	// Declare Variables
	public static final String KEY_Cari_Noker = "CariNoker";
	public static final String KEY_Cari_Jaker = "CariJaker";
	public static final String KEY_Cari_THUMB_URL = "Carithumb_url";
	public static final String KEY_Cari_AsalKer = "CariAsalKer";
	public static final String KEY_Cari_TujKer = "CariTujKer";
	public static final String KEY_Cari_WKer = "CariWKer";
	String Date1Cari;
	String Date2Cari;
	String Rname;
	String RDate1;
	Calendar cal1;
	Calendar cal2;
	SimpleDateFormat sdf1;
	AdapterCariStasiun adapterCari;	
	ListView listCari;
	/**
	 * True when LoadNextTrain threw, or when the page shown by the latest loadList call had no
	 * rows; onCreate uses it to choose the header text.
	 */
	boolean ErrStat;
	TextView et;	
	private InterstitialAd interstitialAd;	
	DB myDbHelper = new DB(this);
    /**
     * Rows per page; Btnfooter and loadList both derive button counts and row offsets from it.
     */
    int NUM_ITEMS_PAGE = 10;
    int TOTAL_LIST_ITEMS;	
	List<LocationKerII> LSchedule;
	private Button[] btns;
	private int noOfBtns;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.singlescheduleitemviewpage);
		
		
		listCari = (ListView) findViewById(R.id.listScheduleKereta);
		
		et = (TextView) findViewById(R.id.DetailsText1Schedule);
		// Search parameters are passed through ModCom
		try{
		// Any exception during loading, for example from GetTrainSchedule, sets ErrStat, so the
		// header reports that the train was not found.
		LoadNextTrain(ModCom.VNmKer, ModCom.VnDate, ModCom.VnTime);
		}catch(Exception ex)
		{
			ErrStat = true;
		}
		
		if (!ErrStat)
		{
			String SDt2sch = ModCom.VnTime;
			String SDt1sch = "23:59";
			// The search time is cut to "HH:mm" for the header, so "07:45:00" becomes "07:45" and
			// the text reads "<train> Jam 07:45 - 23:59"; the shortened value is also written back
			// to ModCom.VnTime.
			int totchar = SDt2sch.length();
			if(totchar > 5)
			{
				SDt2sch = SDt2sch.substring(0, 5);
				ModCom.VnTime = SDt2sch;
			}	
			et.setText(ModCom.VNmKer + " Jam " + ModCom.VnTime + " - "+ SDt1sch);
		}else
		{
			// Reached both on an exception and when page 0 is empty, because loadList sets ErrStat
			// in that case.
			et.setText(ModCom.VNmKer + " tidak ada");
		}
		
		setupads();
	}
		
    /**
     * Requests a banner and an interstitial, showing the interstitial as soon as it reports
     * loaded; the banner is made visible only when the whole setup runs without an exception, and
     * is hidden otherwise.
     */
    void setupads()
    {
    	// Load an ad into the AdMob banner view.
 		final AdView adView;
 		adView = (AdView) findViewById(R.id.adViewTabSinggleSchedule);  		
 		try{
 		AdRequest adRequest = new AdRequest.Builder().build();					
 		AdRequest adRequestP = new AdRequest.Builder().build();
 		adView.loadAd(adRequest);
 		
 		interstitialAd = new InterstitialAd(this);
 		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
 		interstitialAd.loadAd(adRequestP);
 		interstitialAd.setAdListener(new AdListener() {
 			public void onAdLoaded() {
 				if (interstitialAd.isLoaded()) {
 				    interstitialAd.show();
 				     }
 			}
 			public void onAdOpened(){
 				
 			}
 			public void onAdFailedToLoad(int errorCode){
 				
 			}
 				
 		});
 		adView.setVisibility(View.VISIBLE);
 		}catch(Exception ex){
 			adView.setVisibility(View.GONE);
 		}
    }
    
    /**
     * Must run before loadList, which reads Rname, RDate1, sdf1 and cal1 as set here.
     */
    @SuppressLint("SimpleDateFormat") private void LoadNextTrain(String Namas, String RDateCari, String RTimeCari) throws IOException
	{
		    Rname = Namas;
		    Date1Cari = null;
			Date2Cari = null;		
			Date1Cari = RDateCari + " " + RTimeCari;
			cal1 = Calendar.getInstance();
			cal2 = Calendar.getInstance();
			RDate1 = RDateCari;
			// Digits in the pattern are literal text, so the date-and-time string must end in
			// ":00", as in a date followed by a space and "07:45:00"; departure strings built in
			// loadList follow the same form.
			sdf1 = new SimpleDateFormat("dd/M/yyyy HH:mm:00");
	        
	        try {
				// If parsing fails, the exception is ignored and cal1 keeps the current time from
				// getInstance, so countdowns are then measured from now.
				cal1.setTime(sdf1.parse(Date1Cari));
			} catch (ParseException e) {
			}
	        LSchedule = myDbHelper.GetTrainSchedule(Namas, RTimeCari); 
	        TOTAL_LIST_ITEMS = LSchedule.size();
	        // The order matters: the buttons must exist before CheckBtnBackGroud colours them, and
	        // loadList(0) fills the first page.
	        Btnfooter();
	        loadList(0);
	        CheckBtnBackGroud(0);    
	}
    
    // Builds one page button per NUM_ITEMS_PAGE entries
    private void Btnfooter() 
    {
            // Rounds the division up: 23 rows give 23 % 10 = 3, so val becomes 1 and there are 2 +
            // 1 = 3 buttons; 20 rows give exactly 2, and no rows give no buttons.
            int val = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
            val = val==0?0:1;
            noOfBtns=TOTAL_LIST_ITEMS/NUM_ITEMS_PAGE+val;
 
            // Buttons are appended to btnLay without clearing it first; the labels count from 1,
            // while the page index counts from 0.
            LinearLayout ll = (LinearLayout)findViewById(R.id.btnLay);
            btns = new Button[noOfBtns];
             
            for(int i=0;i<noOfBtns;i++)
            {
                    btns[i] = new Button(this);
                     
                    btns[i].setBackgroundColor(getResources().getColor(android.R.color.transparent));
                     
                    btns[i].setText(""+(i+1));
                     
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                     
                    ll.addView(btns[i], lp);
                     
                     
                    // The anonymous listener needs a final copy of i; tapping button j loads page
                    // j and highlights it.
                    final int j = i;
                    btns[j].setOnClickListener(new View.OnClickListener() {
                             
                            @Override
                            public void onClick(View v) {
                                     
                                    loadList(j);
                                     
                                    CheckBtnBackGroud(j);
                            }
                    });
            }
    }
     
    public void onTandaClick(View v) {
    	 // Shows a fixed short explanation of this page as a toast.
    	 Toast.makeText(v.getContext(), "ini adalah halaman keseluruhan jadwal kereta yang anda pilih", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Marks the current page: its button gets white text, and every other button gets a
     * transparent background and black text.
     */
    private void CheckBtnBackGroud(int index) {
            for(int i=0;i<noOfBtns;i++)
            {
                    if(i==index)
                    {
                    	btns[i].setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    else
                    {
                            btns[i].setBackgroundColor(getResources().getColor(android.R.color.transparent));
                            btns[i].setTextColor(getResources().getColor(android.R.color.black));
                    }                
            }
    }
     
   

    private void loadList(int number) {
            // The page number times ten is the first index, so page 2 covers indices 20 to 29;
            // with 23 rows only 20, 21 and 22 exist, and the size check skips the rest.
            int start = number * NUM_ITEMS_PAGE;
            
            String KerNam;
    		String TujKer; 		
    		String WaKer;
    		String Jaker;
            final ArrayList<HashMap<String, String>> keretaListCari = new ArrayList<HashMap<String, String>>();

            for(int i=start;i<(start)+NUM_ITEMS_PAGE;i++)
            {
                    if(i < LSchedule.size())
                    {
                    	KerNam = LSchedule.get(i).KerName;
                    	TujKer = LSchedule.get(i).TujKer;
                    	Jaker = LSchedule.get(i).WaKer;
                    	WaKer = Jaker;
                    	// Departure times may use "." between hours and minutes; replacing it and
                    	// adding ":00" lets sdf1 parse them, so "07.45" becomes "07:45:00" on the
                    	// search date.
                    	WaKer = WaKer.replace(".", ":");
                    	String SDt2 = WaKer + ":00";
                    	Date2Cari = RDate1 + " " + SDt2;
                    	
                    	try {
        					// If parsing fails, cal2 keeps its previous value, from an earlier row
        					// or from creation, and the countdown is then computed from that
        					// value.
        					cal2.setTime(sdf1.parse(Date2Cari));
        				} catch (ParseException e) {
        				}
                    	 
                    	 // Positive when the departure is after the search time: 09:15 against
                    	 // 07:45 is 5,400,000 ms, shown as "1 Jam 30 Menit Lagi", while an earlier
                    	 // departure gives a negative value and an empty text.
                    	 long different = cal2.getTimeInMillis() - cal1.getTimeInMillis();
        					String StrDate1 = getMinutesFromMillis(different);
        					
                    	int DetText;                    	
						DetText = Jaker.length();
						
						// Keeps the first five characters of the raw time, so "07.45.00" shows as
						// "07.45"; this raw form, with its original separator, is what the click
						// handler later stores in ModCom.DJam.
						if(DetText > 4)
						{
							Jaker = Jaker.substring(0, 5);
						}										                    	
                        HashMap<String, String> map = new HashMap<String, String>();
                        // Add key & value
                        map.put(KEY_Cari_Noker, "KA " + KerNam);
                        map.put(KEY_Cari_AsalKer, Rname);
                        map.put(KEY_Cari_TujKer, TujKer);                                         
                        map.put(KEY_Cari_Jaker, Jaker);
                        map.put(KEY_Cari_WKer, StrDate1);
                        keretaListCari.add(map);
                    }
            }

		// Pass results to ListViewAdapter Class
		adapterCari = new AdapterCariStasiun(this, keretaListCari);
		// Binds the Adapter to the ListView
		listCari.setAdapter(adapterCari);
		
		// The adapter and this listener are replaced on every page change.
		listCari.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Send single item click data to SingleItemView Class
				// keretaListCari belongs to this page's call, so position matches the rows on
				// screen.
				HashMap<String, String> keretaCari = keretaListCari.get(position);
				// Pass single ListItem String Data to SingleItemView Class
				ModCom.DJam = keretaCari.get(KEY_Cari_Jaker);
				ModCom.DNoker = keretaCari.get(KEY_Cari_Noker);
				
				ModCom.DKerAwal = keretaCari.get(KEY_Cari_AsalKer);
								
				ModCom.DKerAkhir = keretaCari.get(KEY_Cari_TujKer);
				
				Intent i = new Intent(getBaseContext(), SingleItemView.class);
				startActivity(i);
				
			}
		});		
		// Reset on every call, so ErrStat reflects only the page just shown.
		ErrStat = false;
		if (keretaListCari.size() == 0)
		{
			ErrStat = true;
		}
        
    } 
    
    /**
     * Formats the hours and minutes left, dropping seconds. For example, 5,400,000 ms is 1 h 30
     * min, giving "1 Jam 30 Menit Lagi" plus a line separator; exactly 3,600,000 ms gives "1 Jam 0
     * Menit Lagi". It returns "" under a minute or for a negative difference.
     */
    @SuppressLint("DefaultLocale") public String getMinutesFromMillis(long milliseconds) {
		    long secondsInMilli = 1000;
		    long minutesInMilli = secondsInMilli * 60;
		    long hoursInMilli = minutesInMilli * 60;

		    String GetMin = "";
		    
		    // Integer division drops fractions, and the remainders that follow discard any
		    // leftover seconds.
		    long elapsedHoursGet = milliseconds / hoursInMilli;
		    milliseconds = milliseconds % hoursInMilli;

		    long elapsedMinutesGet = milliseconds / minutesInMilli;
		    milliseconds = milliseconds % minutesInMilli;
		    
		    if(elapsedMinutesGet > 0 || elapsedHoursGet > 0) {
		    if(elapsedHoursGet == 0)
		    {
		    	GetMin = String.format("%d Menit Lagi%n", elapsedMinutesGet);
		    }else
		    {
		    	GetMin = String.format("%d Jam %d Menit Lagi%n",elapsedHoursGet, elapsedMinutesGet);
		    }
		    }	    
		    return GetMin;
		    }
}
