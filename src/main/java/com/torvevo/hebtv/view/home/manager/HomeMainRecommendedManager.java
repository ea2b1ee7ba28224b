/*
 * Owns the home list's auto-sliding banner: the pager from include_recommended_viewpager, bound to
 * its CirclePageIndicator at construction. setRecommendedList installs a new adapter on every
 * call. refresh and stop pass straight through to the pager.
 */
package com.torvevo.hebtv.view.home.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.utils.ImageLoaderInterface;
import com.torvevo.hebtv.view.home.adapter.HomeRecommendedAdapter;
import com.torvevo.hebtv.widget.AutoSlipViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class HomeMainRecommendedManager implements ImageLoaderInterface {
	
	private Context context;
	private LayoutInflater inflater;
	private RelativeLayout recommendedLayout;
	private AutoSlipViewPager viewPager;
	private CirclePageIndicator indicator;
	private HomeRecommendedAdapter adapter;
	
	public HomeMainRecommendedManager(LayoutInflater inflater, Context context) {
		this.context = context;
		this.inflater = inflater;
		this.recommendedLayout = (RelativeLayout) 
				inflater.inflate(R.layout.include_recommended_viewpager, null);
		this.indicator = (CirclePageIndicator) 
				this.recommendedLayout.findViewById(R.id.recommended_indicator);
		this.viewPager = (AutoSlipViewPager) this.recommendedLayout.findViewById(R.id.recommended_viewpager);
		this.viewPager.bindIndicator(this.indicator);
	}
	
	public RelativeLayout getRecommendedLayout() {
		return recommendedLayout;
	}
	
	public void setRecommendedList(ArrayList<Content> recommendedList) {
		// A null list is treated as empty, so the pager always receives an adapter.
		if (recommendedList == null)
			recommendedList = new ArrayList<Content>();
		adapter = new HomeRecommendedAdapter(inflater, context);
		adapter.setContentList(recommendedList);
		viewPager.setAdapter(adapter);
		// The offscreen limit equals the page count, so all banner pages are kept alive rather
		// than rebuilt while sliding.
		viewPager.setOffscreenPageLimit(recommendedList.size());
	}
	
	public void refresh() {
		if(viewPager != null)
			viewPager.refresh();
	}
	
	public void stop() {
		if(viewPager != null)
			viewPager.stop();
	}
}
