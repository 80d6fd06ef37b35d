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

/**
 * Shows three parallel lists as rows; index i of each list belongs to the same row.
 */
public class AdapterStasiun extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList<String> rank;
	ArrayList<String> country;
	ArrayList<String> country1;
	public AdapterStasiun(Context context,ArrayList<String> rank, ArrayList<String> country,ArrayList<String> country1) {
		this.context = context;
		this.rank = rank;
		this.country = country;
		this.country1 = country1;
	}
	@Override
	public int getCount() {
		// Row count follows rank only, so country and country1 must be at least as long or getView
		// throws.
		return rank.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null and 0, so callers cannot get row data or ids through the adapter.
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
		// A new row view is inflated on every call and convertView is never reused, hence the
		// ViewHolder lint suppression.
		View itemView = inflater.inflate(R.layout.list_stasiun, parent, false);

		// Locate the TextViews in list_stasiun.xml
		txtrank = (TextView) itemView.findViewById(R.id.rank);
		txtcountry = (TextView) itemView.findViewById(R.id.country);
		txtcountry1 = (TextView) itemView.findViewById(R.id.country1);

		// Capture position and set to the TextViews
		txtrank.setText(rank.get(position));
		txtcountry.setText(country.get(position));
		txtcountry1.setText(country1.get(position));

		return itemView;
	}
}
