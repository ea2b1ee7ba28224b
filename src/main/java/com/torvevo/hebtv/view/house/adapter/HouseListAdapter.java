/*
 * Shows House items as title-and-thumbnail rows using the news list row layout. The constructor
 * stores the caller's list reference, so later changes the caller makes to that list are what
 * getCount and getView read. That list must not be null, because getCount calls size on it
 * directly.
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
import com.torvevo.hebtv.view.house.bean.House;

import java.util.List;

public class HouseListAdapter extends BaseAdapter {

	class ViewHolder {
		public TextView mTitle;
		public ImageView mNewsImg;
	}

	public static boolean isShowTopNewsPage = true;

	private LayoutInflater inflater;
	private Context context;
	private List<House> housesList;

	public ImageLoader imageLoader;
	public ImageLoader topImageLoader;

	/**
	 * The context must be an Activity, because getView casts it for every image load.
	 */
	public HouseListAdapter(Context context, List<House> housesList) {
		this.context = context;
		this.housesList = housesList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context);
		topImageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return housesList.size();
	}

	@Override
	public Object getItem(int position) {
		return housesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		House content = null;
		if (convertView == null) {
			holder = new ViewHolder();

			// Inflating without a parent means the layout root's own layout_ attributes are not
			// applied.
			convertView = inflater.inflate(R.layout.news_list_item, null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.news_title);
			holder.mNewsImg = (ImageView) convertView
					.findViewById(R.id.news_image_view);

			convertView.setTag(holder);

		} else {

			// The holder was attached to the row when it was first inflated, so recycled rows skip
			// the view lookups.
			holder = (ViewHolder) convertView.getTag();
		}

		// 标题
		content = housesList.get(position);
		holder.mTitle.setText(content.getTitle());

		// 小头像
		holder.mNewsImg.setTag(content.getImg());
		holder.mNewsImg.setAdjustViewBounds(true);
		holder.mNewsImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		System.out.println("commonView---");
		// The cast throws ClassCastException if the adapter was built with a context that is not
		// an Activity.
		imageLoader.DisplayImage(content.getImg(), (Activity) context,
				holder.mNewsImg);
		

		return convertView;
	}

}
