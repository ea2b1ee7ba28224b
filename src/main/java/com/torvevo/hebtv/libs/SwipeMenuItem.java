/*
 * Settings for one menu button, read once when SwipeMenuListView builds a row, so changing an item
 * later does not alter buttons already built.
 */
package com.torvevo.hebtv.libs;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One button of a swipe menu: background, width in pixels and icon. */
public class SwipeMenuItem {
	private final Context context;
	private Drawable background;
	/**
	 * Used as the button's layout width; 0 gives the button no width.
	 */
	private int width;
	/**
	 * A drawable resource id; 0 means no icon, only the background.
	 */
	private int icon;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}
