/*
 * Shows the app's name, then " Versi " and the installed package's versionName, in the info text
 * view.
 */
package com.zallaria.icomline;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Info page: the app's name and its installed version.
 */
public class InfoAct extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		String versi = "";
		// If the package lookup fails, versi stays empty and the text ends in "Versi ".
		try {
			versi = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		((TextView) findViewById(R.id.infoText)).setText(getString(R.string.app_name) + " Versi " + versi);
	}
}
