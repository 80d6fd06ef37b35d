/*
 * Reuses AdapterKereta's row layout and filling for search results, swapping in
 * SingleScheduleItemView's KEY_Cari_ names in the same order: number, station, destination, time,
 * time left.
 */
package com.zallaria.icomline.others.struc;

import android.content.Context;

import com.zallaria.icomline.SingleScheduleItemView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The train rows of AdapterKereta, read under SingleScheduleItemView's KEY_Cari_ names.
 */
public class AdapterCariStasiun extends AdapterKereta {

	public AdapterCariStasiun(Context context, ArrayList<HashMap<String, String>> data) {
		super(context, data, new String[] { SingleScheduleItemView.KEY_Cari_Noker,
				SingleScheduleItemView.KEY_Cari_AsalKer, SingleScheduleItemView.KEY_Cari_TujKer,
				SingleScheduleItemView.KEY_Cari_Jaker, SingleScheduleItemView.KEY_Cari_WKer });
	}
}
