/*
 * Builds the home screen list from fixed rows around a variable run of sections. Position 0 is the
 * recommended carousel, position 1 the channel strip and the last position the report block; every
 * position between shows sectionList entry position minus 2. The three managers are created once
 * in the constructor and return their layouts for the fixed rows. Section rows get a new
 * HomeMainSectionManager on each bind, kept in sectionMgrs by position so the previous one can be
 * stopped. Row sizes are applied through LayoutHandler according to each section's item type.
 */
package com.torvevo.hebtv.view.home.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.HomeMainSection;
import com.torvevo.hebtv.view.home.handler.LayoutHandler;
import com.torvevo.hebtv.view.home.manager.HomeBaoLiaoManager;
import com.torvevo.hebtv.view.home.manager.HomeMainChannelManager;
import com.torvevo.hebtv.view.home.manager.HomeMainRecommendedManager;
import com.torvevo.hebtv.view.home.manager.HomeMainSectionManager;

import java.util.ArrayList;

public class HomeMainAdapter extends BaseAdapter {

	private ArrayList<HomeMainSection> sectionList;
	private LayoutInflater inflater;
	private Context context;
	private HomeMainRecommendedManager recommendedMgr;
	private HomeMainChannelManager channelMgr;
	private HomeBaoLiaoManager blMgr;
	/** The manager of each section row's current view. */
	private SparseArray<HomeMainSectionManager> sectionMgrs = new SparseArray<HomeMainSectionManager>();

	/**
	 * Extra padding given only to the last row, as passed to the constructor.
	 */
	private int bottomDistance = 0;
	private View.OnClickListener channelAddListener;

	/**
	 * 类初始化
	 * 
	 * @param context
	 */
	public HomeMainAdapter(LayoutInflater inflater, Context context,
			int bottomDistance, int width) {
		System.out.println("HomeMainAdapter bottomDistance = "
				+ bottomDistance);
		this.bottomDistance = bottomDistance;
		this.context = context;
		this.inflater = inflater;

		blMgr = new HomeBaoLiaoManager(this.inflater, this.context);
		recommendedMgr = new HomeMainRecommendedManager(this.inflater,
				this.context);
		channelMgr = new HomeMainChannelManager(this.inflater, this.context,
				width);
		if (channelAddListener != null) {
			channelMgr.setChannelAddListener(channelAddListener);
		}

		// Must run after recommendedMgr exists, since clear() resets its list as well as the
		// sections.
		this.clear();

	}

	/**
	 * Stores the listener and forwards it to the channel manager, which the constructor always
	 * creates before this method can be reached.
	 */
	public void setChannelAddListener(View.OnClickListener channelAddListener) {
		this.channelAddListener = channelAddListener;
		if (channelMgr != null) {
			channelMgr.setChannelAddListener(this.channelAddListener);
		}
	}

	/**
	 * Keeps the caller's list by reference. The adapter itself does not notify the list view of
	 * the change.
	 */
	public void setSectionList(ArrayList<HomeMainSection> homeMainSectionList) {
		this.sectionList = homeMainSectionList;
	}

	public void clear() {
		this.sectionList = new ArrayList<HomeMainSection>();
		recommendedMgr.setRecommendedList(new ArrayList<Content>());

	}

	public void setRecommendedList(ArrayList<Content> list) {
		recommendedMgr.setRecommendedList(list);
	}

	public HomeMainRecommendedManager getRecommendedManager() {
		return this.recommendedMgr;
	}

	public HomeMainChannelManager getChannelManager() {
		return channelMgr;
	}

	public HomeBaoLiaoManager getBaoLiaoManager() {
		return this.blMgr;
	}

	@Override
	public int getCount() {
		// Three fixed rows plus one per section. With 4 sections the count is 7: sections fill
		// positions 2 to 5 and position 6 is the report block.
		return sectionList == null ? 3 : sectionList.size() + 3;
	}

	@Override
	public Object getItem(int position) {
		// Only section rows yield an item, and positions 0, 1 and the last one return null. With 4
		// sections, position 5 gives sectionList.get(3) and position 6 gives null.
		return sectionList == null
				? null
				: (position >= 2 && position <= sectionList.size() + 1)
						? sectionList.get(position - 2)
						: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			if (position == 0) {
				// While visible, the carousel row is sized through LayoutHandler with 16 and 9.
				// When hidden it gets zeros and its manager is stopped.
				if (recommendedMgr.getRecommendedLayout().getVisibility() == View.VISIBLE) {
					LayoutHandler.setHeight(
							recommendedMgr.getRecommendedLayout(), parent, 16,
							9, 0);
				} else {
					LayoutHandler.setHeight(
							recommendedMgr.getRecommendedLayout(), parent, 0,
							0, 0);
					recommendedMgr.stop();
				}
				return recommendedMgr.getRecommendedLayout();
			} else if (position == 1) {
				return channelMgr.getChannelLayout(parent);
			} else if (position == this.getCount() - 1) {
				int padding = 0;
				if (position == this.getCount() - 1) {
					padding = bottomDistance;
				}
				// The report block is the last row, so it receives bottomDistance as padding.
				return blMgr.getLayout(padding);
			} else {
				HomeMainSection section = sectionList.get(position - 2);
				int padding = 0;

				if (position == this.getCount() - 1) {
					padding = bottomDistance;
				}

				// A new section view is built on every call. The incoming convertView is not
				// reused; the row's previous manager is stopped so its ad rotation ends.
				if (sectionMgrs.get(position) != null) {
					sectionMgrs.get(position).stop();
				}
				sectionMgrs.put(position, new HomeMainSectionManager());
				convertView = sectionMgrs.get(position).getSectionView(
						section, inflater, parent, context, padding);
				// Type-specific sizing follows. The casts need the ad row's root to be a
				// RelativeLayout, and topic and gallery rows to contain the named container and
				// grid. A mismatch throws and is caught below.
				if (section.getItemType() == Content.STYLE_TYPE_AD) {
					LayoutHandler.setHeight(
							(RelativeLayout) convertView,
							parent, 30, 11, padding);
				}

				if (section.getItemType() == Content.STYLE_TYPE_TOPIC) {
					LayoutHandler.setTopicHeight(
							(RelativeLayout) convertView.findViewById(
									R.id.home_list_topic_section_container),
							parent, 16, 9, padding);
				}

				if (section.getItemType() == Content.STYLE_TYPE_GALLERY) {
					LayoutHandler.setHeight(
							(GridView) convertView.findViewById(
									R.id.home_list_gallery_section_gridview),
							parent, 8, 3);
				}
			}

		} catch (Exception e) {
			// Failures are only logged. For a section row the returned view is whatever was
			// assigned before the failure, possibly the recycled convertView.
			e.printStackTrace();
		}

		return convertView;
	}

	public class Holder {
		HomeMainSection data;
	}
}
