/*
 * Shows the signed-in user's gold coin total and a paged list of coin records, fetched from CisApi
 * for the user id read from SharedUser. Every load, whether the first one from onCreate or one
 * from a pull gesture, runs a fresh MyGoldCoinsTask. The task sends the shared page object on a
 * background thread, then updates the count, the adapter and the page on the main thread.
 * Pull-down resets the page and clears the adapter before loading. Pull-up advances the page, and
 * an empty or failed reply rolls it back.
 */
package com.torvevo.hebtv.view.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.CisApi;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.Page;
import com.torvevo.hebtv.bean.SharedUser;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.user.adapter.MyGoldCoisListAdapter;
import com.torvevo.hebtv.widget.CustomPullToRefreshListView;

import java.util.List;

/**
 * 我的金币页面
 * 
 */

@SuppressWarnings("unused")
public class MyGoldCoinsActivity extends BasePopActivity{

	private Context mContext;

	private SharedUser sharedUser;
	private TextView tvGoldNum;
	private CustomPullToRefreshListView mListView;
	private RelativeLayout progress;

	/**
	 * Shared by the refresh listener, which moves it, and by the task, which sends it with the
	 * request and rolls it back when nothing usable comes back.
	 */
	private Page page = new Page();
	private MyGoldCoisListAdapter adapter;
	private User user = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_gold_coins);
		findView();
		// findView must run first because the task reads user, page and the views it sets; the
		// first load starts before init registers the refresh listener.
		loadDate();
		init();

	}

	@Override
	protected void findView() {
		super.findView();
		mContext = this;
		sharedUser = new SharedUser(mContext);
		user = sharedUser.readUserInfo();
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		mListView = (CustomPullToRefreshListView) findViewById(R.id.lv_my_gold_coins);
		// BOTH lets the list fire both the pull-down and the pull-up callbacks handled by
		// OnReshLisener.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		
		tvGoldNum =(TextView) findViewById(R.id.tv_gold_num);
		adapter  = new MyGoldCoisListAdapter(mContext);
		mListView.setAdapter(adapter);

	}

	@Override
	protected void init() {
		super.init();
		setTitleText("我的金币");
		mListView.setOnRefreshListener(new OnReshLisener());
	}
	
	/**下拉或者上拉刷新监听器*/
	class OnReshLisener implements PullToRefreshBase.OnRefreshListener2<ListView>{

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			page.setFirstPage();
			if (adapter != null) {
				// The adapter is emptied before the first page is requested again.
				adapter.removeContentList();
			}
			loadDate();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			page.nextPage();
			loadDate();
		}
		
	}

	private void loadDate() {
		new MyGoldCoinsTask().execute();
	}

	/**获取我的金币任务*/
	class MyGoldCoinsTask extends MyAsyncTask {
		private List<Content> listContent;
		private String mGoldCoinsNum;
		private boolean isSucessful;
		
		@Override
		protected Object doInBackground() {
			// Exceptions are swallowed. The fields belong to this run, so one not reached stays
			// unset.
			try {
				// If readUserInfo returned null, this line throws, isSucessful stays false, and
				// onPostExecute takes the empty-view branch.
				String jsonString = CisApi.getintegrals(user.getUserId(),page);
				isSucessful = JsonParser.isSucessful(jsonString);
				mGoldCoinsNum =JsonParser.parseGetIntegraNum(jsonString);
				listContent = JsonParser.parseGetIntegrals(jsonString);
			} catch (Exception e) {
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			try {
				progress.setVisibility(View.GONE);
				mListView.onRefreshComplete();
				if (isSucessful) {
					// A successful reply with no rows leaves the shown count and the list
					// untouched and only rolls the page back.
					if (!Content.isListNull(listContent)) {
						tvGoldNum.setText(mGoldCoinsNum);
						adapter.setMlist(listContent);
						adapter.notifyDataSetChanged();
					} else {
						page.rollBackPage();
					}
				}else {
					// Every unsuccessful result lands here, including one whose exception was
					// swallowed in doInBackground, and it resets the shown count to 0.
					setEmptyView(mListView, "暂无金币数据");
					tvGoldNum.setText("0");
					page.rollBackPage();
				}
			}catch (Exception e) {
			}
		}
		
		
	}

}
