/*
 * Binds Wodehuodong.ListItem entries to rows with a title, one of three application-check labels
 * and a join duration. The hosting activity clears it with removeContentList on page 1 and adds
 * each page with setMlist. setMlist adopts the first list it receives and appends later ones into
 * that list. getItem supplies the entry for the activity's item clicks, and rows are recycled
 * through ViewHolder.
 */
package com.torvevo.hebtv.view.huodong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.view.huodong.bean.Wodehuodong;

import java.util.List;

public class WdhdAdapter extends BaseAdapter{
	private Context context;
	
	private List<Wodehuodong.ListItem> mlist;
	
	
	
	public List<Wodehuodong.ListItem> getMlist() {
		return mlist;
	}
	
	public WdhdAdapter(Context context) {
		super();
		this.context = context;
	}
	
	public void removeContentList() {
		if (mlist != null) {
			mlist.clear();
		}
	}
	
	/**
	 * As in HuodongAdapter, the first list is kept as the same object, and later lists are
	 * appended into it.
	 */
	public void setMlist(List<Wodehuodong.ListItem> list) {
		if (mlist != null) {
			mlist.addAll(list);
		}else {
			mlist = list;
		}
	}
	
	@Override
	public int getCount() {
		return mlist!=null ? mlist.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is empty instead of indexing into it.
		return mlist.size()>0 ? mlist.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated with its child views cached in a ViewHolder tag; a recycled row
		// reuses the cached views.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_huodong_wdhd, null);
			
			holder = new ViewHolder();
			holder.title_wdhd = (TextView) convertView.findViewById(R.id.title_wdhd);
			holder.dai_wdhd = (TextView) convertView.findViewById(R.id.dai_wdhd);
			holder.guo_wdhd = (TextView) convertView.findViewById(R.id.guo_wdhd);
			holder.weiguo_wdhd = (TextView) convertView.findViewById(R.id.weiguo_wdhd);
			holder.time_wdhd = (TextView) convertView.findViewById(R.id.time_wdhd);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.title_wdhd.setText(mlist.get(position).getActivityName());
		// Check status 0, 1 and 2 each show exactly one of the three labels; any other value
		// leaves the row's labels as they were.
		int status = mlist.get(position).getApplyCheckStatus();
		if (status == 0) {
			holder.dai_wdhd.setVisibility(View.VISIBLE);
			holder.guo_wdhd.setVisibility(View.GONE);
			holder.weiguo_wdhd.setVisibility(View.GONE);
		}
		else if (1 == status) {
			holder.dai_wdhd.setVisibility(View.GONE);
			holder.guo_wdhd.setVisibility(View.VISIBLE);
			holder.weiguo_wdhd.setVisibility(View.GONE);
		}
		else if (2 == status) {
			
			holder.dai_wdhd.setVisibility(View.GONE);
			holder.guo_wdhd.setVisibility(View.GONE);
			holder.weiguo_wdhd.setVisibility(View.VISIBLE);
		}
		holder.time_wdhd.setText(mlist.get(position).getJoinDuration());
		return convertView;
	}
	
	class ViewHolder {
		TextView title_wdhd;
		TextView dai_wdhd;
		TextView guo_wdhd;
		TextView weiguo_wdhd;
		TextView time_wdhd;
	}
		
}
