/*
 * Feeds a list of Content records to a list view, one row per record showing a title, a time and a
 * coin amount. The amount and title turn orange when the amount text contains "+" and black
 * otherwise. setMlist adds to the held list, and removeContentList empties it. getView catches
 * every exception and returns whatever view it has built by then.
 */
package com.torvevo.hebtv.view.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.utils.ImageLoaderInterface;

import java.util.List;

/** 我的金币适配器 */
public class MyGoldCoisListAdapter extends BaseAdapter implements
											ImageLoaderInterface {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Content> list;

	public MyGoldCoisListAdapter(Context mContext) {
		this.mContext = mContext;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The first call keeps the passed list object itself, and later calls add into that same
	 * object. A caller's own list therefore grows with each page and is emptied by
	 * removeContentList.
	 */
	public void setMlist(List<Content> list) {
		if (this.list != null) {
			this.list.addAll(list);
		} else {
			this.list = list;
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows until setMlist has run.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// A bad position or a null list throws here and is caught below, so convertView comes
			// back unchanged, which may be null.
			Content c = list.get(position);
			ViewHolder views = null;
			if (convertView == null) {
				views = new ViewHolder();
				try {
					convertView = mInflater.inflate(
							R.layout.my_coins_item_layout, null);
					views.tvTitle = (TextView) convertView
							.findViewById(R.id.tv_my_coins_title);
					views.tvTime = (TextView) convertView
							.findViewById(R.id.tv_coins_time);
					views.tvGoldNum = (TextView) convertView
							.findViewById(R.id.tv_get_gold);
					convertView.setTag(views);
				} catch (Exception e) {
					// If inflation or a lookup fails, the view is returned without a tag.
					return convertView;
				}
			} else {
				views = (ViewHolder) convertView.getTag();
			}
			
			// A null amount becomes "", which has no "+", so it shows black. For example "+10"
			// shows orange and "-5" shows black.
			String gold_coins = c.getIntegral() == null ? "" : c.getIntegral();
			if (gold_coins.contains("+")) {
				views.tvGoldNum.setTextColor(parent.getResources().getColor(R.color.orange));
				views.tvTitle.setTextColor(parent.getResources().getColor(R.color.orange));
			} else {
				views.tvGoldNum.setTextColor(parent.getResources().getColor(R.color.black));
				views.tvTitle.setTextColor(parent.getResources().getColor(R.color.black));
			}
			
			views.tvGoldNum.setText(gold_coins);
			views.tvTitle.setText(c.getTitle());
			views.tvTime.setText(c.getTime());
		} catch (Exception e) {
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tvTitle;
		private TextView tvTime;
		private TextView tvGoldNum;
	}

	/**
	 * Clears in place, which also empties the list object first handed to setMlist.
	 */
	public void removeContentList() {
		if (list != null) {
			list.clear();
		}
	}
}
