package com.torvevo.hebtv.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.viewpagerindicator.CirclePageIndicator;

/** A pager that moves to its next page every few seconds while refresh() has started it. */
public class AutoSlipViewPager extends ViewPager {
	static final long INTERVAL = 4000;

	private boolean running;
	private final Runnable slip = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			int count = getAdapter() == null ? 0 : getAdapter().getCount();
			if (count > 1) {
				setCurrentItem((getCurrentItem() + 1) % count, true);
			}
			postDelayed(this, INTERVAL);
		}
	};

	public AutoSlipViewPager(Context context) {
		super(context);
	}

	public AutoSlipViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bindIndicator(CirclePageIndicator indicator) {
		indicator.setViewPager(this);
	}

	/** (Re)starts the automatic slide; one timer at most. */
	public void refresh() {
		stop();
		running = true;
		postDelayed(slip, INTERVAL);
	}

	public void stop() {
		running = false;
		removeCallbacks(slip);
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}
}
