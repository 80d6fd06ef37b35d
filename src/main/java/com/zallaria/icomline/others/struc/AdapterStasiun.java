/*
 * ListView adapter that shows three parallel string lists, one row per index, putting the nama,
 * jarak and tempuh entries into the rank, country and country1 TextViews of list_stasiun.
 */
package com.zallaria.icomline.others.struc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallaria.icomline.R;

import java.util.ArrayList;

public class AdapterStasiun extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList<String> nama;
	ArrayList<String> jarak;
	ArrayList<String> tempuh;
	/**
	 * Keeps the caller's lists themselves, so later changes to them show once notifyDataSetChanged
	 * is called.
	 */
	public AdapterStasiun(Context context,ArrayList<String> nama, ArrayList<String> jarak,ArrayList<String> tempuh) {
		this.context = context;
		this.nama = nama;
		this.jarak = jarak;
		this.tempuh = tempuh;
	}
	@Override
	public int getCount() {
		// Row count follows nama only, so jarak and tempuh must be at least as long or getView
		// throws.
		return nama.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object or stable id is exposed: getItem always returns null and getItemId always
		// returns 0.
		return null ;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Declare Variables
		TextView txtNama;
		TextView txtJarak;
		TextView txtTempuh;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call and convertView is ignored, which is what the
		// ViewHolder lint suppression covers.
		View itemView = inflater.inflate(R.layout.list_stasiun, parent, false);

		// Locate the TextViews in list_stasiun.xml
		txtNama = (TextView) itemView.findViewById(R.id.rank);
		txtJarak = (TextView) itemView.findViewById(R.id.country);
		txtTempuh = (TextView) itemView.findViewById(R.id.country1);

		// Capture position and set to the TextViews
		txtNama.setText(nama.get(position));
		txtJarak.setText(jarak.get(position));
		txtTempuh.setText(tempuh.get(position));

		return itemView;
	}
}
