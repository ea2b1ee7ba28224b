/*
 * Lists the signed-in user's prizes in a list that refreshes only by pulling down; getMyPrizeTask
 * fetches them through CisApi and JsonParser parses them. onCreate wires the views and the
 * listener, then starts the first load, and each pull-down clears the adapter and starts a new
 * task. The task shows the loading layout before the request. Afterwards it hides that layout,
 * ends the refresh, and either fills the adapter or shows an empty message.
 */
package com.torvevo.hebtv.view.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.CisApi;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.SharedUser;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.user.adapter.MyPrizeAdapter;

import java.util.List;

/**
 * 
 * 我的奖品页面
 * 
 */

public class MyPrizeActivity extends BasePopActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private Context mContext;

	private SharedUser sharedUser;
	private PullToRefreshListView mListView;
	private RelativeLayout progress;

	private MyPrizeAdapter adapter;
	/**
	 * Written by the background task and read in onPostExecute; it keeps its value from one load
	 * to the next.
	 */
	private List<Content> myPrizeList;

	private User user = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_prize);
		findView();
		init();
		loadData();
	}

	@Override
	protected void findView() {
		super.findView();
		mContext = this;
		sharedUser = new SharedUser(mContext);
		user = sharedUser.readUserInfo();
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		mListView = (PullToRefreshListView) findViewById(R.id.lv_my_prize);
		// Only pull-down is enabled, so onPullUpToRefresh has nothing to do.
		mListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		adapter = new MyPrizeAdapter(mContext);
		mListView.setAdapter(adapter);
		mListView.setOnRefreshListener(this);
	}

	@Override
	protected void init() {
		super.init();
		setTitleText("我的奖品");
	}

	private void loadData() {
		new getMyPrizeTask().execute();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The adapter is emptied before the new task runs; rows return only through setList in
		// onPostExecute.
		if (adapter != null)
			adapter.cleardata();
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	/** 获取我的奖品的任务 */
	class getMyPrizeTask extends MyAsyncTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground() {
			try {
				reins.add(rein);
				String jsonString = CisApi.getMyPrize(user.getUserId(), rein);
				myPrizeList = JsonParser.parserMyPrize(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			progress.setVisibility(View.GONE);
			mListView.onRefreshComplete();
			// A null list and an empty list both show the empty view. An exception in
			// doInBackground leaves myPrizeList as it was, so a reload after an earlier success
			// sets that earlier list again.
			if (myPrizeList != null && myPrizeList.size() > 0) {
				adapter.setList(myPrizeList);
				adapter.notifyDataSetChanged();
			} else {
				setEmptyView(mListView, "暂无我的奖品信息");
			}

		}
	}

}
