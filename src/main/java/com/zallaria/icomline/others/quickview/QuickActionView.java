package com.zallaria.icomline.others.quickview;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

/**
 * A popup of items in a grid, anchored below a view. Tapping item N calls the listener's
 * onClick(this, N); dismiss() closes the popup.
 */
public class QuickActionView implements DialogInterface {

	private final View anchor;
	private final GridView grid;
	private final PopupWindow window;
	private DialogInterface.OnClickListener listener;

	private QuickActionView(View anchor) {
		this.anchor = anchor;
		grid = new GridView(anchor.getContext());
		// Column width lets a column count of -1 (AUTO_FIT) fit as many as the width holds
		grid.setColumnWidth((int) (72 * anchor.getResources().getDisplayMetrics().density));
		grid.setBackgroundColor(0xFFFFFFFF);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onClick(QuickActionView.this, position);
				}
			}
		});
		window = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	public static QuickActionView Builder(View anchor) {
		return new QuickActionView(anchor);
	}

	public void setAdapter(ListAdapter adapter) {
		grid.setAdapter(adapter);
	}

	public void setNumColumns(int numColumns) {
		grid.setNumColumns(numColumns);
	}

	public void setOnClickListener(DialogInterface.OnClickListener listener) {
		this.listener = listener;
	}

	public void show() {
		window.showAsDropDown(anchor);
	}

	@Override
	public void dismiss() {
		window.dismiss();
	}

	@Override
	public void cancel() {
		dismiss();
	}
}
