/*
 * Shows the stops of one chosen train run and offers a quick-action menu for moving to other
 * screens. onCreate reads the chosen departure time, train label and end stations from static
 * fields on ModCom, which SingleScheduleItemView fills before it starts this activity.
 * loaddetailschedule then turns the rows from GetDetailsKer into display lines and binds them to
 * the list. The header is rebuilt from the same ModCom fields after the time is cut back to five
 * characters. Ads are requested last, and onButtonClick maps the tapped menu index to the activity
 * it starts.
 */
package com.zallaria.icomline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zallaria.database.DB;
import com.zallaria.database.DetailsKer;
import com.zallaria.icomline.others.ModCom;
import com.zallaria.icomline.others.quickview.ActionItemText;
import com.zallaria.icomline.others.quickview.QuickActionView;
import com.zallaria.icomline.others.struc.AdapterDetailsStasiun;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SingleItemView extends Activity {
	// Declare Variables
	ArrayAdapter<String> adapter;
	/**
	 * Display lines built by loaddetailschedule, in row order, and handed to
	 * AdapterDetailsStasiun.
	 */
	String[] FileDetailsS;
	AdapterDetailsStasiun adapterCari;
	ListView listCari;
	private InterstitialAd interstitialAd;	
	/**
	 * Created during field initialisation, with this activity passed to its constructor;
	 * loaddetailschedule queries it for the stop rows.
	 */
	DB myDbHelper = new DB(this);

    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.singleitemviewpage);

		// Selected schedule data is passed through ModCom
		ModCom.DJam = ModCom.DJam + ":00";
		
		try{		
		// Any exception from the load, such as a row name with too few parts, skips the title and
		// header updates below and leaves the layout's own texts, while ads are still set up.
		loaddetailschedule(ModCom.DJam, ModCom.DNoker, ModCom.DKerAwal, ModCom.DKerAkhir);
		
		((TextView) findViewById(R.id.TitleText1)).setText("Details Dari Jadwal");
		TextView txttitle1 = (TextView) findViewById(R.id.DetailsText1);
		// Restores the "HH:mm" form, so "07:45:00" shows as "07:45" in a joined header such as
		// "07:45-KA 1234-StationA-StationB".
		ModCom.DJam = ModCom.DJam.substring(0, 5);
		txttitle1.setText(ModCom.DJam + "-" + ModCom.DNoker + "-"+ ModCom.DKerAwal + "-" + ModCom.DKerAkhir);
		}catch(Exception ex)
		{
			
		}
		setupads();
	}
    
    /**
     * Requests a banner ad into adViewTabSingle and a separate interstitial whose listener shows
     * it as soon as it reports loaded; any exception during setup is caught, so the page still
     * opens without ads.
     */
    void setupads()
    {
    	// Load an ad into the AdMob banner view.
 		final AdView adView;
 		adView = (AdView) findViewById(R.id.adViewTabSingle);
 		try{
 		AdRequest adRequest = new AdRequest.Builder().build();					
 		AdRequest adRequestP = new AdRequest.Builder().build();
 		adView.loadAd(adRequest);
 		
 		interstitialAd = new InterstitialAd(this);
 		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
 		interstitialAd.loadAd(adRequestP);
 		interstitialAd.setAdListener(new AdListener()
 		{
 			public void onAdLoaded() {
 				if (interstitialAd.isLoaded()) {
 				    interstitialAd.show();
 				     }
 			}
 			// Opening and load failure need no handling, so a failed interstitial leaves the
 			// screen unchanged.
 			public void onAdOpened(){
 				
 			}
 			public void onAdFailedToLoad(int errorCode){
 				
 			}
 				
 		});
 		}catch(Exception ex){
			
 		}
    }
    
    void loaddetailschedule(String Sjam, String SKer, String SAwal, String Sakhir) throws IOException{

		// The label arrives as "KA 1234" from the schedule page; removing "KA " leaves the bare
		// train number, and GetDetailsKer is queried with it and the last station.
		SKer = SKer.replace("KA ", "");
		final ArrayList<String> list = new ArrayList<String>();			
		List<DetailsKer> LNewDetKer;
		LNewDetKer = myDbHelper.GetDetailsKer(SKer, Sakhir);
		String SDetails;
		String Jaker;
		String[] arrData;
		String StAwal;
		int TotArr;
		
		
		int MItem;
		MItem = LNewDetKer.size();
		
		for (int n = 0; n < MItem; n++)
		{
			String VText = LNewDetKer.get(n).name;
			// Rows whose name has no "!" are skipped and add no line; a name with "!" must have at
			// least three parts, since indexes 1 and 2 are read, so "x!07:45!StationA" gives time
			// "07:45" and station "StationA".
			if (VText.contains("!"))
			{
				arrData = VText.split("!");
				Jaker = arrData[1];
				StAwal = arrData[2];
				// The test uses the count of lines already added, not n, so the first row that
				// passes the "!" check becomes the departure even if skipped rows came before it.
				int tarr = list.size();
				// The first entry is the departure, the rest are arrivals
				if (tarr == 0)
				{
					SDetails = Jaker + " Berangkat dari stasiun " + StAwal;
				}else
				{
					SDetails = Jaker + " Sampai di stasiun " + StAwal;
				}
				
				list.add(SDetails);				
			}
		}
		TotArr = list.size();
		// Copies the list into the array form AdapterDetailsStasiun takes; no matching rows gives
		// a zero-length array and an empty list view.
		FileDetailsS = new String[TotArr];
		for (int i = 0; i < list.size(); i++) {
			FileDetailsS[i] = list.get(i);
		}
	    
		listCari = (ListView) findViewById(R.id.listDetailsKereta);
		 
		// Pass results to ListViewAdapter Class
		adapterCari = new AdapterDetailsStasiun(this, FileDetailsS);
		// Binds the Adapter to the ListView
		listCari.setAdapter(adapterCari);
    }
    
    public void onButtonClick(View v) {
        // The popup is anchored on the tapped view, and the which value passed to the click
        // listener is the adapter row, so the four branches below must keep the order in which
        // CustomAdapter adds its items: Home, All, Setting, Info.
        QuickActionView qa = QuickActionView.Builder(v);
        final CustomAdapter adapter = new CustomAdapter(this);
        qa.setAdapter(adapter);
        qa.setNumColumns(-1);
        qa.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                
                if (which == 0) {
                	Intent i = new Intent(getBaseContext(), MainActivity.class);
                	startActivity(i);
                	// Along with opening MainActivity, the shared tab index is reset to 0.
                	ModCom.SetTab = 0;
                }
                
                if (which == 1) {
                	Intent i = new Intent(getBaseContext(), AllActivity.class);
                	startActivity(i);
                }
                
                if (which == 2) {
                	Intent i = new Intent(getBaseContext(), PengaturanAct.class);
                	startActivity(i);
                }
                
                if (which == 3) {
                	Intent i = new Intent(getBaseContext(), InfoAct.class);
                	startActivity(i);
                }
            }
        });

        qa.show();
    }
    
    /**
     * Supplies the popup's four menu entries, each an icon and a title shown in an action_item
     * row.
     */
    static class CustomAdapter extends BaseAdapter {

        /**
         * Six icons are defined, but the constructor uses only indexes 0, 5, 1 and 4, so
         * reordering this array changes which icon each menu entry shows.
         */
        static final int[] ICONS = new int[] {
        	R.drawable.home,        	
            R.drawable.settings,
            R.drawable.search,
            R.drawable.pro,
            R.drawable.info,
            R.drawable.stat
        };

        LayoutInflater mLayoutInflater;
        List<ActionItemText> mItems;

        /**
         * Builds the items in menu order; each item's index is the which value onButtonClick
         * checks, so Setting, added third at index 2, opens PengaturanAct.
         */
        public CustomAdapter(Context context) {
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mItems = new ArrayList<ActionItemText>();
            ActionItemText item;
            
            item = new ActionItemText(context, "Home", ICONS[0]);
            mItems.add(item);
                    
            item = new ActionItemText(context, "All", ICONS[5]);
            mItems.add(item);
            
            item = new ActionItemText(context, "Setting", ICONS[1]);
            mItems.add(item);  
                     
            item = new ActionItemText(context, "Info", ICONS[4]);
            mItems.add(item);            	
                                    
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id because the items carry no ids of their own.
            return position;
        }

        @SuppressLint("ViewHolder")
		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, which is why the
            // ViewHolder lint warning is suppressed; the row then gets the item's icon and title.
            View view = mLayoutInflater.inflate(R.layout.action_item, parent, false);
            ActionItemText item = (ActionItemText) getItem(position);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            TextView text = (TextView) view.findViewById(R.id.title);            
            image.setImageDrawable(item.getIcon());
            text.setText(item.getTitle());
            return view;
        }
    }
}
