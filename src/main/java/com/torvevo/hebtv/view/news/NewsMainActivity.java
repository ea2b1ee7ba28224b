/*
 * Builds a tabbed screen of categories for one channel type. The "type" extra picks the title and
 * is sent with the category request. GetCategoryListTask fills the list that ViewPagerAdapter
 * turns into one page per category. The TabPageIndicator is bound to the same ViewPager, so both
 * are refreshed together when the list arrives.
 */
package com.torvevo.hebtv.view.news;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.CisApi;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.bean.Category;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.news.adapter.ViewPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class NewsMainActivity extends BasePopActivity {

	private TabPageIndicator indicator;
	private ViewPager viewPager;
	private ViewPagerAdapter mViewPagerAdapter;
	// 定义的上一个界面和下一个界面的标志
	private boolean left,right;
	private boolean isScrolling;
	
	private List<Category> mListCategory;
	
	private RelativeLayout progress;
	
	//频道类型
	int type;
	//频道id
	int contentId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		left = right = false;
		isScrolling = false;
		contentId = 0;
		setContentView(R.layout.activity_tab_main);
		findView();
		loadCateGory();
		init();
	}
		
	@Override
	public void findView() {
		super.findView();
		indicator = (TabPageIndicator) findViewById(R.id.base_tabpageindicator);
		indicator.setChangeBigTab(true);
		viewPager = (ViewPager) findViewById(R.id.base_viewpager);
		mListCategory = new ArrayList<Category>();
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		// A missing extra gives 0, which matches none of the title cases in init and leaves the
		// title unchanged.
		type = getIntent().getIntExtra("type", 0);
	}

	private void loadCateGory() {
		GetCategoryListTask getCategoryListTask = new GetCategoryListTask();
		getCategoryListTask.execute();
	}

	@Override
	public void init() {
		super.init();
		if (type == 1) {
			setTitleText("新闻");
		} else if (type == 2) {
			setTitleText("网播河北");
		} else if (type == 3) {
			setTitleText("点播");
		}
		viewPager.setAdapter(mViewPagerAdapter);
		indicator.setViewPager(viewPager);
	}

	class GetCategoryListTask extends MyAsyncTask {

		private boolean loadFailed = false;

		@Override
		protected Object doInBackground() {
			try {
				String jsonString = CisApi.getCateGoryList(type, rein);
				// If the request or the parse throws, mListCategory keeps the empty list created
				// in findView, so the adapter later gets zero pages rather than null.
				mListCategory = JsonParser.parseGetCategory(jsonString);
			} catch (Exception e) {
				loadFailed = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The loading overlay is hidden on both success and failure. A failure shows a toast
			// and still pushes the possibly empty list.
			progress.setVisibility(View.GONE);
			if (loadFailed) {
				showToast("加载失败");
			}
			try {
				mViewPagerAdapter.setType(type);
				mViewPagerAdapter.setMlistCategories(mListCategory);
				// Both the pager adapter and the indicator are notified so that the tabs match the
				// new pages.
				mViewPagerAdapter.notifyDataSetChanged();
				indicator.notifyDataSetChanged();
			} catch (Exception e) {
			}
			super.onPostExecute(result);
		}

	}

}
