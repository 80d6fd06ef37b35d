/*
 * Runs the feedback screen: an email form whose subject is picked with two radio buttons, and a
 * button that opens the store's rate-and-review page after a confirmation dialog. The static
 * ModCom.STatEmail flag decides which radio is checked and which subject is shown on opening. A
 * radio click writes the flag back, so the choice is kept for later visits while the process
 * lives. Sending hands subject and body to an email client chosen through a chooser, then clears
 * both fields.
 */
package com.zallaria.icomline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zallaria.icomline.others.ModCom;

public class AllRatePengaturanAct extends Activity {
	private TextView subject;
	private EditText body;
	private InterstitialAd interstitialAd;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.rate);
			// subject must be looked up before ceksubjectemail, which writes into it.
			subject = (TextView) findViewById(R.id.subject);
			body = (EditText) findViewById(R.id.body);
			//cek checkbox point
			ceksubjectemail();
			Button btnSet =(Button) findViewById(R.id.sendEmail);
			OnClickListener BTNlistener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty subject does nothing at all; only a filled subject with an empty
					// body shows the warning toast.
					if(subject.getText().length()>0){
						if(body.getText().length()>0){
							// The fields are cleared right after the chooser is launched, whether
							// or not an email is actually sent.
							sendEmail();
							subject.setText("");
							body.setText("");
						}
						else{
							Toast.makeText(getBaseContext(),"Pastikan kolom subject dan body terisi", Toast.LENGTH_SHORT).show();
						}
					}
					
				}
			};
			btnSet.setOnClickListener(BTNlistener);
			Button btnSet1 =(Button) findViewById(R.id.RateGplay);
			OnClickListener BTNlistener1 = new OnClickListener() {
				@Override
				public void onClick(View v) {
					showratedialog();
					
				}
			};
			btnSet1.setOnClickListener(BTNlistener1);
			setupads();
	}
	void setupads(){
		 AdView adView = (AdView) this.findViewById(R.id.adViewTabRate);
	     // Exceptions from ad setup are dropped so the form keeps working without ads.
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
	void showratedialog(){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage("Anda akan di arahkan pada form rate dan review");
		// Not cancelable, so the dialog closes only through one of its two buttons.
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton("ok",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// This app's store page, opened through the market: scheme; without a store app,
				// ActivityNotFoundException is raised and caught to show a toast.
				intent.setData(Uri.parse("market://details?id=com.zallaria.icomline"));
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
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();			
	}
	void ceksubjectemail(){	
		RadioButton RdoSubject1 =(RadioButton) findViewById(R.id.RdoSubject1ON);
		RadioButton RdoSubject2 =(RadioButton) findViewById(R.id.RdoSubject2ON);
		//Check
		if(ModCom.STatEmail){
			RdoSubject1.setChecked(true);
			subject.setText("ICOMLINE Versi Android");
		}
		else{
			RdoSubject2.setChecked(true);
			subject.setText("Jasa Pembuatan Aplikasi");
		}
		//Listener Radio button
		OnClickListener RDOlistener = new OnClickListener() {
			  public void onClick(View v) {
			        // The clicked label becomes the subject; the flag is true only when that label
			        // contains the first subject text, so any other label sets it false.
			        RadioButton rb = (RadioButton) v;
			        String STat = String.valueOf(rb.getText());
			        if(STat.contains("ICOMLINE Versi Android"))
							ModCom.STatEmail=true;
						else
							ModCom.STatEmail=false;
					subject.setText(STat);
			        }
			  };
			  RdoSubject1.setOnClickListener(RDOlistener);
			  RdoSubject2.setOnClickListener(RDOlistener);
				// setChecked does not fire the click listener, so this changes neither the flag
				// nor the subject text.
				if(ModCom.STatEmail)
					RdoSubject1.setChecked(true);
				else
					RdoSubject2.setChecked(true);	
	}
	/*======= Email ==========*/
	protected void sendEmail() {
		// EXTRA_EMAIL takes an array of addresses, here holding one; the message/rfc822 type
		// steers the chooser toward apps that handle email.
		Intent email = new Intent(Intent.ACTION_SEND,Uri.parse("mailto:"));
		email.setType("message/rfc822");
		String Me="contact@mail.example";
		String[] EM ={Me};
		email.putExtra(Intent.EXTRA_EMAIL, EM);
		email.putExtra(Intent.EXTRA_SUBJECT, subject.getText().toString());
		email.putExtra(Intent.EXTRA_TEXT, body.getText().toString());
		try {
			// the user can choose the email client
			startActivity(Intent.createChooser(email,"Kirim menggunakan email client yang tersedia..."));
			} catch (ActivityNotFoundException ex) {
			Toast.makeText(getBaseContext(),"tidak ada email client yang di install.", Toast.LENGTH_SHORT).show();
		}
	}
}
