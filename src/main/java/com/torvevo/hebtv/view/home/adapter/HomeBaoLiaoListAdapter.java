/*
 * Feeds a list view with report entries, one row per ContentBaoliao, filled from the row layout's
 * text and image views. The backing list can be replaced, appended to or dropped through the
 * public methods, and getCount, getItem and getView read it as it stands whenever the list asks.
 * Rows are recycled, so getView sets every view's visibility on both branches and nothing carries
 * over from an earlier entry. Images load through the imageLoader and options supplied by
 * ImageLoaderInterface.
 */
package com.torvevo.hebtv.view.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.utils.ImageLoaderInterface;
import com.torvevo.hebtv.view.baoliao.bean.ContentBaoliao;

import java.util.ArrayList;
import java.util.List;

public class HomeBaoLiaoListAdapter extends BaseAdapter implements
		ImageLoaderInterface {

	/**
	 * Backing rows. This is null until data arrives, and getCount treats null as zero rows.
	 */
	private List<ContentBaoliao> list;
	private LayoutInflater inflater;

	/**
	 * 类初始化
	 */
	public HomeBaoLiaoListAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
		clear();

	}

	public void setContentList(List<ContentBaoliao> list) {
		this.list = list;
	}

	/**
	 * When nothing is held yet, the given list itself becomes the backing list, so later appends
	 * through this adapter also grow the caller's list. Otherwise its entries are added after the
	 * current ones.
	 */
	public void setMoreContentList(ArrayList<ContentBaoliao> list) {
		if (this.list == null) {
			this.list = list;
		} else {
			this.list.addAll(list);
		}

	}

	/**
	 * Drops the reference rather than emptying the list, so a list handed in earlier by a caller
	 * is left intact.
	 */
	public void clear() {
		this.list = null;
	}

	/**
	 * Copies entries one by one into the backing list, first creating an empty ArrayList if none
	 * is held. A null argument changes nothing.
	 */
	public void addData(List<ContentBaoliao> listnews) {
		if (listnews != null) {
			if (list == null) {
				list = new ArrayList<ContentBaoliao>();
			}
			for (ContentBaoliao contentBaoliao : listnews) {
				list.add(contentBaoliao);
			}
		}
	}

	/**
	 * Empties the held list in place, unlike clear(), so a list shared with a caller is emptied
	 * too.
	 */
	public void clearData() {
		if (list != null) {
			list.clear();
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			ContentBaoliao item = list.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.home_list_baoliao_item,
						null);
			}

			// The entry is stored on the row so a click handler can read it back from the view.
			convertView.setTag(item);

			ImageView imgView = (ImageView) convertView
					.findViewById(R.id.home_list_baoliao_item_imageview);
			TextView titleView = (TextView) convertView
					.findViewById(R.id.home_list_baoliao_item_titleview);
			TextView disclosememberview = (TextView) convertView
					.findViewById(R.id.home_list_baoliao_item_disclosememberview);
			TextView createdview = (TextView) convertView
					.findViewById(R.id.home_list_baoliao_item_createdview);
			TextView passagerview = (TextView) convertView
					.findViewById(R.id.home_list_baoliao_item_passagerview);
			TextView editorview = (TextView) convertView
					.findViewById(R.id.home_list_baoliao_item_editoriew);
			// An identity equal to the literal compared here goes into the editor label and hides
			// the passenger label. Any other value, null included, goes the other way.
			if ("记者".equals(item.getIdentity())) {

				passagerview.setVisibility(View.GONE);
				editorview.setVisibility(View.VISIBLE);
				editorview.setText(item.getIdentity());
			} else {
				passagerview.setVisibility(View.VISIBLE);
				editorview.setVisibility(View.GONE);
				passagerview.setText(item.getIdentity());
			}

			// A null or empty image URL hides the picture. Otherwise the picture is shown again,
			// which a recycled row needs if it was hidden for an earlier entry.
			if (TextUtils.isEmpty(item.getImgUrl())) {
				imgView.setVisibility(View.GONE);
			} else {
				imgView.setVisibility(View.VISIBLE);
				imageLoader.displayImage(item.getImgUrl(), imgView, options);
			}

			titleView.setText(item.getTitle());
			disclosememberview.setText(item.getUsername());
			createdview.setText(item.getTime());
			if (!TextUtils.isEmpty(item.getVideoUrl())) {
				// The video and audio fields are parsed as integers, and any non-zero value shows
				// the icon. Text that is not a number hides the icon.
				if (isNonZero(item.getVideoUrl())) {
					((ImageView) convertView
							.findViewById(R.id.home_list_baoliao_item_videoicon))
							.setVisibility(View.VISIBLE);
				} else {
					((ImageView) convertView
							.findViewById(R.id.home_list_baoliao_item_videoicon))
							.setVisibility(View.GONE);
				}
			} else {
				((ImageView) convertView
						.findViewById(R.id.home_list_baoliao_item_videoicon))
						.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(item.getAudioUrl())) {
				if (isNonZero(item.getAudioUrl())) {
					((ImageView) convertView
							.findViewById(R.id.home_list_baoliao_item_audioicon))
							.setVisibility(View.VISIBLE);
				} else {
					((ImageView) convertView
							.findViewById(R.id.home_list_baoliao_item_audioicon))
							.setVisibility(View.GONE);
				}
			} else {
				((ImageView) convertView
						.findViewById(R.id.home_list_baoliao_item_audioicon))
						.setVisibility(View.GONE);
			}
			if (item.haspicFile()) {
				((ImageView) convertView
						.findViewById(R.id.home_list_baoliao_item_imgicon))
						.setVisibility(View.VISIBLE);
			} else {
				((ImageView) convertView
						.findViewById(R.id.home_list_baoliao_item_imgicon))
						.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			// Any failure while binding, such as a position past the end, is only logged. The row
			// is returned as far as it was filled, which may be a recycled view still showing
			// older data.
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Examples: "3" and "-1" give true and "0" gives false. "abc", "1.5" and a number past the int
	 * range such as "3000000000" throw inside parseInt and give false.
	 */
	private static boolean isNonZero(String value) {
		try {
			return Integer.parseInt(value) != 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
