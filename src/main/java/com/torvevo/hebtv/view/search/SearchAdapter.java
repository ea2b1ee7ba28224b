/*
 * Binds search-result Content items to news-style rows with an image, a title, a summary and a
 * video marker. setContentList keeps the first list it receives and appends every later batch to
 * it. clear and removeAllItem empty the data and refresh the view. Images load through the
 * imageLoader from ImageLoaderInterface with a first-display animation listener.
 */
package com.torvevo.hebtv.view.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.AnimateFirstDisplayListener;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.utils.ImageLoaderInterface;

import java.util.List;

public class SearchAdapter extends BaseAdapter implements ImageLoaderInterface {
	private LayoutInflater inflater;
	private List<Content> list = null;

	public SearchAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	/**
	 * The first non-null list is kept by reference, so later addAll calls grow the caller's
	 * original list object. A null argument is ignored.
	 */
	public void setContentList(List<Content> list) {
		if (list != null) {
			if (this.list == null) {
				this.list = list;
			} else {
				this.list.addAll(list);
			}
		}
	}

	public void clear() {
		if (list != null) {
			list.clear();
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId assume a list is present and the position is in range, which
		// getCount enforces by returning 0 when no list is set.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the Content's own id rather than the row position.
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view without a ViewHolder tag yields null here, so it is inflated again just
		// like a missing view.
		ViewHolder holder = convertView == null ? null : (ViewHolder) convertView
				.getTag();
		if (holder == null) {
			convertView = inflater.inflate(R.layout.news_list_item, null);
			holder = new ViewHolder();
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_image_icon_video);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.news_image_view);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.news_title);
			holder.introduce = (TextView) convertView
					.findViewById(R.id.news_summary);
			convertView.setTag(holder);
		}
		Content c = (Content) getItem(position);
		holder.imageView.setVisibility(View.VISIBLE);
		// Tags the ImageView with the URL being shown for this row.
		holder.imageView.setTag(c.getImg_url());
		holder.imageView.setAdjustViewBounds(true);
		holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// 显示图片的配置
		imageLoader.displayImage(c.getImg_url(), holder.imageView, options,
				new AnimateFirstDisplayListener());
		holder.titleView.setText(c.getTitle());
		holder.introduce.setText(c.getIntroduce());
		// type 3 items get the video icon
		if (c.getType() == 3) {
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			holder.iconView.setVisibility(View.GONE);
		}
		return convertView;
	}

	public final class ViewHolder {
		public ImageView imageView;
		public TextView titleView;
		public TextView introduce;
		public ImageView iconView;

	}

	/**
	 * Unlike clear, this notifies the view even when no list has been set yet.
	 */
	public void removeAllItem() {
		if (this.list != null) {
			this.list.clear();
		}
		this.notifyDataSetChanged();
	}
}
