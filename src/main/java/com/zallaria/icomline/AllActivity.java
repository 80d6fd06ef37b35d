package com.zallaria.icomline;

import android.app.TabActivity;
import android.os.Bundle;

/**
 * Every station, ten a page, and the map of all stations, one tab each.
 */
@SuppressWarnings("deprecation")
public class AllActivity extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiniMainActivity.bindtabs(this, new String[] { "Semua Stasiun", "Peta" },
				new Class<?>[] { AllQuotesTab.class, AllTabMap.class });
	}
}
