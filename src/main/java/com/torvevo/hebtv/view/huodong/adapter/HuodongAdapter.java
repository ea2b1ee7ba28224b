/*
 * Binds a list of HuodongMain items to rows that show an image, a start-end date, a status label
 * and the activity name. Callers fill it with setMlist, which adopts the first list passed and
 * appends later ones into it, and can empty it with removeContentList. getCount and getItem read
 * that same list. getView reuses recycled rows through ViewHolder and loads images with
 * imageLoader and options, which this class does not declare and so inherits from
 * ImageLoaderInterface.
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
import com.torvevo.hebtv.view.huodong.bean.HuodongMain;

import java.util.List;

public class HuodongAdapter extends BaseAdapter implements ImageLoaderInterface{
	private Context context;
	
	private List<HuodongMain.HuodongMainItem> mlist;

	public List<HuodongMain.HuodongMainItem> getMlist() {
		return mlist;
	}
	
	/**
	 * Clears the list in place rather than dropping the reference, so the next setMlist appends
	 * into the now-empty list.
	 */
	public void removeContentList() {
		if (mlist != null) {
			mlist.clear();
		}
	}
	
	/**
	 * The first call keeps the caller's list object itself, so later appends and clears act on
	 * that same object.
	 */
	public void setMlist(List<HuodongMain.HuodongMainItem> list) {
		if (mlist != null) {
			mlist.addAll(list);
		}else {
			mlist = list;
		}
	}
	
	public HuodongAdapter(Context context) {
		super();
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return mlist != null ? mlist.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mlist != null ? mlist.get(position): null;
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row position.
		return position;
	}
	

	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		// A new row is inflated and its child views are cached in a ViewHolder stored as the tag;
		// a recycled row gets them back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_huodong_item, null);
			
			holder = new ViewHolder();
			holder.img_huodong = (ImageView) convertView.findViewById(R.id.img_huodong);
			holder.date_huodong = (TextView) convertView.findViewById(R.id.date_huodong);
			holder.state_huodong1 = (TextView) convertView.findViewById(R.id.state_huodong1);
			holder.state_huodong2 = (TextView) convertView.findViewById(R.id.state_huodong2);
			holder.state_huodong3 = (TextView) convertView.findViewById(R.id.state_huodong3);
			holder.name_huodong = (TextView) convertView.findViewById(R.id.name_huodong);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
						
		imageLoader.displayImage(mlist.get(position).getImgUrl(), holder.img_huodong,options);
		// Sets a 16:9 image height from the parent width minus 20, using integer division before
		// multiplying. For example, a width of 1000 gives 980/16 = 61, and 61 times 9 = 549.
		holder.img_huodong.getLayoutParams().height = (parent.getWidth()-20)/16*9;
		holder.date_huodong.setText(mlist.get(position).getStartTime()+"-"+mlist.get(position).getEndTime());

		
		String status = mlist.get(position).getStatus(); // one state label is shown per status value
		// A status other than "0", "1" or "2" changes no label, so a recycled row keeps the
		// visibilities it had before.
		if ("0".equals(status)) {
			holder.state_huodong1.setVisibility(View.VISIBLE);
			holder.state_huodong2.setVisibility(View.GONE);
			holder.state_huodong3.setVisibility(View.GONE);
		}else if ("1".equals(status)) {
			holder.state_huodong1.setVisibility(View.GONE);
			holder.state_huodong2.setVisibility(View.VISIBLE);
			holder.state_huodong3.setVisibility(View.GONE);
		}
		else if ("2".equals(status)) {
			holder.state_huodong1.setVisibility(View.GONE);
			holder.state_huodong2.setVisibility(View.GONE);
			holder.state_huodong3.setVisibility(View.VISIBLE);
		}	
		
		holder.name_huodong.setText(mlist.get(position).getActivityName());
		
		return convertView;
	}
	
		class ViewHolder {
			ImageView img_huodong;
			TextView date_huodong;
			TextView state_huodong1;
			TextView state_huodong2;
			TextView state_huodong3;
			TextView name_huodong;
		}
}
