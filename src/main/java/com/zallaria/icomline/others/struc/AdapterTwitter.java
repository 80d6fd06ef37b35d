/*
 * ListView adapter over three parallel string arrays, one row per index, putting tanggal, isi and
 * penulis into the rank, country and country1 TextViews of list_twitter.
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

public class AdapterTwitter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	String[] tanggal;
	String[] isi;
	String[] penulis;
	/**
	 * Stores the caller's arrays themselves; a null tanggal makes getCount throw, and a null isi
	 * or penulis makes getView throw.
	 */
	public AdapterTwitter(Context context,String[] tanggal, String[] isi,String[] penulis) {
		this.context = context;
		this.tanggal = tanggal;
		this.isi = isi;
		this.penulis = penulis;
	}
	@Override
	public int getCount() {
		// Only tanggal's length counts, so isi and penulis need at least as many entries or
		// indexing throws.
		return tanggal.length;
	}

	@Override
	public Object getItem(int position) {
		// No item object or id is exposed: getItem always returns null and getItemId always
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
		TextView txtTanggal;
		TextView txtIsi;
		TextView txtPenulis;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a new row and ignores convertView, so scrolling creates new views
		// instead of reusing old ones.
		View itemView = inflater.inflate(R.layout.list_twitter, parent, false);

		// Locate the TextViews in list_twitter.xml
		txtTanggal = (TextView) itemView.findViewById(R.id.rank);
		txtIsi = (TextView) itemView.findViewById(R.id.country);
		txtPenulis = (TextView) itemView.findViewById(R.id.country1);

		// Capture position and set to the TextViews
		txtTanggal.setText(tanggal[position]);
		txtIsi.setText(isi[position]);
		txtPenulis.setText(penulis[position]);

		return itemView;
	}
}
