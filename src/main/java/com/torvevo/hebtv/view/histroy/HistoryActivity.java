/*
 * Hosts the history screen as a tab indicator over a ViewPager, with one tab per history category.
 * onCreate creates the views and the pager adapter, starts a task that builds five fixed
 * categories, and attaches the adapter and indicator to the pager. When the task finishes, the
 * categories go to the adapter, and both the adapter and the indicator are told to refresh so the
 * tabs appear.
 */
package com.torvevo.hebtv.view.histroy;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Category;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.histroy.dapter.ViewPagerHistoryAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BasePopActivity {
	private TabPageIndicator mIndicator;
	private ViewPager mViewPager;
	private List<Category> mList;
	private Context mContext;
	private ViewPagerHistoryAdapter mViewPagerAdapter;
	private RelativeLayout progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		findView();
		loadDate();
		init();
	}

	protected void findView() {
		super.findView();
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		mIndicator = (TabPageIndicator) findViewById(R.id.base_tabpageindicator);
		mViewPager = (ViewPager) findViewById(R.id.base_viewpager);
		// Created here so that init can attach it to the pager before any categories arrive.
		mViewPagerAdapter = new ViewPagerHistoryAdapter(
				getSupportFragmentManager());

	}

	private void loadDate() {
		new Task().execute();
	}

	class Task extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			try {
				// Ids 1, 13, 6, 14 and 15 are the same values ContenthistroyFragment branches on
				// when it loads. The order in which the categories are added below sets the order
				// of the tabs.
				mList = new ArrayList<Category>();

				Category newscontent = new Category();
				newscontent.setTitle("新闻");
				newscontent.setId(1);

				Category viodiecontent = new Category();
				viodiecontent.setTitle("视频");
				viodiecontent.setId(13);

				Category picturecontent = new Category();
				picturecontent.setTitle("图集");
				picturecontent.setId(6);

				Category foodcontent = new Category();
				foodcontent.setTitle("美食");
				foodcontent.setId(14);

				Category tvcontent = new Category();
				tvcontent.setTitle("电视圈");
				tvcontent.setId(15);

				mList.add(newscontent);
				mList.add(viodiecontent);
				mList.add(picturecontent);
				mList.add(foodcontent);
				mList.add(tvcontent);
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				progress.setVisibility(View.GONE);
				if (mList != null) {
					mViewPagerAdapter.setMlistCategories(mList);
					mViewPagerAdapter.notifyDataSetChanged();
					// The indicator builds its tabs from the pager's adapter, so it is refreshed
					// after the adapter has its new list.
					mIndicator.notifyDataSetChanged();
				}
			} catch (Exception e) {

			}
			super.onPostExecute(result);
		}
	}

	protected void init() {
		super.setTitleText("历史记录");
		mViewPager.setAdapter(mViewPagerAdapter);
		// The indicator needs the pager to have an adapter already, so this call has to follow
		// setAdapter.
		mIndicator.setViewPager(mViewPager);
		super.init();
	}
}
