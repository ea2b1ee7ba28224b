/*
 * Keeps the context and creates a LayoutInflater once in the constructor, so subclasses can
 * inflate rows without fetching one each time.
 */
package com.torvevo.hebtv.view.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * 持有 LayoutInflater 的列表适配器基类
 */
public abstract class MyBaseAdapter extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater;

	public MyBaseAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
}
