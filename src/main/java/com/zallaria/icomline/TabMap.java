/*
 * Shows a map page, stored as 10map.html in the app's internal files directory, inside a WebView
 * with JavaScript turned on, with ads below. The WebChromeClient subclass forwards each loading
 * progress value to setValue, which moves the progress bar and hides it when loading reaches 100.
 * The refresh button reloads the same file and shows the bar again. The bar keeps its last value
 * until the first new progress callback arrives.
 */
package com.zallaria.icomline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class TabMap extends Activity 
{
	private ProgressBar progress;
	private InterstitialAd interstitialAd;	
	private WebView webView;
	
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabmaps);						
			// The path is built from getFilesDir, so the file must already exist in internal
			// storage for the page to show.
			final String mapFile = "file:///" + getBaseContext().getFilesDir() + "/10map.html";
		
			progress = (ProgressBar) findViewById(R.id.pgmap);
			progress.setMax(100);
			progress.setProgress (0);
			progress.setVisibility(View.VISIBLE);				
			webView = (WebView) findViewById(R.id.mapbrowser);
			// The WebChromeClient delivers the progress callbacks feeding the bar.
			webView.setWebChromeClient( new MyWebChromeClient());
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(mapFile);		
			final Button btnSet = (Button) findViewById(R.id.btnRefreshMap);
			View.OnClickListener listener = new View.OnClickListener() {
		        public void onClick(View v) {
		        	// Turns JavaScript on again and shows the bar before reloading, because
		        	// setValue hid it when the previous load finished.
		        	webView.getSettings().setJavaScriptEnabled(true);
					progress.setVisibility(View.VISIBLE);
					webView.loadUrl(mapFile);
		        }
		     };
		     btnSet.setOnClickListener(listener);
		     setupads();
	}
	
    /**
     * Requests a banner and an interstitial, showing the interstitial as soon as it reports
     * loaded; exceptions during setup are caught, and the page carries on without ads.
     */
    void setupads()
    {
    	// Load an ad into the AdMob banner view.
 		final AdView adView;
 		adView = (AdView) findViewById(R.id.adViewTabMap);
 		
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
 		}catch(Exception ex){
			
 		}
    }
	
	/**
	 * Receives values from 0 to 100; only exactly 100 hides the bar, and lower values never make
	 * it visible again.
	 */
	public void setValue(int progres) {
        this.progress.setProgress(progres);
        	if (progres == 100)
        	{
        	  this.progress.setVisibility(View.GONE);
        	}
        	
    }
	
	private class MyWebChromeClient extends WebChromeClient {
     
		@Override
        public void onProgressChanged(WebView view, int newProgress) {
            setValue(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }
}
