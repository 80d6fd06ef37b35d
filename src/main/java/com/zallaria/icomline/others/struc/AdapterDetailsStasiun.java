package com.zallaria.icomline.others.struc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One stop of a train a row.
 */
public class AdapterDetailsStasiun extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	String[] stops;
	public AdapterDetailsStasiun(Context context, String[] stops) {
		this.context = context;
		this.stops = stops;
	}
	@Override
	public int getCount() {
		return stops.length;
	}

	@Override
	public Object getItem(int position) {
		return null ;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		((TextView) itemView.findViewById(android.R.id.text1)).setText(stops[position]);
		return itemView;
	}
}
