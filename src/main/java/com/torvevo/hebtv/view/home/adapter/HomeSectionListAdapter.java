/*
 * Binds the content entries of one home section to a list, building each row through a new
 * HomeMainContentManager chosen by the section's item type. The section's own content list is the
 * backing store, so appends made here change the section object shared with whoever passed it in.
 */
package com.torvevo.hebtv.view.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.HomeMainSection;
import com.torvevo.hebtv.view.home.manager.HomeMainContentManager;

import java.util.ArrayList;

public class HomeSectionListAdapter extends BaseAdapter {

	private HomeMainSection section;
	private LayoutInflater inflater;

	/**
	 * 类初始化
	 */
	public HomeSectionListAdapter(HomeMainSection section,
			LayoutInflater inflater) {
		this.section = section;
		this.inflater = inflater;

		// Guarantees a non-null content list, so getCount and setContentList can use it without
		// checks.
		if (this.section.getContentList() == null) {
			this.clear();
		}
	}

	public void setContentList(ArrayList<Content> list) {
		// Appends to the section's list rather than replacing it. A null argument throws in
		// addAll.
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

			// A new view is built on each call and the recycled convertView is discarded. The type
			// comes from the section, so every row of one adapter uses the same builder. For a
			// type not listed here, convertView is returned untouched and may be null.
			if (section.getItemType() == Content.STYLE_TYPE_AD) {
				convertView = (new HomeMainContentManager(item, inflater))
						.createAdContentView(parent);
			}
			if (section.getItemType() == Content.STYLE_TYPE_GALLERY) {

				convertView = (new HomeMainContentManager(item, inflater))
						.createGalleryContentView(parent);
			}

			if (section.getItemType() == Content.STYLE_TYPE_NEWS) {

				convertView = (new HomeMainContentManager(item, inflater))
						.createNewsContentView(parent);
			}

			if (section.getItemType() == Content.STYLE_TYPE_TOPIC) {

				convertView = (new HomeMainContentManager(item, inflater))
						.createTopicContentView(parent);
			}

			if (section.getItemType() == Content.STYLE_TYPE_VIDEO) {
				convertView = (new HomeMainContentManager(item, inflater))
						.createVideoContentView(parent);
			}

			if (convertView != null) {
				convertView.setTag(item);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
}
