/*
 * Shows Content items as news_list_item rows with an optional header row. While mTopView is set
 * and VISIBLE, it is row 0, and getCount, getItem and getView all shift list items down by one.
 * Each row binds only the title and the image, which loads via the shared imageLoader with the
 * ImageLoaderInterface options.
 */
package com.torvevo.hebtv.view.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.utils.ImageLoaderInterface;

import java.util.List;

public class NewsListAdapter extends BaseAdapter implements ImageLoaderInterface {
	private Context context;
	private LayoutInflater inflater;
	private List<Content> newsList;
	private View mTopView;
	
	public void setNewsList(List<Content> mnewsList) {
		// The first call stores the given list object; later calls append to it.
		if (this.newsList == null) {
			this.newsList = mnewsList;
		} else {
			this.newsList.addAll(mnewsList);
		}
	}

	
	
	public void setmTopView(View mTopView) {
		this.mTopView = mTopView;
	}



	public NewsListAdapter(Context context) {
		setNewsList(newsList);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		int size = 0;
		// Without a list the adapter reports no rows, even with a visible header. With 4 items and
		// a visible header it reports 5.
		if(newsList==null){
			return size;
		}
		size =  newsList.size();
		if(mTopView!=null&&mTopView.getVisibility()==View.VISIBLE){
			size = newsList.size()+1;
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		// Shifted under the same check as getCount and getView; the top view row holds no item.
		if(mTopView!=null&&mTopView.getVisibility()==View.VISIBLE){
			if(position==0){
				return null;
			}
			position = position -1;
		}
		return newsList.get(position);
	}

	@Override
	public boolean isEnabled(int position) {
		// The header row is disabled, since getItem gives null for it.
		return getItem(position) != null;
	}

	@Override
	public long getItemId(int position) {
		if(newsList==null) {
			return 0;
		}
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(mTopView!=null&&mTopView.getVisibility()==View.VISIBLE){
			if(position==0){
				return mTopView;
			}else {
				// For example, with a visible header, row 1 shows list item 0.
				position = position-1;
			}
		} 
		Content news = newsList.get(position);
		ViewHolder holder;
		// A recycled header view carries no ViewHolder tag, so a new row is inflated rather than
		// reusing it.
		if (convertView == null||convertView==mTopView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.news_list_item, null);
			holder.mTitle = ((TextView) convertView.findViewById(R.id.news_title));
			holder.mSummary = ((TextView) convertView.findViewById(R.id.news_summary));
			holder.mTime = ((TextView) convertView.findViewById(R.id.news_time));
			holder.mNewsImg = ((ImageView) convertView.findViewById(R.id.news_image_view));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mTitle.setText(news.getTitle());
		imageLoader.displayImage(news.getImg_url(), holder.mNewsImg,options);
		return convertView;
	}

	public void addItem(Content news) {
		// Needs setNewsList to have been called first. Neither this method nor removeAllItem
		// notifies the view.
		newsList.add(news);
	}

	public void removeAllItem() {
		newsList.clear();
	}

	class ViewHolder {
		public ImageView mNewsImg;
		public TextView mTitle;
		public TextView mSummary;
		public TextView mTime;
	}

}
