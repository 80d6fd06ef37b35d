/*
 * Holds one quick-action item's title and its icon drawable, which is loaded from the given
 * resource id once, when the item is built.
 */
package com.zallaria.icomline.others.quickview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One item of the quick-action menu: its title and icon.
 */
public class ActionItemText {

	private final String title;
	private final Drawable icon;

	@SuppressWarnings("deprecation")
	public ActionItemText(Context context, String title, int icon) {
		this.title = title;
		this.icon = context.getResources().getDrawable(icon);
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}
}
