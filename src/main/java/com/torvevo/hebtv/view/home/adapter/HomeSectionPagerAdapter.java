/*
 * Supplies the pages of a swipeable section row, building all of them in the constructor from the
 * section's content list. Topic sections get a titled image page and every other type gets an
 * image-only ad page. Each page carries its Content as its tag and shares the caller's click
 * listener, so the listener reads the tag to learn which entry was tapped.
 */
package com.torvevo.hebtv.view.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.HomeMainSection;
import com.torvevo.hebtv.utils.ImageLoaderInterface;

import java.util.ArrayList;

public class HomeSectionPagerAdapter extends PagerAdapter implements
		ImageLoaderInterface {

	private ArrayList<RelativeLayout> list = new ArrayList<RelativeLayout>();

	/**
	 * 
	 * 类初始化
	 */
	public HomeSectionPagerAdapter(HomeMainSection section,
			LayoutInflater inflater,View.OnClickListener clickListener) {

		// The section's content list must be non-null here, because it is read without a check.
		for (int i = 0; i < section.getContentList().size(); i++) {
			Content item = section.getContentList().get(i);
			RelativeLayout rlItem;
			if (section.getItemType() == Content.STYLE_TYPE_TOPIC) {
				rlItem = (RelativeLayout) inflater.inflate(
						R.layout.home_list_topic_item, null);
				ImageView imgView = (ImageView) rlItem
						.findViewById(R.id.home_list_topic_item_imageview);
				TextView titleView = (TextView) rlItem
						.findViewById(R.id.home_list_topic_item_textview);
				titleView.setText(item.getTitle());
				imageLoader.displayImage(item.getImg_url(), imgView, optionsrecommed);
			} else {
				rlItem = (RelativeLayout) inflater.inflate(
						R.layout.home_list_ad_item, null);
				ImageView imgView = (ImageView) rlItem
						.findViewById(R.id.home_list_ad_item_imageview);
				imageLoader
						.displayImage(item.getImg_url(), imgView, optionsrecommed);
			}
			rlItem.setTag(item);
			rlItem.setOnClickListener(clickListener);
			list.add(rlItem);
		}

	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the pre-built view for this position, which is the same object instantiateItem
		// returned.
		container.removeView(list.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Pages are never rebuilt, so a position always maps to the same view instance.
		container.addView(list.get(position));
		return list.get(position);
	}

}
