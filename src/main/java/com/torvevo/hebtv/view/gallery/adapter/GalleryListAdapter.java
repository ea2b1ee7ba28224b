/*
 * Turns a list of Content items into list rows that show a title and an image, and reuses inflated
 * rows through a Holder stored as each row's tag. setContentList appends items to the held list.
 * clear empties that list and drops the reference. While no list is held, the count, item and id
 * methods report zero or null.
 */
package com.torvevo.hebtv.view.gallery.adapter;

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

public class GalleryListAdapter extends BaseAdapter implements
		ImageLoaderInterface {
	private Context mContext;
	private LayoutInflater inflater;
	private List<Content> mListContent;

	public GalleryListAdapter(LayoutInflater inflater, Context mContext) {
		super();
		this.inflater = inflater;
		this.mContext = mContext;
		this.mListContent = new ArrayList<Content>();
	}

	/**
	 * When a list is held, the items are appended to it. After clear() has run, the list passed in
	 * becomes the backing list itself, so later appends go into the caller's list.
	 */
	public void setContentList(List<Content> listContent) {
		if (mListContent == null) {
			mListContent = listContent;
		} else {
			mListContent.addAll(listContent);
		}
	}

	@Override
	public int getCount() {
		return mListContent == null ? 0 : mListContent.size();
	}

	@Override
	public Object getItem(int position) {
		return mListContent == null ? null : mListContent.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mListContent == null ? 0 : position;
	}

	public class Holder {
		public ImageView imgView;
		public TextView titleView;
		public TextView timeView;
		public TextView commentNumView;
		public Content value;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		Content value = mListContent.get(position);
		int viewResourceId;
		int imgId;
		int titileId;

		viewResourceId = R.layout.content_list_gallery_item;
		imgId = R.id.content_list_gallery_imgview;
		titileId = R.id.content_list_gallery_titleview;

		// Only a freshly inflated row looks up its child views. A recycled row gets its Holder
		// back from the tag set here.
		if (convertView == null) {
			convertView = inflater.inflate(viewResourceId, null);
			holder = new Holder();
			holder.imgView = (ImageView) convertView.findViewById(imgId);
			holder.titleView = (TextView) convertView.findViewById(titileId);
			convertView.setTag(holder);
		} else {
			// convertView != null
			holder = (Holder) convertView.getTag();
		}

		holder.value = value;
		holder.titleView.setText(value.getTitle());
		imageLoader.displayImage(value.getImg_url(), holder.imgView,
				optionsrecommed);
		// Sizes the image to a 16:9 box from the parent width minus 20 pixels, using integer
		// division. For example, a width of 1080 gives 1060 / 16 = 66, and 66 * 9 = 594.
		holder.imgView.getLayoutParams().height = (parent.getWidth() - 20) / 16 * 9;
		return convertView;
	}

	public void clear() {
		if (mListContent != null) {
			// Removing every element also empties a list that came in through setContentList.
			// Dropping the reference afterwards makes getCount return 0.
			mListContent.removeAll(mListContent);
			mListContent = null;
		}
	}
}
