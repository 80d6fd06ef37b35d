/*
 * Shows a locally stored HTML map in a WebView with JavaScript on, and a progress bar that follows
 * page loading. MyWebChromeClient passes each progress value to setValue, which hides the bar at
 * 100. The refresh button shows the bar again and reloads the same file. Banner and interstitial
 * ads are requested after the page starts loading.
 */
package com.zallaria.icomline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AllTabMap extends Activity{
	private ProgressBar progress;
    private InterstitialAd interstitialAd;
    private WebView webView;
    
    
	@SuppressLint("SetJavaScriptEnabled")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tabmaps);  
        // The page is read from allmap.html in the app's private files directory, and the refresh
        // button reuses the same path.
        final String mapFile = "file:///"+getBaseContext().getFilesDir()+"/allmap.html";
        
        //progress
        progress=(ProgressBar) findViewById(R.id.pgmap);        
        // The 0 to 100 range matches the percentage that WebChromeClient reports.
        progress.setMax(100);
        progress.setProgress(0);
        progress.setVisibility(View.VISIBLE);
        webView = (WebView) findViewById(R.id.mapbrowser);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(mapFile);
        final Button btnSet =(Button) findViewById(R.id.btnRefreshMap);
		OnClickListener listener = new OnClickListener() {
			  public void onClick(View v) {
				  webView.getSettings().setJavaScriptEnabled(true);
			      progress.setVisibility(View.VISIBLE);
			      webView.loadUrl(mapFile);
			  }
			};
		btnSet.setOnClickListener(listener);
		setupads();
    }
	/*=============== ADMOB ================*/
	void setupads(){
		 AdView adView = (AdView) this.findViewById(R.id.adViewTabMap);
	     try{
	    	 
	    	//declare the ads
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
	     }
	     catch(Exception e){
	     }
	}
	/*=================================*/
    
    
    private class MyWebChromeClient extends WebChromeClient {
	    // forwards page load progress to the progress bar
	    public void onProgressChanged(WebView view, int progress) {
	    	// The parameter shadows the activity's progress field, so the bar is reached through
	    	// setValue, which uses this.progress.
	    	setValue(progress);
			super.onProgressChanged(view, progress);
	    }
	}
    public void setValue(int progress) {
    	this.progress.setProgress(progress);
         // The bar is hidden once loading reaches 100; the refresh button shows it again.
         if(progress==100)
        	 	this.progress.setVisibility(View.GONE); 
    }
}
