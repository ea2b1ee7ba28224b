/*
 * Shows the same rows as a plain content list, with an optional header view. While mTopView is set
 * and VISIBLE, it takes row 0 and every item moves down one row. getCount, getItem and getView
 * each repeat the same visibility check, so the header must not change visibility between a
 * data-set notification and the next layout. Images load through the shared imageLoader with the
 * options from ImageLoaderInterface. List changes do not notify the view.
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
import com.torvevo.hebtv.utils.ImageLoaderInterface;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class NewsContentBaseAdapter extends BaseAdapter implements ImageLoaderInterface{
	private FinalBitmap finalBitMap = null;
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Content> mlist;
	private View mTopView;
	
	
	
	/**
	 * The header is only read when rows are counted or drawn, so a later change appears after
	 * notifyDataSetChanged.
	 */
	public void setmTopView(View mTopView) {
		this.mTopView = mTopView;
	}



	public NewsContentBaseAdapter(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		finalBitMap = FinalBitmap.create(mContext);
	}
	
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
		int size = 0;
		if(mlist==null){
			return size;
		}
		size =  mlist.size();
		// For example, 5 items with a visible header give 6 rows, and a hidden or null header
		// gives 5. A null list gives 0 rows even when the header is visible.
		if(mTopView!=null&&mTopView.getVisibility()==View.VISIBLE){
			size = mlist.size()+1;
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		// Shifted under the same check as getCount and getView; the top view row holds no item.
		if(mTopView!=null&&mTopView.getVisibility()==View.VISIBLE){
			if(position==0){
				return null;
			}
			position = position -1;
		}
		return mlist.get(position);
	}

	@Override
	public boolean isEnabled(int position) {
		// Returns false for the header row, whose getItem is null, so that row is not clickable as
		// an item.
		return getItem(position) != null;
	}

	@Override
	public long getItemId(int position) {
		if(mlist==null) {
			return 0;
		}
		// Ids are raw row positions, so with a header the id is one more than the item index.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(mTopView!=null&&mTopView.getVisibility()==View.VISIBLE){
			if(position==0){
				return mTopView;
			}else {
				// For example, with a visible header, row 3 shows list item 2.
				position = position-1;
			}
		} 
		
		Content news = mlist.get(position);
		ViewHolder holder;
		// A recycled header has no ViewHolder tag, so it is never reused as an item row; a fresh
		// row is inflated instead.
		if (convertView == null||convertView==mTopView) {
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
		imageLoader.displayImage(news.getImg_url(), holder.ivImage,options);
		int i=news.getType();
		if(3==i){
			holder.typeIcon.setVisibility(View.VISIBLE);
		} else {
			holder.typeIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

	public static Bitmap convertDrawableBitmapSimple(Drawable mDrawable) {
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
