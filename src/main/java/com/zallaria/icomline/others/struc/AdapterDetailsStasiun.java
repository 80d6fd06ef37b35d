package com.zallaria.icomline.others.struc;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * One stop of a train a row.
 */
public class AdapterDetailsStasiun extends ArrayAdapter<String> {

	public AdapterDetailsStasiun(Context context, String[] stops) {
		super(context, android.R.layout.simple_list_item_1, stops);
	}
}
