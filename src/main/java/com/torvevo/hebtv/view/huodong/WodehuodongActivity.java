/*
 * Shows the signed-in member's activity applications as a paged pull-to-refresh list, and opens a
 * detail screen for an entry the user taps. onCreate binds the views. initData then reads the
 * member id from the User singleton, starts the first load, and wires up the adapter and
 * listeners. Each load runs loadData: its background step requests one page for that member and
 * parses it with Gson into the shared mlist field. Its post step then replaces the adapter
 * contents on page 1 or appends to them on later pages. Pulling down resets page to the first
 * page, pulling up advances it, and any failed or empty load rolls it back.
 */
package com.torvevo.hebtv.view.huodong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Page;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.utils.HttpUtils;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.utils.Parameters;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.huodong.adapter.WdhdAdapter;
import com.torvevo.hebtv.view.huodong.bean.Wodehuodong;
import com.torvevo.hebtv.widget.CustomPullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class WodehuodongActivity extends BasePopActivity implements View.OnClickListener {

	private TextView activity_title_text_view;
	private ImageButton activity_back_button;

	private CustomPullToRefreshListView listview_wdhd;
	private WdhdAdapter wdhdAdapter;

	private RelativeLayout loading_layout;

	/**
	 * Shared paging cursor: the refresh listener moves it before each load, and loadData sends its
	 * current page and page size. onPostExecute checks it against page 1 and rolls it back when a
	 * load yields nothing.
	 */
	private Page page = new Page();

	private User user;
	/**
	 * Read once in initData and reused in every list request and every detail URL.
	 */
	private int memberId;
	private Wodehuodong wodehuodong;
	/**
	 * Written by the background step of loadData with the latest page's items and read afterwards
	 * in onPostExecute; it holds one page only, not everything the list shows.
	 */
	private List<Wodehuodong.ListItem> mlist = new ArrayList<Wodehuodong.ListItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wodehuodong);

		initView();
		initData();
	}

	private void initView() {
		activity_title_text_view = (TextView) findViewById(R.id.activity_title_text_view);
		activity_title_text_view.setText("我的活动");

		activity_back_button = (ImageButton) findViewById(R.id.activity_back_button);
		activity_back_button.setOnClickListener(this);

		listview_wdhd = (CustomPullToRefreshListView) findViewById(R.id.listview_wdhd);
		loading_layout = (RelativeLayout) findViewById(R.id.loading_layout);
	}

	private void initData() {
		user = User.getInstance();
		memberId = user.getUserId();
		System.out.println("@@@@@@@@@@@"+memberId);
		
		loadData();
		wdhdAdapter = new WdhdAdapter(this);

		listview_wdhd.setAdapter(wdhdAdapter);
		//设置listview为两端刷新状态
		listview_wdhd.setMode(PullToRefreshBase.Mode.BOTH);
		//设置刷新监听器
		listview_wdhd.setOnRefreshListener(new OnReshPtfListener());
		//条目点击
		listview_wdhd.setOnItemClickListener(new OnItemListener());
	}
	
	class OnReshPtfListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down restarts from the first page, so onPostExecute clears the adapter before
			// adding the result.
			page.setFirstPage();
			loadData();
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-up requests the following page; if that page comes back empty, onPostExecute
			// rolls the cursor back.
			page.nextPage();
			loadData();
		}
	}

	class OnItemListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The item comes from the adapter's getItem, which indexes the accumulated list of all
			// loaded pages.
			Wodehuodong.ListItem listItem = (Wodehuodong.ListItem) parent.getItemAtPosition(position);
			Intent intent = new Intent();
			intent.setClass(WodehuodongActivity.this, ContentDetailActivity2.class);

			// The detail page is addressed by the member id and this entry's id as query
			// parameters.
			String contentUrl = "http://mm.tvportal.example:8088/ams/portal/cj_detail.html?id="+memberId+"&applyFormId="+listItem.getId();
			intent.putExtra("contentUrl", contentUrl);
			intent.putExtra("activityName", listItem.getActivityName());
			intent.putExtra("activityImgUrl", listItem.getImgUrl());
			// The id and the check status are passed as strings by appending an empty string,
			// while activityStatus keeps its own type.
			intent.putExtra("applyFormId", listItem.getId()+"");
			System.out.println(".............item.getApplyCheckStatus()"+listItem.getApplyCheckStatus());
			intent.putExtra("applyCheckStatus", listItem.getApplyCheckStatus()+"");
			intent.putExtra("activityStatus", listItem.getActivityStatus());
			startActivity(intent);
		}
	}
	
	// 加载数据的方法
	private void loadData() {
		new MyAsyncTask() {
			// Set in the background step when Gson rejects the response. It is checked first in
			// onPostExecute, so a malformed response shows the failure toast instead of the
			// no-more-data one.
			private boolean parseFailed;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loading_layout.setVisibility(View.VISIBLE);
			}
			@Override
			protected Object doInBackground() {
				
				Parameters p = new Parameters();
				p.add("pageNo", page.getCurrentPage());
				p.add("pageSize", page.getPerPage());
				p.add("memberId", memberId);
				String json = HttpUtils.requestGet("http://mm.tvportal.example:8088/ams/client/applyForm/listApplyFormByMemberId", p, rein);

				wodehuodong = new Wodehuodong();

				Gson gson = new Gson();
				try {
					wodehuodong = gson.fromJson(json, Wodehuodong.class);
				} catch (JsonSyntaxException e) {
					System.out.println("服务器端返回的json数据不正确");
					e.printStackTrace();
					parseFailed = true;
				}
				// Gson yields null for an empty response
				mlist = wodehuodong != null ? wodehuodong.getList() : null;
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				if (parseFailed) {
					showToast("数据加载失败");
				} else if (mlist != null) {
					if (mlist.size() > 0) {
						// After a pull-down the page is 1, so the fresh items replace the old
						// rows; after a pull-up to page 2, they are appended below the rows
						// already shown.
						if (page.getCurrentPage() == 1) {
							wdhdAdapter.removeContentList();
							wdhdAdapter.setMlist(mlist);
							wdhdAdapter.notifyDataSetChanged();
						}else {
							wdhdAdapter.setMlist(mlist);
							wdhdAdapter.notifyDataSetChanged();
						}
					}else {
						showToast("没有更多数据");
					}
				}else {
					showToast("没有更多数据");
				}
				// Covers the same three non-success cases handled above: parse failure, a null
				// list and an empty list. For example, a pull-up to page 2 that returns zero items
				// rolls the page back here.
				if (parseFailed || mlist == null || mlist.size() == 0) {
					page.rollBackPage();
				}
				// Runs in every outcome, so the pull indicator and the loading overlay are
				// dismissed even after a failure.
				listview_wdhd.onRefreshComplete();
				loading_layout.setVisibility(View.GONE);
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back_button:
			finish();
			break;

		default:
			break;
		}
	}

}
