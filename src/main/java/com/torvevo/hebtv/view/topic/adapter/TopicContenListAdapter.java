/*
 * Adapts a list of Content items into news rows, with an optional header view that takes position
 * 0 while it is VISIBLE. getCount, getItem and getView each shift positions down by one when the
 * header shows, so the data index is always the list position minus the header row. getItem
 * returns null for the header, and isEnabled uses that to make the header row unclickable. Data is
 * appended batch by batch through setmListcotent and emptied with clearContentData. Rows are
 * inflated from news_list_item and reused through a ViewHolder kept in each row's tag.
 */
package com.torvevo.hebtv.view.topic.adapter;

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

import java.util.ArrayList;
import java.util.List;

public class TopicContenListAdapter extends BaseAdapter implements
		ImageLoaderInterface {

	/**
	 * Starts as an empty list, so setmListcotent appends to it; to replace the contents, call
	 * clearContentData first.
	 */
	private List<Content> mListcotent = new ArrayList<Content>();
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Optional header row; it counts as a row only while its visibility is VISIBLE, so hiding it
	 * shifts every item up by one.
	 */
	private View mTopView;

	public void setmTopView(View mTopView) {
		this.mTopView = mTopView;
	}

	public TopicContenListAdapter(Context context, LayoutInflater inflater) {
		this.mContext = context;
		this.mInflater = inflater;
	}

	/**
	 * Appends rather than replaces: two calls with 10 items each leave 20 items.
	 */
	public void setmListcotent(List<Content> mlistcotent) {
		if (this.mListcotent == null) {
			mListcotent = mlistcotent;
		} else {
			this.mListcotent.addAll(mlistcotent);
		}
	}

	@Override
	public int getCount() {
		if (mListcotent == null) {
			return 0;
		}
		// With 5 items and a visible header this returns 6; with the header GONE or unset it
		// returns 5.
		int size = mListcotent.size();
		if (mTopView != null) {
			if (mTopView.getVisibility() == View.VISIBLE) {
				size = mListcotent.size() + 1;
			}
		}

		return size;
	}

	@Override
	public Object getItem(int listPosition) {
		int position = listPosition;
		if (mTopView != null && mTopView.getVisibility() == View.VISIBLE) {
			// the top view row holds no item
			if (listPosition == 0) {
				return null;
			}
			position = listPosition - 1;
		}
		// With the header visible, list position 3 reads item 2 of the data.
		return mListcotent.get(position);
	}

	@Override
	public boolean isEnabled(int position) {
		// Only the header row yields null, so only the header is disabled.
		return getItem(position) != null;
	}

	@Override
	public long getItemId(int listPosition) {
		if (mListcotent == null) {
			return 0;
		} else {
			// The id is the list position itself, header row included.
			return listPosition;
		}
	}

	@Override
	public View getView(int listPosition, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		int position = listPosition;
		if (mTopView != null) {
			if (mTopView.getVisibility() == View.VISIBLE) {
				if (listPosition == 0) {
					return mTopView;
				} else {
					position = listPosition - 1;
				}
			}
		}

		Content content = mListcotent.get(position);
		// The header has no ViewHolder tag, so it is never reused as a news row even when the list
		// passes it back as convertView.
		if (convertView != null && convertView != mTopView) {
			mViewHolder = (ViewHolder) convertView.getTag();
		} else {
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.news_list_item, null);
			mViewHolder.mTitle = (TextView) convertView
					.findViewById(R.id.news_title);
			mViewHolder.mtvIntroduce = (TextView) convertView
					.findViewById(R.id.news_summary);
			mViewHolder.ivImageView = (ImageView) convertView.findViewById(R.id.news_image_view);
			mViewHolder.ivType = (ImageView) convertView.findViewById(R.id.iv_image_icon_video);
			convertView.setTag(mViewHolder);
		}
		// Type 3 shows the iv_image_icon_video icon; every other type hides it, which also clears
		// the icon on a reused row.
		if(content.getType() == 3){
			mViewHolder.ivType.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.ivType.setVisibility(View.GONE);
		}
		mViewHolder.mTitle.setText(content.getTitle());
		// imageLoader and options come from ImageLoaderInterface, since BaseAdapter declares
		// neither.
		imageLoader.displayImage(content.getImg_url(), mViewHolder.ivImageView,
				options);
		mViewHolder.mtvIntroduce.setText(content.getIntroduce());
		return convertView;
	}

	class ViewHolder {
		public ImageView ivImageView, ivType;
		public TextView mTitle, mtvIntroduce;

	}

	/**
	 * Clears in place; neither this nor setmListcotent calls notifyDataSetChanged, so the caller
	 * must do that after changing data.
	 */
	public void clearContentData() {
		if (mListcotent != null) {
			mListcotent.clear();
		}
	}
}
