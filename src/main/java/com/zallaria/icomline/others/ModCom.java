/*
 * Application subclass that stores itself in a static field when the process starts and keeps
 * app-wide state in public static fields that any class can read or change: date and time strings,
 * on/off flags, search inputs, location, notification texts and list data. It also offers static
 * helpers for formatting numbers and taking the left or right part of a string. Its two instance
 * methods read services.txt and write a small station file in the app's private storage, so they
 * need the Context of the running Application.
 */
package com.zallaria.icomline.others;

import android.app.Application;
import android.widget.Toast;

import com.zallaria.icomline.others.struc.StasiunDekat;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ModCom extends Application{

	
    /**
     * Null until Android calls onCreate on this Application, so getInstance returns null if it is
     * called earlier.
     */
    private static ModCom singleton;
    public static ModCom getInstance(){
           return singleton;
    }
    @Override
    public void onCreate() {
         super.onCreate();
         singleton = this;
    }
	
	
	
	public static String somevalue="Hello from application singleton!";
	public static  int SetTab=0;
	
	public static String VnDate;
	public static String VnTime;
	public static Boolean VRead=false;
	public static Boolean VAlarm=true;
	public static Boolean SNotif=true;
	public static Boolean SSevice=true;
	public static Boolean STatEmail=true;
	
	
	//Variabel Cari
	public static boolean vdateCari=false;
	public static double latitude;
	public static double longitude;
	public static String VNmKer;
	public static String DKerAwal;
	public static String DKerAkhir;
	public static String DJam;
	public static String DNoker;
	
	public static  String SnmStat;
	public static  int MSpeed=0;
	
	public static long lastUpdateTime = 0;
	
	// uniqe code for notification
	public static final int myNotificationId = 1;
	
	//Notif
	public static String SContentnotifbig1;
	public static String SContentnotifbig2;
	public static String SContentnotifbig3;
	public static String SContentnotifbig4;
	public static String SContentnotifbig5;
	public static String STitlenotifbig;
	public static String SContentnotifsmall1;
	public static String SContentnotifsmall2;	
	public static String Stitlenotifsmall;	
	
	//Adview
	public static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	public static boolean AppPro=false;
	
	
	//layout list groups
	public static String[] mGroupsExpandStat;
	public static String[] mGroupDetExpandStat;

	
	//listd list stasiun
	public static ArrayList<StasiunDekat> listStasiun = new ArrayList<StasiunDekat>();
	

	
	
	
	
	public static String CekUpurl = "https://play.google.com/store/apps/details?id=com.zallaria.icomline&hl=en";
	public static ArrayList<String> CekUpListJson = new ArrayList<String>();
	
	public ArrayList<String[]> values;
		
	
	
	
	/*
	 * Formats a double value with at most 2 decimal places
	 */
	public static String convertToFormat(double value) {
	    // Uses the default locale's symbols and at most two fraction digits with no trailing
	    // zeros, so 3.14159 gives "3.14" and 2.0 gives "2".
	    DecimalFormat df = new DecimalFormat("#.##");
	    return df.format(value);
	}
	
	/*
	 * Left or right chars from text
	 */
	public static String Left (String param, int length)
	{
	// Takes the first length chars, so Left("Bogor", 3) is "Bog"; a length above param.length() or
	// below zero throws StringIndexOutOfBoundsException.
	String result = param.substring(0,length);
	return result;
	}

	public static String Right (String param, int length)
	{
	// Takes the last length chars, so Right("Bogor", 2) is "or"; a length outside
	// 0..param.length() throws.
	String result = param.substring(param.length()-length);
	return  result;

	}
	
	String cekservicesdbase()
	{
		// Reads services.txt from app-private storage in 100-char chunks and appends each chunk;
		// any exception is dropped, so the caller gets only the text read before the failure.
		String s = "";
		try {
			FileInputStream fIn = getBaseContext().openFileInput("services.txt");
			InputStreamReader InputRead = new InputStreamReader(fIn);

			char[] inputBuffer = new char[100];
			int charRead;

			while ((charRead = InputRead.read(inputBuffer)) > 0) {
				// char to string conversion
				String readstring = String.copyValueOf(inputBuffer, 0, charRead);
				s += readstring;
			}
			InputRead.close();
		} catch (Exception e) {
		}		
		return s;
	}
	
	
	public void createfilestasiunterdekat()
	{
		try {
			String Test ="Bogor \t 10000 \t 1 \t KM \t -6.595568 \t 106.788477 \n";
			Test +="Bogor1 \t 12000 \t 1,2 \t KM \t -6.595568 \t 106.788477 \n";

			// MODE_PRIVATE replaces any existing mytextfile.txt; each written line holds six
			// tab-separated fields and ends with a newline.
			FileOutputStream fileout = openFileOutput("mytextfile.txt", MODE_PRIVATE);
			OutputStreamWriter outputWriter = new OutputStreamWriter(fileout);
			outputWriter.write(Test);
			// Closing flushes the writer, and the success toast follows only if nothing before it
			// threw; otherwise the stack trace is printed.
			outputWriter.close();


			//display file saved message
			Toast.makeText(getBaseContext(), "File saved successfully!",
			Toast.LENGTH_SHORT).show();

			} catch (Exception e) {
			e.printStackTrace();
			}
	}
	
	
	
}
