/*
 * Holds the ordered buttons a SwipeMenuCreator adds for one row; SwipeMenuListView builds buttons
 * in this order, so a button's list index is the index reported when it is tapped.
 */
package com.torvevo.hebtv.libs;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The menu items behind one row of a SwipeMenuListView. */
public class SwipeMenu {
	private final Context context;
	private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return items;
	}
}
