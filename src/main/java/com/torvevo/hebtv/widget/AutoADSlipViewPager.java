package com.torvevo.hebtv.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The advert and topic pager of the home feed: auto-slides like AutoSlipViewPager unless setAutoPlay(false). */
public class AutoADSlipViewPager extends AutoSlipViewPager {
	private boolean autoPlay = true;

	public AutoADSlipViewPager(Context context) {
		super(context);
	}

	public AutoADSlipViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
		if (!autoPlay) {
			stop();
		}
	}

	@Override
	public void refresh() {
		if (autoPlay) {
			super.refresh();
		}
	}
}
