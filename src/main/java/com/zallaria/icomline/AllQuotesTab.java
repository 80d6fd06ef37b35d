/*
 * Lists stations read from the database in pages of ten, with one numbered footer button per page.
 * Tapping a row opens a detail screen. readallstasiun loads every record once into LoCAllQuotes,
 * and Btnfooter sizes the buttons from the total. For the chosen page, loadList and
 * CheckBtnBackGroud redraw the rows and the highlight; a page button click repeats those two
 * calls. A tapped row stores its name and the current date and time in static ModCom fields before
 * SingleScheduleItemView is started.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zallaria.database.DB;
import com.zallaria.database.StasiunDekatDB;
import com.zallaria.icomline.others.ModCom;
import com.zallaria.icomline.others.struc.AdapterStasiun;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class AllQuotesTab extends Activity {
	/**
	 * Constructed with this activity as its context when the field is initialised, before onCreate
	 * runs.
	 */
	DB myDbHelper = new DB(this);
	/**
	 * Set by readallstasiun to the number of loaded records; Btnfooter derives the page count from
	 * it.
	 */
	int TOTAL_LIST_ITEMS ;
    //Num of list items per page
    int NUM_ITEMS_PAGE ;
 
    //number of page buttons
    private int noOfBtns;
    /**
     * One button per page, where index i is labelled i+1; CheckBtnBackGroud walks it up to
     * noOfBtns.
     */
    private Button[] btns;    
    
    ListView listStat;
    List<StasiunDekatDB> LoCAllQuotes;
    
    AdView adView;
    
  //declare the ads InterstitialAd
    private InterstitialAd interstitialAd;
		
	AdapterStasiun adapterStat;

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tabstasiun1);
		listStat =	(ListView) this.findViewById(R.id.listStasiunAll);	
		
		// A database failure is swallowed here, leaving an empty list and no footer buttons while
		// the ads still load.
		try {
			readallstasiun();
			
		} catch (Exception e) {
			
		}
		
		setupads();
	} 
	/*=============== ADMOB ================*/
	void setupads(){
	        adView = (AdView) this.findViewById(R.id.adViewTabStasiun1);
	        // The banner stays hidden until ad setup finishes without throwing, and is hidden
	        // again if it throws.
	        adView.setVisibility(View.GONE);
		     try{
		    	 AdRequest adRequestED = new AdRequest.Builder().build();
		    	 AdRequest adRequest = new AdRequest.Builder().build();
		    	 adView.loadAd(adRequestED);
		    	 interstitialAd = new InterstitialAd(this);
		 		 interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		 	     interstitialAd.loadAd(adRequest);
		 	     interstitialAd.setAdListener(new AdListener() {
		 	    	 
		 			    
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
		 	     adView.setVisibility(View.VISIBLE);
		     }
		     catch(Exception e){
		    	 adView.setVisibility(View.GONE);
		     }
	}
	/*=================================*/
	private void readallstasiun() throws Exception {
		// Page size must be set before Btnfooter and loadList, which divide and multiply by it;
		// the steps then run in order: load, build buttons, show page 0, highlight button 0.
		NUM_ITEMS_PAGE=10;
		TOTAL_LIST_ITEMS=0;
		LoCAllQuotes = myDbHelper.getAllLocations();
		TOTAL_LIST_ITEMS=LoCAllQuotes.size();
		//Create footer
		Btnfooter();
		loadList(0);
		CheckBtnBackGroud(0);
	}
	private void Btnfooter(){
		// Ceiling division: 23 records give 23%10 = 3, so val is 1 and noOfBtns = 2 + 1 = 3; 20
		// records give exactly 2; 0 records give no buttons.
		int val =TOTAL_LIST_ITEMS%NUM_ITEMS_PAGE;
		val= val==0?0:1;
		noOfBtns=TOTAL_LIST_ITEMS/NUM_ITEMS_PAGE+val;
		//mainlay
		LinearLayout ll=(LinearLayout) this.findViewById(R.id.btnLayStasiun);
		ll.destroyDrawingCache();
		//footer
		//dynamically create pagination buttons in a loop
		btns =new Button[noOfBtns];
		for(int i=0;i<noOfBtns;i++){
			btns[i] =new Button(this);
			btns[i].setBackgroundColor(getResources().getColor(android.R.color.transparent));
			btns[i].setText(""+(i+1));
 
			LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			ll.addView(btns[i], lp);
			// Final copy of the loop index so each listener captures its own page number.
			final int j=i;
			btns[j].setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				loadList(j);
				CheckBtnBackGroud(j);
				}
			});
		}
	}
	private void CheckBtnBackGroud(int index)
    {
        // Only the selected button gets white text; every other one is reset to a transparent
        // background and black text.
        for(int i=0; i<noOfBtns; i++)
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
	private void loadList(int number){
		// Page index times page size gives the first record; with 23 records, page 2 starts at 20,
		// and the size check stops after records 20, 21 and 22.
		int start = number * NUM_ITEMS_PAGE;
        // Three parallel lists with one entry per row: the name, the distance with its unit, and
        // the jaraktmpuh value.
        ArrayList<String> FileTitleStrings =  new ArrayList<String>();
        ArrayList<String> FileDistStrings =  new ArrayList<String>();
        ArrayList<String> FileDistStrings1 =  new ArrayList<String>();
        for (int i = start; i < start+NUM_ITEMS_PAGE && i<LoCAllQuotes.size(); i++) {
         
			String name="";
			String jrk="";
			String ext="";
			String tempuh="";
			name=LoCAllQuotes.get(i).NamaStasiun;
			jrk=LoCAllQuotes.get(i).Jarak2;
			ext=LoCAllQuotes.get(i).Extension;
			tempuh=LoCAllQuotes.get(i).jaraktmpuh;
			FileTitleStrings.add(name);				
			FileDistStrings1.add(tempuh);
			FileDistStrings.add(jrk+" "+ext);
			
        }
		adapterStat = new AdapterStasiun(getBaseContext(), FileTitleStrings, FileDistStrings,FileDistStrings1);
		listStat.setAdapter(adapterStat);
		// Replaced on every page load and bound to this page's name list, so position indexes the
		// current page, not the full record list.
		listStat.setOnItemClickListener(new OnItemClickListener() {
			  public void onItemClick(AdapterView<?> parent, View view, 
			     int position, long id) {
				  //-----------------------  
			      	Calendar calendar = Calendar.getInstance();
			      	// The literal ! in the pattern is what split separates on, giving the
			      	// dd/MM/yyyy date in SepD[0] and the HH:mm time, with seconds fixed at 00, in
			      	// SepD[1].
			      	SimpleDateFormat SDateF1=new SimpleDateFormat("dd/MM/yyyy!HH:mm:00");
			      	String[] SepD=SDateF1.format(calendar.getTime()).split("!");
			        String SDate1=SepD[0];
			        String STime1=SepD[1];
			        //simpan Global
			        ModCom.VNmKer=FileTitleStrings.get(position);
					ModCom.VnTime=STime1;
					ModCom.VnDate=SDate1;
					Intent i = new Intent(getBaseContext(), SingleScheduleItemView.class);
					startActivity(i);
					//------------------	  
			  }
			});
	}

	/*==============end paging==================*/
	@SuppressLint("DefaultLocale")
	public String getMinutesFromMillis(long milliseconds) {
        // Splits the duration into whole hours and leftover minutes and drops seconds: 5,400,000
        // ms is 1 hour with 1,800,000 left, which is 30 minutes, giving "1 Jam 30 Menit Lagi" plus
        // a line break; under 60,000 ms both parts are zero and the empty string is returned.
        String GetMin="";
        long secondsInMilliGet = 1000;
        long minutesInMilliGet = secondsInMilliGet * 60;
        long hoursInMilliGet = minutesInMilliGet * 60;
       
        long elapsedHoursGet = milliseconds / hoursInMilliGet;
        milliseconds = milliseconds % hoursInMilliGet;

        long elapsedMinutesGet = milliseconds /minutesInMilliGet;
        milliseconds = milliseconds % minutesInMilliGet;
 
        
        if(elapsedMinutesGet > 0 || elapsedHoursGet > 0)
        	if(elapsedHoursGet==0)
        		return GetMin=String.format("%d Menit Lagi%n", elapsedMinutesGet);
        	else
        		return GetMin=String.format("%d Jam %d Menit Lagi%n",elapsedHoursGet,elapsedMinutesGet);
        else
        	return GetMin;
        
    }
}
