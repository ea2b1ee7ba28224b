/*
 * Shows a tab indicator over a view pager from activity_tab_main and sets the screen title to
 * "视频". onCreate sets the content, then calls findView and init itself, so the views are found
 * before the base init runs.
 */
package com.torvevo.hebtv.view.video;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.viewpagerindicator.TabPageIndicator;

/** 视频主界面 */
public class VideoMainActivity extends BasePopActivity{
	private ViewPager viewPager;
	private TabPageIndicator indicator;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_main);
		findView();
		init();
	}
	@Override
	public void findView() {
		super.findView();
		indicator = (TabPageIndicator) findViewById(R.id.base_tabpageindicator);
		viewPager = (ViewPager) findViewById(R.id.base_viewpager);
	}	
	@Override
	public void init() {
		super.init();
		setTitleText("视频");
	}
}
