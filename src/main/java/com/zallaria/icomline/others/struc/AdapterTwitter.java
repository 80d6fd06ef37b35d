package com.zallaria.icomline.others.struc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallaria.icomline.R;

/**
 * Same row layout as AdapterStasiun, but backed by three parallel arrays.
 */
public class AdapterTwitter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	String[] rank;
	String[] country;
	String[] country1;
	public AdapterTwitter(Context context,String[] rank, String[] country,String[] country1) {
		this.context = context;
		this.rank = rank;
		this.country = country;
		this.country1 = country1;
	}
	@Override
	public int getCount() {
		// Only rank's length counts, so country and country1 need at least as many entries or
		// indexing throws.
		return rank.length;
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
		// Declare Variables
		TextView txtrank;
		TextView txtcountry;
		TextView txtcountry1;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates a fresh row each call, ignoring convertView.
		View itemView = inflater.inflate(R.layout.list_twitter, parent, false);

		// Locate the TextViews in list_twitter.xml
		txtrank = (TextView) itemView.findViewById(R.id.rank);
		txtcountry = (TextView) itemView.findViewById(R.id.country);
		txtcountry1 = (TextView) itemView.findViewById(R.id.country1);

		// Capture position and set to the TextViews
		txtrank.setText(rank[position]);
		txtcountry.setText(country[position]);
		txtcountry1.setText(country1[position]);

		return itemView;
	}
}
