/*
 * Loads one category's content page by page into a pull-to-refresh list, on a background task. One
 * shared Page object holds the requested page number. The refresh listener resets or advances it
 * before starting a ContentListTask. The task reads it to build the request and, when no rows
 * arrive, rolls it back so the next pull asks for the same page again. For the first page of type
 * 1, the reply also carries recommended items, shown in a pager placed as the list's top view.
 */
package com.torvevo.hebtv.view.news;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.CisApi;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.Page;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.base.BaseFragment;
import com.torvevo.hebtv.view.news.adapter.NewsContentBaseAdapter;
import com.torvevo.hebtv.view.news.adapter.RecommendPagerAdapter;
import com.torvevo.hebtv.widget.CustomPullToRefreshListView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

/**
 * 频道中一个栏目的内容列表（参数 "id" 为栏目 id，"type" 为频道类型）。
 * 新闻频道（type 1）第一页上方显示推荐图片；下拉刷新，上拉加载下一页；点击打开详情。
 */
public class ContentFragment extends BaseFragment {
	/**
	 * How many recommended items to request; asked for only on type 1's first page.
	 */
	private static final int RECOMMEND_NUM = 3;

	private int type;
	private int categoryId;
	/**
	 * Shared by the refresh listener, which moves it, and ContentListTask, which reads it and may
	 * roll it back.
	 */
	private Page page = new Page();

	private CustomPullToRefreshListView listView;
	private RelativeLayout progress;
	private NewsContentBaseAdapter listAdapter;
	private RecommendPagerAdapter recommendAdapter;
	private View recommendView;
	private ViewPager recommendPager;
	private CirclePageIndicator indicator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the list is attached only by the fragment machinery.
		View view = inflater.inflate(R.layout.fragment_content_list, null);
		Bundle args = getArguments();
		if (args != null) {
			type = args.getInt("type");
			categoryId = args.getInt("id");
		}
		listView = (CustomPullToRefreshListView) view.findViewById(R.id.content_list_view);
		progress = (RelativeLayout) view.findViewById(R.id.loading_layout);
		// Inflated once and reused; each successful first-page load with recommendations sets it
		// as the adapter's top view again.
		recommendView = inflater.inflate(R.layout.recommed_top_layout, null);
		recommendPager = (ViewPager) recommendView.findViewById(R.id.vp_recommend_viewpager);
		indicator = (CirclePageIndicator) recommendView.findViewById(R.id.indicator);
		recommendAdapter = new RecommendPagerAdapter(getActivity());
		recommendAdapter.setIvOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDetail((Content) v.getTag());
			}
		});
		listAdapter = new NewsContentBaseAdapter(getActivity());
		listView.setAdapter(listAdapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new OnContentRefreshListener());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				if (item instanceof Content) {
					openDetail((Content) item);
				}
			}
		});
		// Resets to the first page before the initial load, so the first request also asks for
		// recommendations when type is 1.
		page.setFirstPage();
		new ContentListTask().execute();
		return view;
	}

	/**
	 * Null items, such as a pager tag that was never set, are ignored.
	 */
	private void openDetail(Content content) {
		if (content != null) {
			handler.openDetailActivity(0, content, getActivity(), null);
		}
	}

	class ContentListTask extends MyAsyncTask {
		private List<Content> list;
		private List<Content> recommends;
		private boolean failed;

		@Override
		protected Object doInBackground() {
			try {
				// For example, type 1 on page 1 asks for 3 recommendations; type 1 on page 2, or
				// any other type, asks for 0.
				int recommendNum = (type == 1 && page.isFirstPage()) ? RECOMMEND_NUM : 0;
				String json = CisApi.getContentList(categoryId, recommendNum, page, rein);
				Page newPage = JsonParser.parseHomeMainMorePage(json);
				// A reply with no parsable page marks the load failed, and the list stays null.
				if (newPage == null) {
					failed = true;
				} else if (newPage.getCurrentPage() >= page.getCurrentPage()) {
					list = JsonParser.parseGetNewsList(json);
					if (recommendNum > 0) {
						recommends = JsonParser.parseGetNewsRecommedList(json);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Returns early when the fragment is detached, before it touches any views.
			if (getActivity() == null) {
				return;
			}
			// Hides the spinner and ends the pull gesture whatever the outcome.
			progress.setVisibility(View.GONE);
			listView.onRefreshComplete();
			// Recommendations replace the pager content only when some arrived; otherwise the
			// previous header stays.
			if (recommends != null && recommends.size() > 0) {
				recommendAdapter.setListRecommendContent(recommends);
				recommendPager.setAdapter(recommendAdapter);
				indicator.setViewPager(recommendPager);
				listAdapter.setmTopView(recommendView);
			}
			if (list != null && list.size() > 0) {
				// A fresh first page clears the old rows before the new ones are set.
				if (page.isFirstPage()) {
					listAdapter.removeContentList();
				}
				listAdapter.setMlist(list);
				listAdapter.notifyDataSetChanged();
			} else {
				// Failure always toasts. An empty first page shows nothing, and an empty later
				// page reports that there is nothing more.
				if (failed) {
					showToast("加载失败");
				} else if (!page.isFirstPage()) {
					showToast("无更多数据");
				}
				// Undoes the nextPage call, so the next pull-up requests the same page number.
				if (!page.isFirstPage()) {
					page.rollBackPage();
				}
			}
		}
	}

	class OnContentRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// A pull-down always restarts from the first page, which again fetches recommendations
			// for type 1.
			page.setFirstPage();
			new ContentListTask().execute();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Advances the shared page before the task reads it; the task rolls it back if nothing
			// arrives.
			page.nextPage();
			new ContentListTask().execute();
		}
	}
}
