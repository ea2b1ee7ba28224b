/*
 * Lists prize records, one row each, showing the grade, prize name, activity name, win time, a
 * prize image and a redemption label. The activity name and time get fixed Chinese prefixes. The
 * image goes through the imageLoader and options fields supplied by ImageLoaderInterface. setList
 * copies entries into an ArrayList the adapter owns, so it never keeps the caller's list, and
 * cleardata empties that copy. Rows reuse inflated views through a ViewHolder kept as the view
 * tag.
 */
package com.torvevo.hebtv.view.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class MyPrizeAdapter extends BaseAdapter implements ImageLoaderInterface{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Content> list;

	public MyPrizeAdapter(Context mContext) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(this.mContext);
	}

	/**
	 * Each call adds to the end. Passing the same page twice shows its rows twice, and a null
	 * argument throws from addAll.
	 */
	public void setList(List<Content> mList) {
		if (list == null) {
			list = new ArrayList<Content>();
		}
		list.addAll(mList);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Null only before the first setList. After that a position outside the list throws.
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the ID, so IDs change when rows are cleared and reloaded.
		return list == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view keeps its holder in the tag, so the lookups run once per inflated row.
		if(convertView==null){
			holder = new ViewHolder();
			convertView= mInflater.inflate(R.layout.myprize_item, null);
			holder.myprize_grade = (TextView) convertView.findViewById(R.id.myprize_grade);
			holder.myprize_name = (TextView) convertView.findViewById(R.id.myprize_name);
			holder.activity_name = (TextView) convertView.findViewById(R.id.activity_name);
			holder.activity_time = (TextView) convertView.findViewById(R.id.activity_time);
			holder.myprize_state = (TextView) convertView.findViewById(R.id.myprize_state);
			holder.myprize_img = (ImageView) convertView.findViewById(R.id.myprize_img);
			convertView.setTag(holder);
		}else {
			holder= (ViewHolder) convertView.getTag();
		}
		// c is null only while no list has been set, and then the recycled row keeps its old
		// contents.
		Content c = (Content) getItem(position);
		if(c != null) {
			holder.myprize_grade.setText(c.getMyprize_grade());
			holder.myprize_name.setText(c.getMyprize_name());
			holder.activity_name.setText("活动名称："+c.getActivity_name());
			holder.activity_time.setText("中奖时间："+c.getActivity_time());
			imageLoader.displayImage(c.getPrize_img(), holder.myprize_img, options);
			// "0" means not redeemed and "1" means redeemed. Any other value, or an empty or null
			// state, shows no text and no background.
			holder.myprize_state.setText("");
			// The state label is reset first because a recycled row still carries the previous
			// prize's text and background. Resource 0 removes the background.
			holder.myprize_state.setBackgroundResource(0);
			if (!TextUtils.isEmpty(c.getMyprize_state())) {
				if (c.getMyprize_state().equals("0")) {
					holder.myprize_state.setText("未兑换");
					holder.myprize_state.setBackgroundResource(R.drawable.prize_weiduihuan);
				} else if(c.getMyprize_state().equals("1")) {
					holder.myprize_state.setText("已兑换");
					holder.myprize_state.setBackgroundResource(R.drawable.prize_duihuan);
				}
			}
		}
		
		return convertView;
	}

	class ViewHolder {
		private TextView myprize_grade;
		private TextView myprize_name;
		private TextView activity_name;
		private TextView activity_time;
		private TextView myprize_state;
		private ImageView myprize_img;
	}

	/**
	 * The size check only skips clearing a list that is already empty. The row count drops to 0
	 * either way.
	 */
	public void cleardata() {
		if (list != null && list.size() > 0) {
			list.clear();
		}
	}
}
