package com.zallaria.icomline;

import android.app.TabActivity;
import android.os.Bundle;

/**
 * The settings, the other tools and the feedback page, one tab each.
 */
@SuppressWarnings("deprecation")
public class AllPengaturanAct extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiniMainActivity.bindtabs(this, new String[] { "Pengaturan", "Lainnya", "Rate" },
				new Class<?>[] { PengaturanAct.class, AllOthPengaturanAct.class, AllRatePengaturanAct.class });
	}
}
