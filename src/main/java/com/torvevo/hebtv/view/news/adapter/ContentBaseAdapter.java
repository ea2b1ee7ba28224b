/*
 * Lists Content items as news_list_item rows, each showing the title, an image loaded with
 * FinalBitmap and a video marker for type 3. The adapter holds one list, which setMlist and the
 * add and remove methods change in place. None of them calls notifyDataSetChanged, so callers must
 * do that after a change.
 */
package com.torvevo.hebtv.view.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Content;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ContentBaseAdapter extends BaseAdapter{
	private FinalBitmap finalBitMap = null;
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Content> mlist;
	
	public ContentBaseAdapter(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		finalBitMap = FinalBitmap.create(mContext);
	}
	
	/**
	 * The first call keeps the caller's list object itself; later calls append to it, so the first
	 * list passed in grows too.
	 */
	public void setMlist(List<Content> mlist) {
		if (this.mlist != null) {
			this.mlist.addAll(mlist);
		}else {
			this.mlist = mlist;
		}
	}
	
	public void addContent(Content content){
		if (mlist != null) {
			mlist.add(content);
		}
	}
	
	public void addContentList(List<Content> contents){
		if (mlist != null) {
			mlist.addAll(contents);
		}
	}
	
	public void removeContent(Content content){
		if (mlist != null) {
			mlist.remove(content);
		}
	}
	
	public void removeContentList(){
		if (mlist != null) {
			mlist.clear();
		}
	}
	
	@Override
	public int getCount() {
		// mlist is dereferenced here, so setMlist must run before the adapter is attached to a
		// list view.
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Content news = mlist.get(position);
		ViewHolder holder;
		// A new row inflates the layout once and caches its child views in a ViewHolder tag; a
		// recycled row reuses the tag and skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.news_list_item, null);
			holder.tvTitle = ((TextView) convertView.findViewById(R.id.news_title));
			holder.tvInfo = ((TextView) convertView.findViewById(R.id.news_summary));
			holder.ivImage = ((ImageView) convertView.findViewById(R.id.news_image_view));
			holder.typeIcon =  ((ImageView) convertView.findViewById(R.id.iv_image_icon_video));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvTitle.setText(news.getTitle());
		finalBitMap.display(holder.ivImage, news.getImg_url());
		int i=news.getType();
		// Visibility is set in both branches because a recycled row may still show the icon from
		// its previous item.
		if(3==i){
			holder.typeIcon.setVisibility(View.VISIBLE);
		} else {
			holder.typeIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

	public static Bitmap convertDrawableBitmapSimple(Drawable mDrawable) {
		// Only a BitmapDrawable is accepted; any other Drawable makes this cast throw
		// ClassCastException.
		BitmapDrawable bd = (BitmapDrawable) mDrawable;
		Bitmap bm = bd.getBitmap();
		return bm;
	}

	class ViewHolder {
		private ImageView ivImage;
		private TextView tvTitle;
		private TextView tvInfo;
		private ImageView typeIcon;
	}

}
