/*
 * Lists one home section's content in pages. Pulling down reloads from the first page, and pulling
 * up fetches the next one. The section's id, title and type come from intent extras. Each load
 * runs in MoreTask through CisApi and the home JSON parser. The shared Page advances on pull up
 * and rolls back whenever a request yields no new page.
 */
package com.torvevo.hebtv.view.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.CisApi;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.HomeMainSection;
import com.torvevo.hebtv.bean.Page;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.home.adapter.HomeSectionMoreListAdapter;
import com.torvevo.hebtv.view.home.handler.ClickHandler;
import com.torvevo.hebtv.widget.CustomPullToRefreshListView;

import java.util.ArrayList;

public class HomeMoreActivity extends BasePopActivity {

	private ArrayList<Content> contentList;
	private HomeSectionMoreListAdapter adapter;

	private CustomPullToRefreshListView listView;
	
	private HomeMainSection section;
	private RelativeLayout loading;
	
	private MoreTask task;
	
	private Page page;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_more);
		section = new HomeMainSection();
		section.setId(getIntent().getIntExtra("sectionId", 0));
		section.setTitle(getIntent().getStringExtra("sectionTitle"));
		section.setItemType(getIntent().getIntExtra("sectionType", 0));
		// The section is built first because the adapter is constructed with it.
		adapter = new HomeSectionMoreListAdapter(section, getLayoutInflater());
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
		// A new Page restarts numbering, and clearing the adapter makes the first batch replace
		// everything shown.
		page = new Page();
		adapter.clear();
		loadList();
	}
	
	private void loadList() {
		// Only the newest task is kept; an earlier one is cancelled first.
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
				// The section id selects the content, and the second argument is always 0.
				String jsonData = CisApi.getContentList(section.getId(), 0, page, rein);
				Page newPage = JsonParser.parseHomeMainMorePage(jsonData);
				// A reply that reports a lower current page than requested means the end has been
				// reached. Example: at page 4, a pull up asks for page 5; a reply reporting 4
				// rolls the counter back to 4 and the batch is empty.
				if (newPage == null || page.getCurrentPage() > newPage.getCurrentPage()) {
					// 已经没有新数据
					page.rollBackPage();
					contentList = new ArrayList<Content>();
				} else {
					contentList = JsonParser.parseHomeMainMoreList(jsonData);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Rolled back on failure as well, so the next pull up asks for the same page
				// again.
				page.rollBackPage();
				contentList = new ArrayList<Content>();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			listView.onRefreshComplete();
			loading.setVisibility(View.GONE);
			adapter.setContentList(contentList);
			adapter.notifyDataSetChanged();
			// An empty batch, whether it comes from the end of the data or from a failure, shows
			// the no-more-data toast.
			if (contentList == null || contentList.size()==0)
				showToast(getString(R.string.no_more_data));
		}
	}
	
	
	class OnListItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
			// The clicked item is read from the row's tag, which the adapter must set to its
			// Content.
			Content content = (Content) view.getTag();
			ClickHandler.showDetail(content,HomeMoreActivity.this);
		}

	}
	
}
