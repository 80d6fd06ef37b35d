package com.zallaria.icomline;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.zallaria.icomline.others.ModCom;

/**
 * Nearest stations, the trains of a saved station and the map, one tab each. It opens at the tab
 * in ModCom.SetTab.
 */
@SuppressWarnings("deprecation")
public class MiniMainActivity extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindtabs(this, new String[] { "Stasiun", "Kereta", "Peta" },
				new Class<?>[] { QuotesTab.class, FavoritesTab.class, TabMap.class });
		getTabHost().setCurrentTab(ModCom.SetTab);
	}

	// One tab per screen, each holding the Intent of its Activity
	static void bindtabs(TabActivity act, String[] judul, Class<?>[] tabs) {
		act.setContentView(R.layout.tabhost);
		TabHost tabHost = act.getTabHost();
		for (int i = 0; i < tabs.length; i++) {
			tabHost.addTab(tabHost.newTabSpec(judul[i]).setIndicator(judul[i])
					.setContent(new Intent(act, tabs[i])));
		}
	}
}
