/*
 * Lists the stations nearest to the user from the local database as expandable groups, each with
 * up to two upcoming trains and the time left until they leave. onCreate starts TreadBindExpan,
 * which hides the list and clears it. It then calls readnearstasiun to fill the station lists and
 * ModCom.mGroupsExpandStat, and readnexttrain to build one child list per station. Finally it
 * binds a new MyExpandableAdapter on the UI thread. The adapter draws group headers from
 * ModCom.mGroupsExpandStat and children from "!"-joined strings kept in parallel lists indexed by
 * group position. Tapping a train copies its fields into ModCom and opens SingleItemView.
 */
package com.zallaria.icomline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zallaria.database.DB;
import com.zallaria.database.LocationKerII;
import com.zallaria.database.StasiunDekatDB;
import com.zallaria.icomline.others.ModCom;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class QuotesTab extends Activity {
	ProgressBar pgstat;
	/**
	 * Constructed with the activity itself, then replaced in onCreate with one built on the base
	 * context.
	 */
	DB myDbHelper = new DB(this);
    /**
     * Number of stations returned by the last get10Locations call; it also sizes
     * ModCom.mGroupsExpandStat.
     */
    int TotArr=0;
    ExpandableListView expandableList;
	/**
	 * parentItems and parentItems1 receive the same station names in the same order; the adapter
	 * gets parentItems, while readnexttrain walks parentItems1.
	 */
	private ArrayList<String> parentItems = new ArrayList<String>();
	private ArrayList<String> parentItems1 = new ArrayList<String>();
	/**
	 * One ArrayList<String> per station, at the same index as its name in parentItems;
	 * getChildView relies on that alignment.
	 */
	private ArrayList<Object> childItems = new ArrayList<Object>();
	ArrayList<String> ListJson=new ArrayList<String>();
	private InterstitialAd interstitialAd;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabstasiun);
        setupads() ;
        //-- Initial Object
        myDbHelper = new DB(getBaseContext());
        pgstat      = (ProgressBar) findViewById(R.id.pgStasiun);
		// get reference to the ExpandableList
        expandableList = (ExpandableListView) findViewById(R.id.list);		
        // The database work runs in this task so the UI thread is not blocked; the adapter is
        // bound only after it finishes.
        new TreadBindExpan().execute();
    }
	void setupads() {
		AdView adView = (AdView) this.findViewById(R.id.adViewTabStasiun);
		try{
			AdRequest adRequest = new AdRequest.Builder().build();
			AdRequest adRequest1 = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId ("ca-app-pub-0000000000000000/0000000000");
			interstitialAd.loadAd(adRequest1);
			interstitialAd.setAdListener(new AdListener() {
				public void onAdLoaded() {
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
	/**
	 * A new adapter is built on each call because readnearstasiun and readnexttrain swap in new
	 * list objects, and the adapter keeps references to whichever lists exist when it is
	 * constructed. expandGroup(0) opens the nearest station.
	 */
	void bindexpan() {
		expandableList.setDividerHeight(2);
		expandableList.setGroupIndicator(null);
		expandableList.setClickable(true);
        MyExpandableAdapter adapter = new MyExpandableAdapter(parentItems, childItems);
		adapter.setInflater((LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE), this);
		expandableList.setAdapter(adapter);
		expandableList.expandGroup(0);
	}
	
	/**
	 * readnearstasiun() must run before readnexttrain. The second method walks the parentItems1
	 * list that the first one fills.
	 */
	private class TreadBindExpan extends AsyncTask<Void, Void, Void>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			expandableList.setVisibility(View.GONE);
			// Clearing here empties the lists while the list view is hidden; the background
			// methods then assign fresh lists anyway.
			parentItems.clear();
			parentItems1.clear();
			childItems.clear();
			pgstat.setVisibility(View.VISIBLE);
		}
		@SuppressLint("SimpleDateFormat")
		@Override
		protected Void doInBackground(Void... v) {
			try {
				readnearstasiun();
				Calendar calendar = Calendar.getInstance();
				// Date and time are formatted from one Calendar snapshot so they agree;
				// readnexttrain joins them again, and a time such as 14:07:33 is passed as
				// "14:07:33".
				SimpleDateFormat SDateF1 = new SimpleDateFormat("dd/M/yyyy");
				String SDate1 =SDateF1.format(calendar.getTime());
		    	SimpleDateFormat SDateF2 = new SimpleDateFormat("HH:mm:ss");
		    	String STime1 =SDateF2.format(calendar.getTime());
				readnexttrain(SDate1,STime1);
			} catch (Exception e) {		
					
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			bindexpan();
			// No stations were read, so the user is asked to press refresh.
			if(parentItems.size()<1){
				Toast.makeText(getBaseContext(), "klik tombol refresh", Toast.LENGTH_SHORT).show();
			}
			expandableList.setVisibility(View.VISIBLE);
			pgstat.setVisibility(View.GONE);
		}
	}
	/**
	 * Builds each header as name, travel value and distance joined by tabs, with the extension
	 * after a space. For example, name "A", jaraktmpuh "T", Jarak2 "2" and Extension "E" give
	 * "A\tT\t2 E", which getGroupView splits on "\t".
	 */
	private void readnearstasiun() throws Exception{  
		String TPItems="";
		parentItems=new ArrayList<String>();
		parentItems1=new ArrayList<String>();
		List<StasiunDekatDB> Loc10Stat=myDbHelper.get10Locations();
		TotArr=Loc10Stat.size();
		Log.i("D", String.valueOf(TotArr));
		// The array is resized to the station count and filled in the same loop as parentItems, so
		// group position n matches in both.
		ModCom.mGroupsExpandStat = new String[TotArr];
		for(int n=0;n<TotArr;n++){
			String name = Loc10Stat.get(n).NamaStasiun;
    		String jrk = Loc10Stat.get(n).Jarak2;
    		String ext = Loc10Stat.get(n).Extension;
    		String tempuh = Loc10Stat.get(n).jaraktmpuh;
    		String TPItems1=name+"\t"+tempuh+"\t"+jrk+" "+ext;
    		ModCom.mGroupsExpandStat[n]=TPItems1;
    		TPItems=name;
    		parentItems1.add(TPItems);
    		parentItems.add(TPItems);
		}
	}	

	@SuppressLint({ "DefaultLocale", "SimpleDateFormat" })
	private void readnexttrain(String RDate1,String RTime1) throws Exception{    
		childItems=new ArrayList<Object>();
    	String Date1=RDate1+" "+RTime1;
	    Calendar cal1=Calendar.getInstance();
	    Calendar cal2=Calendar.getInstance();
	    SimpleDateFormat sdf1            = new SimpleDateFormat("dd/M/yyyy HH:mm:00");
	    try {
			cal1.setTime(sdf1.parse(Date1));
		} catch (Exception e) {	}
		int MaxArr=parentItems1.size();
		for (int iRow=0;iRow<MaxArr;iRow++){
			String SStat=parentItems1.get(iRow);
			ArrayList<String> child = new ArrayList<String>(); 	
			List<LocationKerII> LKer= myDbHelper.GetNextTrainsII(SStat);
			if(LKer.size()!=0){
				if(LKer.get(0).KerName!=null){
					String KerNam1=LKer.get(0).KerName;
					String TujKer1=LKer.get(0).TujKer;
					String Waker1=LKer.get(0).WaKer;
					String Jaker=Waker1;
		  				Jaker =Jaker.replace(".", ":");
					String SDt1=Jaker;
		  				SDt1=SDt1+":00";
					Date1=RDate1+" "+SDt1;
					
					try {
						// cal2 is shared across trains and stations; if this parse fails, it keeps
						// the previous successful value.
						cal2.setTime(sdf1.parse(Date1));
					} catch (ParseException e) {}
				    long different = cal2.getTimeInMillis() - cal1.getTimeInMillis();
					String StrDate1=getMinutesFromMillis(different);
					
					int DetText=Waker1.length();
					// Only the displayed copy is shortened to five characters, for example
					// "14.30.00" to "14.30"; the time used in the calculation was built from
					// Jaker.
					if(DetText>4){
						Waker1= Waker1.substring (0,5);
					}
					// Fields are joined with "!" as "KA name!station!destination!time!remaining".
					// When remaining is empty, String.split drops the trailing empty field and
					// getChildView receives four parts.
					String SArr="KA "+KerNam1+"!"+SStat+"!"+TujKer1+"!"+Waker1+"!"+StrDate1;
					child.add(SArr);
				}
				// The second train is read only when the query returned at least two rows.
				if(LKer.size()>1 && LKer.get(1).KerName!=null){
					String KerNam2=LKer.get(1).KerName;
					String TujKer2=LKer.get(1).TujKer;
					String Waker2=LKer.get(1).WaKer;
					String Jaker=Waker2;
		  				Jaker =Jaker.replace(".", ":");
					String SDt1=Jaker;
		  				SDt1=SDt1+":00";
					Date1=RDate1+" "+SDt1;
					try {
						cal2.setTime(sdf1.parse(Date1));
					} catch (ParseException e) {}
				    long different = cal2.getTimeInMillis() - cal1.getTimeInMillis();
					String StrDate1=getMinutesFromMillis(different);
					
					int DetText=Waker2.length();
					if(DetText>4){
						Waker2= Waker2.substring (0,5);
					}
					String SArr="KA "+KerNam2+"!"+SStat+"!"+TujKer2+"!"+Waker2+"!"+StrDate1;
					child.add(SArr);
				}
				int IChild=child.size();
				if(IChild > 0){
					childItems.add(child);
				}
				// A "-" placeholder keeps one child entry per station, so childItems stays aligned
				// with parentItems even when both rows have a null name.
				if(IChild < 1){
					child.add("-");
					childItems.add(child);
				}
			}else{
				// An empty query result also gets the "-" placeholder for the same alignment.
				int IChild=child.size();
				if(IChild < 1){
					child.add("-");
					childItems.add(child);
				}
				if(IChild < 0){
					child.add("-");
					child.add("-");
					childItems.add(child);
				}
			}
		}			
	}
	/**
	 * Uses integer division into whole hours and minutes; for example, 5,400,000 ms gives "1 Jam
	 * 30 Menit Lagi" followed by the line separator from %n. Any value under 60,000 ms, including
	 * every negative one, returns "".
	 */
	@SuppressLint("DefaultLocale")
	public String getMinutesFromMillis(long milliseconds) {
		String GetMin="";
		long secondsInMilliGet = 1000;
		long minutesInMilliGet = secondsInMilliGet * 60;
		long hoursInMilliGet = minutesInMilliGet * 60;
			 
		long elapsedHoursGet = milliseconds / hoursInMilliGet;
			    milliseconds = milliseconds % hoursInMilliGet;
			    
		long elapsedMinutesGet = milliseconds / minutesInMilliGet;
			    milliseconds = milliseconds % minutesInMilliGet;
		if(elapsedMinutesGet > 0 || elapsedHoursGet > 0){	
			if(elapsedHoursGet==0){
				GetMin=String.format("%d Menit Lagi%n", elapsedMinutesGet);
			}else{
				GetMin=String.format("%d Jam %d Menit Lagi%n", elapsedHoursGet,elapsedMinutesGet);
			}
		}
		     
		return GetMin;
	}
	
/**
 * Keeps references to the lists passed in, not copies. parentItems supplies only the group count;
 * header text comes from ModCom.mGroupsExpandStat.
 */
public class MyExpandableAdapter extends BaseExpandableListAdapter {
		
		//our group list
		private ArrayList<String> parentItems;
		//our child list
		private ArrayList<Object> childItems;
		private LayoutInflater inflater;
		private ArrayList<String> child;
		
		//constructor
		public MyExpandableAdapter(ArrayList<String> parents, ArrayList<Object> children ) 
		{
			this.parentItems = parents;
			this.childItems = children;
		}
		 
		/**
		 * Must be called before the list requests views, because both view methods inflate rows
		 * with this inflater.
		 */
		public void setInflater(LayoutInflater inflater, Activity activity) 
		{
			this.inflater = inflater;
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) 
		{
			// getChildView reads childItems directly, so this null is never used for display.
			return null;
		}
		@Override
		public long getChildId(int groupPosition, int childPosition) 
		{
			return 0;
		} 
		@SuppressLint("InflateParams")
		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
				                    View convertView, ViewGroup parent) 
		{
			// Each entry is the ArrayList<String> that readnexttrain built for this station.
			child = (ArrayList<String>) childItems.get(groupPosition);
			if (convertView == null) 
			{
				// Rows are recycled, so a reused view still carries its old click listener; the
				// placeholder branch below clears it.
				convertView = inflater.inflate(R.layout.expandgroup, null);
			}	
			String Tview=child.get(childPosition);
			
			TextView txtView1 = (TextView)convertView.findViewById(R.id.NoKer1);
			TextView txtView2 = (TextView)convertView.findViewById(R.id.AsalKer1);
			TextView txtView3 = (TextView)convertView.findViewById(R.id.TujKer1);
			TextView txtView4 = (TextView)convertView.findViewById(R.id.Jaker1);
			TextView txtView5 = (TextView)convertView.findViewById(R.id.WKer1);
			// A train row fills as many TextViews as there are fields, so a four-part row with no
			// remaining time leaves txtView5 untouched.
			if(Tview.contains("!")){
				String[] Tarr=Tview.split("!");
				int TTarrtot=Tarr.length;
				if(TTarrtot>4){
					txtView1.setText(Tarr[0]);
					txtView2.setText(Tarr[1]);
					txtView3.setText(Tarr[2]);
					txtView4.setText(Tarr[3]);
					txtView5.setText(Tarr[4]);
				}else if(TTarrtot>3){
					txtView1.setText(Tarr[0]);
					txtView2.setText(Tarr[1]);
					txtView3.setText(Tarr[2]);
					txtView4.setText(Tarr[3]);
				}else if(TTarrtot>2){
					txtView1.setText(Tarr[0]);
					txtView2.setText(Tarr[1]);
					txtView3.setText(Tarr[2]);
				}else if(TTarrtot>1){
					txtView1.setText(Tarr[0]);
					txtView2.setText(Tarr[1]);
				}else if(TTarrtot>0){
					txtView1.setText(Tarr[0]);
				}
				// Copies the first four fields into ModCom statics before starting SingleItemView;
				// the captured Tview belongs to this row, even after recycling.
				convertView.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						String ChildT=Tview;
						if(ChildT.contains("!")){
							String[] ArrChild=ChildT.split("!");
							ModCom.DNoker=ArrChild[0];
							ModCom.DKerAwal=ArrChild[1];
							ModCom.DKerAkhir=ArrChild[2];
							ModCom.DJam=ArrChild[3];
							Intent i = new Intent(view.getContext(), SingleItemView.class);
							startActivity(i);
					}
					}
				});	
			}else{
				// The "-" placeholder is shown as a message that no departing trains were found.
				txtView1.setText("Tidak ada");
				txtView2.setText("daftar kereta yang akan berangkat");
				txtView3.setText("tidak di temukan");
				txtView4.setText("");
				txtView5.setText("");
				convertView.setOnClickListener(null);
			}
			return convertView;
		}
		@Override
		public int getChildrenCount(int groupPosition) 
		{
			// A missing index throws, which is caught here, so the count comes back as 0; this
			// happens when readnexttrain stopped before reaching this station.
			int IntChild=0;
			try{
				IntChild=((ArrayList<Object>) childItems.get(groupPosition)).size();
			}catch(Exception e){}
			return IntChild;
		}
		@Override
		public Object getGroup(int groupPosition) 
		{
			return null;
		}
	 
		@Override
		public int getGroupCount() 
		{
			return parentItems.size();
		}
		
		@Override
		public void onGroupCollapsed(int groupPosition) 
		{
			super.onGroupCollapsed(groupPosition);
		}
	 
		@Override
		public void onGroupExpanded(int groupPosition) 
		{
			super.onGroupExpanded(groupPosition);
		}
	 
		@Override
		public long getGroupId(int groupPosition) 
		{
			return 0;
		}  
		@SuppressLint("InflateParams")
		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) 
		{
			if (convertView == null) 
			{
				convertView = inflater.inflate(R.layout.expandrow, null);
			}
			// groupPosition must be within mGroupsExpandStat, which readnearstasiun() sizes to the
			// station count.
			String TviewGroup1=ModCom.mGroupsExpandStat[groupPosition];
			if(TviewGroup1.contains("\t")){
				
				// The second TextView gets the distance (part 2) and the third gets the travel
				// value (part 1), not in string order.
				String[] TarrGroup=TviewGroup1.split("\t");
				TextView txtView1Group = (TextView) convertView.findViewById(R.id.rankrow);
				TextView txtView2Group = (TextView) convertView.findViewById(R.id.countryrow);
				TextView txtView3Group = (TextView) convertView.findViewById(R.id.countryrow1);
				txtView1Group.setText(TarrGroup[0]);
				txtView2Group.setText(TarrGroup[2]);
				txtView3Group.setText(TarrGroup[1]);
			    	
			}
			
			return convertView;
					
		}
		@Override
		public boolean hasStableIds() 
		{
			// All ids are returned as 0, so they cannot be stable.
			return false;
		}
		@SuppressLint("DefaultLocale")
		public String getMinutesFromMillis(long milliseconds) {
			String GetMin="";
			long secondsInMilliGet = 1000;
			long minutesInMilliGet = secondsInMilliGet * 60;
			long hoursInMilliGet = minutesInMilliGet * 60;
				 
			long elapsedHoursGet = milliseconds / hoursInMilliGet;
				    milliseconds = milliseconds % hoursInMilliGet;
				    
			long elapsedMinutesGet = milliseconds / minutesInMilliGet;
				    milliseconds = milliseconds % minutesInMilliGet;
			if(elapsedMinutesGet > 0 || elapsedHoursGet > 0){	
				if(elapsedHoursGet==0){
					GetMin=String.format("%d Menit Lagi%n", elapsedMinutesGet);
				}else{
					GetMin=String.format("%d Jam %d Menit Lagi%n", elapsedHoursGet,elapsedMinutesGet);
				}
			}
			     
			return GetMin;
		}
	    @Override
	    public boolean isChildSelectable(int arg0, int arg1) 
	    {
	        // Children are not selectable through the list; taps are handled by the click listener
	        // set on each row in getChildView.
	        return false;
	    }     
	}
}
