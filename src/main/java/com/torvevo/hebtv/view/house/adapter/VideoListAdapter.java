/*
 * Shows Content items as rows with a title, intro text and thumbnail on the news list row layout.
 * The list is created by the first setContentList call with a non-null argument, and each call
 * appends rather than replaces. removeAllItem and remove shrink the list, and getContentList
 * exposes the same list object. getView reads the list by position and reuses rows through a
 * static ViewHolder kept as the row's tag.
 */
package com.torvevo.hebtv.view.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.utils.ImageLoader;
import com.torvevo.hebtv.view.house.bean.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频小组
 */
public class VideoListAdapter extends BaseAdapter {

	static class ViewHolder {
		public ImageView imageView;
		public TextView title;
		public TextView intro;
	}

	private List<Content> contentList;
	private LayoutInflater inflater;
	public ImageLoader imageLoader;

	public VideoListAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context);
	}

	/**
	 * Add data by list
	 * 
	 * @param mlistvideoList
	 */
	public void setContentList(List<Content> mlistvideoList) {
		// A null argument is ignored; to replace the contents, call removeAllItem first.
		if (mlistvideoList != null) {
			if (contentList == null)
				contentList = new ArrayList<Content>();
			for (Content content : mlistvideoList) {
				contentList.add(content);
			}
		}
	}
	
	public List<Content> getContentList() {
		return contentList;
	}
	
	public void removeAllItem() {
		if (contentList != null) {
			contentList.clear();
		}
	}

	@Override
	public int getCount() {
		return (contentList != null) ? contentList.size() : 0;
	}

	@Override
	public Content getItem(int position) {
		// Typed as Content so callers need no cast; returns null while no list has been set.
		return (contentList == null) ? null : contentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;

		// Any exception while inflating or binding is swallowed and the row returned as is. If
		// inflate itself throws on a new row, view is still null and null is returned.
		try {
			if (convertView == null) {
				holder = new ViewHolder();
				try {
					view = inflater.inflate(R.layout.news_list_item, null);
					holder.title = (TextView) view
							.findViewById(R.id.news_title);
					holder.intro = (TextView) view
							.findViewById(R.id.news_summary);
					holder.imageView = (ImageView) view
							.findViewById(R.id.news_image_view);

					view.setTag(holder);
				} catch (Exception e) {
					return view;
				}
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Content content = contentList.get(position);
			holder.title.setText(content.getTITLE());
			holder.intro.setText(content.getINTRO());
			// The image URL is stored as the view's tag before the load for that same URL is
			// requested.
			holder.imageView.setTag(content.getIMG());
			System.out.println("====VideoListAdapter=========>"
					+ content.getIMG());
			holder.imageView.setAdjustViewBounds(true);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageLoader.DisplayImage(content.getIMG(), null, holder.imageView);
		} catch (Exception e) {
		}
		return view;
	}

	public void remove(Content etc) {
		if(contentList !=null){
			// Removal matches by equals and takes out only the first matching entry.
			contentList.remove(etc);
		}
	}

}
