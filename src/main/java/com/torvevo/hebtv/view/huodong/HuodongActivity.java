/*
 * Shows a paged list of activities with pull-down refresh and pull-up loading, and opens
 * HuodongDetailActivity for a tapped row. The shared page object picks which page GetHuodongData
 * requests. Pulling down resets it to the first page, and pulling up advances it. When a load
 * fails or comes back empty, the page is rolled back. The task's onPostExecute feeds the adapter,
 * clearing it first when the first page is loaded.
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
import com.torvevo.hebtv.view.huodong.adapter.HuodongAdapter;
import com.torvevo.hebtv.view.huodong.bean.HuodongMain;
import com.torvevo.hebtv.view.user.UserLoginActivity;
import com.torvevo.hebtv.widget.CustomPullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动 主界面
 * 
 * @ClassName: HuodongActivity
 * 
 */
public class HuodongActivity extends BasePopActivity implements View.OnClickListener {

	private CustomPullToRefreshListView listView;
	private HuodongMain huodongMain;
	private RelativeLayout loading_layout;
	private HuodongAdapter huodongAdapter;
	private List<HuodongMain.HuodongMainItem> mlist;
	/**
	 * Shared by the refresh listener and the load task: the listener moves it, the task reads it
	 * for the request and rolls it back when nothing usable comes back.
	 */
	private Page page = new Page();
	/**
	 * activity_back_button
	 */
	private ImageButton activity_back_button;
	private TextView tv_title;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodong);
		initView();
		initData();
	}

	private void checkUserLogined() {
		 user = User.getInstance();
		if (!user.isLogined()) {
			showToast("请先登录!");
			Intent intent = new Intent(this, UserLoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	// 初始化视图控件
	private void initView() {
		tv_title = (TextView) findViewById(R.id.activity_title_text_view);
		tv_title.setText("活动");
		listView = (CustomPullToRefreshListView) findViewById(R.id.huodong_listview);
		// 设置返回按钮
		activity_back_button = (ImageButton) findViewById(R.id.activity_back_button);
		activity_back_button.setOnClickListener(this);
		loading_layout = (RelativeLayout) findViewById(R.id.loading_layout);
	}

	private void initData() {
		mlist = new ArrayList<HuodongMain.HuodongMainItem>();
		loadData();
		huodongAdapter = new HuodongAdapter(HuodongActivity.this);
		listView.setAdapter(huodongAdapter);
		// 设置模式
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// 刷新监听
		listView.setOnRefreshListener(new OnReshPtfListener());
		// 点击监听
		listView.setOnItemClickListener(new OnItemListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back_button:
			HuodongActivity.this.finish();
			break;
		default:
			break;
		}

	}

	private void loadData() {
		new GetHuodongData().execute();
	}

	class GetHuodongData extends MyAsyncTask {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			loading_layout.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground() {
			Parameters params = new Parameters();
			// pageNo and pageSize come from the shared page, so the page must already be moved by
			// the refresh listener when the load starts.
			params.add("pageNo", page.getCurrentPage());
			params.add("pageSize", page.getPerPage());
			String json = HttpUtils.requestGet("http://portal.example:8088/ams/client/activity/listActivity",
					params, rein);
			Gson gson = new Gson();
			// 失败时不能沿用上次的列表: 它就是适配器自己的列表
			mlist = null;
			try {
				huodongMain = gson.fromJson(json, HuodongMain.class);
			} catch (JsonSyntaxException e) {
				huodongMain = null;
			}
			if (huodongMain != null) {
				mlist = huodongMain.getList();

			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Three outcomes: null (bad JSON or no list) rolls the page back and reports failure;
			// a non-empty list goes to the adapter; an empty list rolls the page back and reports
			// no more data.
			if (mlist == null) {
				page.rollBackPage();
				showToast("加载失败");
			} else if (mlist.size() > 0) {
				// Page 1 means a fresh load from pull-down or startup, so the adapter's old rows
				// are removed before the new ones are given.
				if (page.getCurrentPage() == 1) {
					// 如果当前是第一页表示最新加载,所以先移除之前的所有列表项
					huodongAdapter.removeContentList();
					huodongAdapter.setMlist(mlist);
					// 数据源添加数据
					huodongAdapter.notifyDataSetChanged();
				} else {
					// 数据源添加在数据源集合中
					huodongAdapter.setMlist(mlist);
					// 有跟新内容 更新界面
					huodongAdapter.notifyDataSetChanged();
				}
			} else {
				page.rollBackPage();
				showToast("没有更多数据");
			}
			huodongAdapter.notifyDataSetChanged();
			// Ends the pull-to-refresh indicator in every outcome, including failure.
			listView.onRefreshComplete();
			loading_layout.setVisibility(View.GONE);
		}

	}

	/**
	 * List点击监听,点击直接进入该活动
	 */
	class OnItemListener implements AdapterView.OnItemClickListener {
		 
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The clicked row's id, status, name and image URL are passed as extras; the id goes
			// as a String.
			HuodongMain.HuodongMainItem item = (HuodongMain.HuodongMainItem) parent
					.getItemAtPosition(position);
			int hd_id = item.getId();
			Intent intent = new Intent();
			intent.setClass(HuodongActivity.this, HuodongDetailActivity.class);
			intent.putExtra("activityId", hd_id + "");
			intent.putExtra("status", item.getStatus());
			intent.putExtra("activityName", item.getActivityName());
			intent.putExtra("activityImgUrl", item.getImgUrl());
			startActivity(intent);
		}

	}

	/**
	 * 刷新监听
	 */
	class OnReshPtfListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			// 回到第一页
			page.setFirstPage();
			loadData();

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-up moves to the next page before loading; if that page is empty or fails,
			// onPostExecute rolls it back.
			page.nextPage();
			loadData();

		}

	}

}
