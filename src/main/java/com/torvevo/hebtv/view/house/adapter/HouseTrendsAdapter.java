/*
 * Shows HouseTrends entries as rows with a category name, a thumbnail and a visible arrow icon,
 * built on the news list row layout. The backing list starts as null and is created by the first
 * setHouseList call with a non-null argument; until then getCount reports 0. setHouseList and
 * addItem append to the list, removeAllItem empties it, and getContentList returns the same list
 * object.
 */
package com.torvevo.hebtv.view.house.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.utils.ImageLoader;
import com.torvevo.hebtv.view.house.modle.HouseTrends;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼市动态
 */
public class HouseTrendsAdapter extends BaseAdapter {

	class ViewHolder {
		public TextView mTitle;
		public ImageView mNewsImg;
		public ImageView  image_row;
	}

	private Context context;
	private LayoutInflater inflater;
	private List<HouseTrends> houseList;
	public ImageLoader imageLoader;

	public HouseTrendsAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return (houseList != null) ? houseList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return houseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Add data by list
	 * 
	 * @param mListtrendsList
	 */
	public void setHouseList(List<HouseTrends> mListtrendsList) {
		// Entries are appended rather than replacing the current ones, and a null argument is
		// ignored; call removeAllItem first to swap in new contents.
		if (mListtrendsList != null) {
			if (houseList == null)
				houseList = new ArrayList<HouseTrends>();
			for (HouseTrends content : mListtrendsList) {
				houseList.add(content);
			}
		}
	}
	
	public List<HouseTrends> getContentList() {
		return houseList;
	}
			

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		HouseTrends content = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.news_list_item, null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.news_title);
			holder.mNewsImg = (ImageView) convertView
					.findViewById(R.id.news_image_view);
			holder.image_row = (ImageView) convertView
					.findViewById(R.id.news_arrow);
			// Set only when a row is first inflated; recycled rows from this adapter already have
			// the arrow visible.
			holder.image_row.setVisibility(View.VISIBLE);
			

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// 标题
		content = houseList.get(position);
		// Rows show the category name, not a title field.
		holder.mTitle.setText(content.getCat_name());

		// 小头像
		holder.mNewsImg.setTag(content.getImag());
		holder.mNewsImg.setAdjustViewBounds(true);
		holder.mNewsImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		System.out.println("commonView---");
		// The context must be an Activity here, or the cast throws ClassCastException.
		imageLoader.DisplayImage(content.getImag(), (Activity) context,
				holder.mNewsImg);
	

		return convertView;
	}

	public void addItem(HouseTrends tds) {
		// Needs the list to exist, which is only true after setHouseList has been called with a
		// non-null list.
		houseList.add(tds);
	}
	
	public void removeAllItem() {
		if (houseList != null) {
			houseList.clear();
		}
	}
}
