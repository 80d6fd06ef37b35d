/*
 * Lists train rows from a list of HashMaps, one row per map. Each row inflates expandgroup and
 * copies five values into its TextViews: the i-th key of keys fills the i-th view id. This lets
 * the public constructor's FavoritesTab keys and a subclass's own keys share one layout.
 */
package com.zallaria.icomline.others.struc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallaria.icomline.FavoritesTab;
import com.zallaria.icomline.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One train a row: number, station, destination, time and time left, read from each HashMap
 * under FavoritesTab's KEY_ names.
 */
public class AdapterKereta extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;
	/**
	 * Must hold at least five keys, in the order of the ids in getView; a shorter array throws
	 * ArrayIndexOutOfBoundsException while a row is drawn.
	 */
	String[] keys;
	public AdapterKereta(Context context, ArrayList<HashMap<String, String>> data) {
		this(context, data, new String[] { FavoritesTab.KEY_Noker, FavoritesTab.KEY_AsalKer,
				FavoritesTab.KEY_TujKer, FavoritesTab.KEY_Jaker, FavoritesTab.KEY_WKer });
	}
	/**
	 * Package-private so that subclasses such as AdapterCariStasiun can supply their own key
	 * names.
	 */
	AdapterKereta(Context context, ArrayList<HashMap<String, String>> data, String[] keys) {
		this.context = context;
		this.data = data;
		this.keys = keys;
	}
	@Override
	public int getCount() {
		return data.size();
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
		View itemView = inflater.inflate(R.layout.expandgroup, parent, false);

		// Locate the TextViews in expandgroup.xml, in the order of keys
		int[] ids = { R.id.NoKer1, R.id.AsalKer1, R.id.TujKer1, R.id.Jaker1, R.id.WKer1 };
		HashMap<String, String> row = data.get(position);
		for (int i = 0; i < ids.length; i++) {
			((TextView) itemView.findViewById(ids[i])).setText(row.get(keys[i]));
		}
		return itemView;
	}
}
