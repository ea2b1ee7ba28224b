/*
 * Lists the gallery column's contents page by page in a pull-to-refresh list and opens a gallery
 * detail when a row is tapped. onCreate sets up views and starts the first GalleryListTask.
 * Pulling down resets the shared Page to the first page, and pulling up advances it, before each
 * starts a new task. Each task requests the current page. When a later page comes back empty or
 * fails, the task rolls the Page back, so the next pull-up asks for the same page again.
 */
package com.torvevo.hebtv.view.gallery;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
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
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.gallery.adapter.GalleryListAdapter;
import com.torvevo.hebtv.widget.CustomPullToRefreshListView;

import java.util.List;

/**
 * 图集列表：图集栏目的内容分页列出，点击打开图集详情。
 */
public class GalleryMainActivity extends BasePopActivity {
	/**
	 * 图集栏目 id
	 */
	public static final int GALLERY_ITEM_ID = 6;

	private Context mContext;
	private CustomPullToRefreshListView listView;
	private RelativeLayout progress;
	private GalleryListAdapter adapter;
	/**
	 * Shared by every task and both pull directions; its current page is the one getContentList
	 * requests.
	 */
	private Page page = new Page();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_main);
		findView();
		// findView must run first, because init uses the listView and adapter that findView
		// creates.
		init();
		new GalleryListTask().execute();
	}

	@Override
	protected void findView() {
		super.findView();
		mContext = this;
		listView = (CustomPullToRefreshListView) findViewById(R.id.gallery_list_view);
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		adapter = new GalleryListAdapter(getLayoutInflater(), mContext);
	}

	@Override
	protected void init() {
		super.init();
		setTitleText("图集");
		// BOTH turns on pull down and pull up, which reach onPullDownToRefresh and
		// onPullUpToRefresh below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new OnGalleryRefreshListener());
		listView.setOnItemClickListener(new OnGalleryItemClickListener());
	}

	class GalleryListTask extends MyAsyncTask {
		private List<Content> list;
		/**
		 * Set when the reply has no parsable page or the request throws; it picks between the two
		 * toasts.
		 */
		private boolean failed;

		@Override
		protected Object doInBackground() {
			try {
				String json = CisApi.getContentList(GALLERY_ITEM_ID, 0, page, rein);
				Page newPage = JsonParser.parseHomeMainMorePage(json);
				if (newPage == null) {
					failed = true;
				} else if (newPage.getCurrentPage() >= page.getCurrentPage()) {
					list = JsonParser.parseGetGalleryList(json);
				}
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			progress.setVisibility(View.GONE);
			// Ends the pull animation whether or not anything loaded.
			listView.onRefreshComplete();
			if (list != null && list.size() > 0) {
				// On the first page, old rows are cleared before the new list is set.
				if (page.isFirstPage()) {
					adapter.clear();
				}
				adapter.setContentList(list);
				adapter.notifyDataSetChanged();
			} else {
				if (failed) {
					showToast("加载失败");
				} else if (!page.isFirstPage()) {
					showToast("无更多数据");
				}
				// Undoes the nextPage from the pull-up, so an empty or failed page is requested
				// again next time; the first page has nothing to roll back to.
				if (!page.isFirstPage()) {
					page.rollBackPage();
				}
			}
		}
	}

	class OnGalleryRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			page.setFirstPage();
			new GalleryListTask().execute();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			page.nextPage();
			new GalleryListTask().execute();
		}
	}

	class OnGalleryItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item is read through the AdapterView, and a null item is ignored.
			Content content = (Content) parent.getItemAtPosition(position);
			if (content != null) {
				// Marks the content as a gallery before it is handed to openDetailActivity.
				content.setType(Content.TYPE_GALLERY);
				handler.openDetailActivity(0, content, mContext, null);
			}
		}
	}
}
