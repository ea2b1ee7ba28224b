/*
 * Shows nickname search results. Each row has an image shown through the imageLoader and options
 * from ImageLoaderInterface, plus a nickname, a join date and a like count. setMlist keeps the
 * first list it receives and appends later lists to it, which is how further pages add rows.
 */
package com.torvevo.hebtv.view.huodong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.utils.ImageLoaderInterface;
import com.torvevo.hebtv.view.huodong.bean.SearchByNike;

import java.util.List;

/**
 * 按昵称搜索参与者的结果列表
 */
public class HuodongSearchAdapter extends BaseAdapter implements ImageLoaderInterface {
	private Context context;

	private List<SearchByNike.ListItem> mlist;

	public HuodongSearchAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Empties the list in place; the same list object stays, so the next setMlist appends to it.
	 */
	public void removeContentList() {
		if (mlist != null) {
			mlist.clear();
		}
	}

	/**
	 * The first call keeps the caller's list itself, so later addAll calls change that same list.
	 */
	public void setMlist(List<SearchByNike.ListItem> list) {
		if (mlist != null) {
			mlist.addAll(list);
		} else {
			mlist = list;
		}
	}

	@Override
	public int getCount() {
		return mlist != null ? mlist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null until setMlist has been called.
		return mlist != null ? mlist.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row view is inflated once and then reused; the ViewHolder stored in its tag avoids
		// repeated findViewById calls.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_huodong_search, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img_search_huodong);
			holder.name = (TextView) convertView.findViewById(R.id.name_search_huodong);
			holder.date = (TextView) convertView.findViewById(R.id.date_search_huodong);
			holder.count = (TextView) convertView.findViewById(R.id.count_search_huodong);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SearchByNike.ListItem item = mlist.get(position);
		imageLoader.displayImage(item.getImgUrl(), holder.img, options);
		holder.name.setText(item.getMemberNickName());
		holder.date.setText(item.getJoinDate());
		// A top count of 12 shows as "12赞".
		holder.count.setText(item.getTopCount() + "赞");
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView name;
		TextView date;
		TextView count;
	}
}
