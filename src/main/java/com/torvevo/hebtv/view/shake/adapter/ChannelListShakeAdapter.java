/*
 * Feeds a list of Channel objects into an Android list view for the shake screen, one row per
 * channel with a title, a left image and a shake button. The caller sets the list with
 * setMlistContent and the button listener with setmClickListener. getView attaches each row's
 * Channel to its shake button as a tag, so the one shared listener can tell which channel was
 * tapped.
 */
package com.torvevo.hebtv.view.shake.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Channel;
import com.torvevo.hebtv.utils.ImageLoaderInterface;

import java.util.List;

/**
 * 摇一摇频道列表的适配器
 *
 */
public class ChannelListShakeAdapter extends BaseAdapter implements
		ImageLoaderInterface  {

	private List<Channel> mlistContent;
	private Context mContext;
	private LayoutInflater mInflater;
	private View.OnClickListener mClickListener;

	public ChannelListShakeAdapter(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Keeps the caller's list itself rather than a copy; every count and row request reads from
	 * it.
	 */
	public void setMlistContent(List<Channel> mlistContent) {
		this.mlistContent = mlistContent;
	}
	public View.OnClickListener getmClickListener() {
		return mClickListener;
	}

	/**
	 * One listener is shared by every row's shake button, and getView reads it each time it fills
	 * a row.
	 */
	public void setmClickListener(View.OnClickListener mClickListener) {
		this.mClickListener = mClickListener;
	}

	@Override
	public int getCount() {
		// When Channel.isListNull reports no usable list, the view sees zero rows and does not ask
		// getView for any.
		return Channel.isListNull(mlistContent) ? 0 : mlistContent.size();
	}

	@Override
	public Object getItem(int position) {
		return Channel.isListNull(mlistContent) ? null : mlistContent
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return Channel.isListNull(mlistContent) ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		try {
			final Channel content = mlistContent.get(position);
			ViewHolder mHolder = null;
			// A recycled row reuses the ViewHolder kept in its tag, so the findViewById lookups
			// run only when a row is first inflated.
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.channle_list_shake_item_layout, null);
				mHolder.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_title_name);
				mHolder.ivImageLeft = (ImageView) convertView
						.findViewById(R.id.iv_item_left);
				mHolder.ivShake = (ImageView) convertView.findViewById(R.id.iv_shake);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			
			// the shake button carries its channel for the click listener
			mHolder.ivShake.setTag(content);
			// The tag and listener are set again on every call because a recycled button may still
			// carry the previous row's channel.
			mHolder.ivShake.setOnClickListener(mClickListener);
			mHolder.tvTitle.setText(content.getChannelName());
			// imageLoader and optionshake are not declared in this class and come through
			// ImageLoaderInterface; the channel's image URL is loaded into the left view.
			imageLoader.displayImage(content.getImgUrl(),
					mHolder.ivImageLeft, optionshake);
		} catch (Exception e) {

		}
		return convertView;
	}

	/**
	 * Caches a row's child views so they can be stored as the row's tag.
	 */
	class ViewHolder {
		private ImageView ivImageLeft;
		private TextView tvTitle;// 标题
		private TextView tvTime;
		private ImageView ivShake;
	}

}
