/*
 * Lists a section's entries on its expanded page, reusing recycled rows. Gallery sections use an
 * image-and-title row sized through LayoutHandler, and news sections use an image, title and
 * introduction row. Like the plain section adapter, it reads and appends to the section's own
 * content list, which the constructor makes non-null.
 */
package com.torvevo.hebtv.view.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.HomeMainSection;
import com.torvevo.hebtv.utils.ImageLoaderInterface;
import com.torvevo.hebtv.view.home.handler.LayoutHandler;

import java.util.ArrayList;

public class HomeSectionMoreListAdapter extends BaseAdapter implements
		ImageLoaderInterface {

	private HomeMainSection section;
	private LayoutInflater inflater;

	/**
	 * 类初始化
	 */
	public HomeSectionMoreListAdapter(HomeMainSection section,
			LayoutInflater inflater) {
		this.section = section;
		this.inflater = inflater;
		if (this.section.getContentList() == null) {
			this.clear();
		}
	}

	public void setContentList(ArrayList<Content> list) {
		this.section.getContentList().addAll(list);
	}

	public void clear() {
		this.section.setContentList(new ArrayList<Content>());
	}

	@Override
	public int getCount() {
		return section == null ? 0 : section.getContentList().size();
	}

	@Override
	public Object getItem(int position) {
		return section == null ? null : section.getContentList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			Content item = section.getContentList().get(position);

			// The layout depends on the section's type, not the entry's. All rows of one adapter
			// therefore share a layout, and a recycled row always matches it.
			if (section.getItemType() == Content.STYLE_TYPE_GALLERY) {
				if (convertView == null) {
					convertView = inflater.inflate(
							R.layout.content_list_gallery_item, null);
				}

				ImageView imgView = (ImageView) convertView
						.findViewById(R.id.content_list_gallery_imgview);
				TextView titleView = (TextView) convertView
						.findViewById(R.id.content_list_gallery_titleview);
				// Without a URL, any pending load is cancelled and the image cleared. This keeps a
				// recycled row from keeping the previous entry's picture, or from receiving it
				// later.
				if (item.getImg_url() != null
						&& !"".equals(item.getImg_url())) {
					imageLoader.displayImage(item.getImg_url(), imgView,
							options);
				} else {
					imageLoader.cancelDisplayTask(imgView);
					imgView.setImageDrawable(null);
				}
				// The size is applied on every bind, to new and recycled rows alike.
				LayoutHandler.setHeight((RelativeLayout) convertView, parent,
						16, 9, 0);
				titleView.setText(item.getTitle());
			}
			if (section.getItemType() == Content.STYLE_TYPE_NEWS) {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.home_list_news_item,
							null);
				}

				ImageView imgView = (ImageView) convertView
						.findViewById(R.id.home_list_news_item_imageview);
				TextView titleView = (TextView) convertView
						.findViewById(R.id.home_list_news_item_titleview);
				TextView introView = (TextView) convertView
						.findViewById(R.id.home_list_news_item_introview);
				// News rows hide the image instead of clearing it, and the next entry with a URL
				// makes it visible again.
				if (item.getImg_url() != null
						&& !"".equals(item.getImg_url())) {
					imgView.setVisibility(View.VISIBLE);
					imageLoader.displayImage(item.getImg_url(), imgView,options);
				}else{
					imgView.setVisibility(View.GONE);
				}

				titleView.setText(item.getTitle());
				introView.setText(item.getIntroduce());
			}

			// For a type other than gallery or news, convertView is returned as received and is
			// tagged only when non-null.
			if (convertView != null) {
				convertView.setTag(item);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
}
