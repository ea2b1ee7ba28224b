/*
 * Pages through recommended Content items, each page showing the item's image and, when present,
 * its title. The Content is stored as the image view's tag, and one shared click listener is
 * attached to every image, so the listener reads the clicked item from the view's tag. The
 * listener is read when a page is built, so it reaches only pages built after it was set.
 */
package com.torvevo.hebtv.view.news.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.utils.ImageLoaderInterface;

import java.util.List;

public class RecommendPagerAdapter extends PagerAdapter  implements ImageLoaderInterface{

	private LayoutInflater inflaterLinLayout;
	private List<Content> listRecommendContent;
	private View.OnClickListener ivOnClickListener;
	private Context mContext;
	
	public RecommendPagerAdapter(Context mContext) {
		super();
		inflaterLinLayout = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = mContext;
	}

	public void setListRecommendContent(List<Content> listRecommendContent) {
		this.listRecommendContent = listRecommendContent;
	}

	public void setIvOnClickListener(View.OnClickListener ivOnClickListener) {
		this.ivOnClickListener = ivOnClickListener;
	}

	@Override
	public int getCount() {
		// A null or empty list yields no pages.
		if (listRecommendContent != null && listRecommendContent.size() > 0) {
			return listRecommendContent.size();
		}
		return 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works here because instantiateItem returns the page view itself as the key
		// object.
		return view == object;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = inflaterLinLayout.inflate(R.layout.recommend_viewpage_title_layout, null);
		// The view is added before binding, so the returned page is always in the container.
		container.addView(v);
		try {
			Content content = listRecommendContent.get(position);
			ImageView imageAware = (ImageView) v.findViewById(R.id.recommend_image);
			TextView tvRecommedTitle = (TextView) v.findViewById(R.id.recommend_title);
			imageLoader.displayImage(content.getImg_url(), imageAware, optionsrecommed);
			String title = content.getTitle();
			if (!TextUtils.isEmpty(title)) {
				// The title view is only made visible here; for an empty title it keeps the
				// layout's own visibility.
				tvRecommedTitle.setVisibility(View.VISIBLE);
				tvRecommedTitle.setText(title);
			}
			imageAware.setTag(content);
			imageAware.setOnClickListener(ivOnClickListener);
		} catch (Exception e) {
			// An index outside the list or a failed lookup leaves a blank page in the container
			// and logs the error.
			Log.e("RecommendPagerAdapter", "Failed to bind recommended page " + position, e);
		}
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		try {
			container.removeView((View) object);// 删除页卡
		} catch (Exception e) {
			
		}
	
	}
	public void cleartRecommendContentData(){
		// Clears the list object that was passed in, since the adapter holds that same reference;
		// the pager is not notified.
		if (listRecommendContent!=null) {
			listRecommendContent.clear();
		}
	}
}
