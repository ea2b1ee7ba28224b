/*
 * Shows a list of strings as single-line rows, using the platform's simple_list_item_1 layout and
 * its text1 view. A null list gives zero rows. The list is held by reference, not copied.
 */
package com.torvevo.hebtv.view.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 区域筛选列表，每行显示一个区域名称（第0行为“全部”）
 */
public class HouseSelectListAreasAdpter extends BaseAdapter {

	private List<String> areaList;
	private LayoutInflater inflater;

	public HouseSelectListAreasAdpter(Context context, List<String> areaList) {
		this.areaList = areaList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return (areaList != null) ? areaList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return areaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// A row view is inflated only when there is none to reuse; its text is set again on
			// every call.
			view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) view.findViewById(android.R.id.text1)).setText(areaList.get(position));
		return view;
	}
}
