/*
 * Shows a paged pull-to-refresh list of ContentBaoliao items that are fetched over HTTP and parsed
 * from JSON. onCreate builds the section from intent extras, then findView and init wire up the
 * list and start the first load. Pulling down resets the Page and clears the adapter before
 * loading again. Pulling up advances the shared Page and loads the next batch. Each load runs in
 * MoreTask, which fills contentList in the background and hands it to the adapter when it
 * completes.
 */
package com.torvevo.hebtv.view.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.HomeMainSection;
import com.torvevo.hebtv.utils.HttpUtils;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.baoliao.bean.ContentBaoliao;
import com.torvevo.hebtv.view.baoliao.bean.Page;
import com.torvevo.hebtv.view.baoliao.util.JsonParser;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.home.adapter.HomeBaoLiaoListAdapter;
import com.torvevo.hebtv.view.home.handler.ClickHandler;
import com.torvevo.hebtv.widget.CustomPullToRefreshListView;

import java.util.ArrayList;

public class HomeBaoLiaoMoreActivity extends BasePopActivity {

	private HomeMainSection section;
	private ArrayList<ContentBaoliao> contentList;
	private HomeBaoLiaoListAdapter adapter;

	private CustomPullToRefreshListView listView;

	private RelativeLayout loading;

	private MoreTask task;

	private Page page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_more);
		section = new HomeMainSection();
		// Missing extras fall back to 0 for the id and type, and to null for the title.
		section.setId(getIntent().getIntExtra("sectionId", 0));
		section.setTitle(getIntent().getStringExtra("sectionTitle"));
		section.setItemType(getIntent().getIntExtra("sectionType", 0));
		adapter = new HomeBaoLiaoListAdapter(getLayoutInflater());
		findView();
		init();
	}

	@Override
	protected void findView() {
		super.findView();
		listView = (CustomPullToRefreshListView) findViewById(R.id.home_more_pulltorefreshlistview);
		loading = (RelativeLayout) findViewById(R.id.loading_layout);
	}

	@Override
	protected void init() {
		super.init();
		setTitleText(section.getTitle());
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new onRefreshListener());
		listView.setOnItemClickListener(new OnListItemClickListener());
		refresh();
	}

	private void refresh() {
		// A fresh Page restarts numbering. The adapter is cleared first, so the next batch is all
		// that is shown.
		page = new Page();
		adapter.clear();
		loadList();
	}

	private void loadList() {
		// Only the newest task is kept; any earlier one is cancelled before another starts.
		if (task != null)
			task.cancel();
		task = new MoreTask();
		task.execute();
	}

	class onRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			page.nextPage();
			loadList();
		}
	}

	class MoreTask extends MyAsyncTask {

		@Override
		protected void onPreExecute() {
			loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground() {
			try {
				// The category id is always 0 here. Only the page number and page size vary
				// between requests.
				String jsonString = HttpUtils.getContent(String.format("http://media.example:8080/mms4.4.2/disclose/listRecommendProgramByCategoryId.jspa?categoryId=%s&page=%s&perPage=%s",
								0,
								page.getCurrentPage(),
								page.getPerPage()));
				Page newPage = JsonParser.parsePage(jsonString);
				// A reply that reports a lower current page than the one requested means the data
				// has run out. The counter steps back and the batch is empty. Example: pulling up
				// from page 2 requests page 3; a reply reporting page 2 rolls the counter back to
				// 2 and shows the no-more-data toast.
				if (newPage == null
						|| page.getCurrentPage() > newPage.getCurrentPage()) {
					// 已经没有新数据
					page.rollBackPage();
					contentList = new ArrayList<ContentBaoliao>();
				} else {
					contentList = (ArrayList<ContentBaoliao>) JsonParser.parseRecommendedContentList(jsonString);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A failed request or parse also yields an empty batch, which shows the same
				// toast.
				contentList = new ArrayList<ContentBaoliao>();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Ends the pull animation for either direction before the batch is handed over.
			listView.onRefreshComplete();
			loading.setVisibility(View.GONE);
			adapter.setMoreContentList(contentList);
			adapter.notifyDataSetChanged();
			if (contentList == null || contentList.size() == 0) {
				showToast(getString(R.string.no_more_data));
			}
		}
	}

	class OnListItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
			// The item is read from the row view's tag rather than by position, so the adapter
			// must tag each row with its ContentBaoliao.
			ContentBaoliao content = (ContentBaoliao) view.getTag();
			ClickHandler.showDetail(content, HomeBaoLiaoMoreActivity.this);
		}
	}
}
