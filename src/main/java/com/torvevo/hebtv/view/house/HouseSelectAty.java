/*
 * Lets the user search a house list by keyword and open a tapped result in HouseDetailActivity.
 * findView wires the views and click listeners, then initView creates the shared request parameter
 * and adapter and hooks up pull-to-refresh. Every load goes through loadHouseList with the shared
 * mparam and the current keyword, whether it comes from a search, a pull-down or a pull-up, so
 * paging state lives in one object. Each new HouseTask cancels the one before it, so only the
 * latest request keeps running.
 */
package com.torvevo.hebtv.view.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.view.house.adapter.HouseAdapter;
import com.torvevo.hebtv.view.house.bean.House;
import com.torvevo.hebtv.view.house.bean.HouseListRequestParameter;
import com.torvevo.hebtv.view.house.tasy.HouseTask;
import com.torvevo.hebtv.view.house.widget.HousePullToRefreshView;

import java.util.List;

public class HouseSelectAty extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener{
	
	private Context mContext;
	
	private ImageButton btn_back;
	
	private EditText et_select;
	
	private Button search;
	
	private ListView listView;
	
	private LinearLayout loadingLayout;
	
	private List<House> house ; 
	
	private HouseListRequestParameter mparam;
	
	private HouseTask houseTask;
	
	private HousePullToRefreshView pullToRefreshView;
	
	private String keyword = "";
	
	private HouseAdapter adapter ;
	
	private Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView adds the content, which is why
		// it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_house_select);
		// findView must run before initView, because initView registers listeners on
		// pullToRefreshView, which findView assigns.
		findView();
		initView();
	}
	
	/**
	 * 初始化控件
	 */
	private void findView() {
		mContext = this;
		mIntent = new Intent();
		btn_back = (ImageButton) findViewById(R.id.activity_back_button);
		btn_back.setOnClickListener(this);
		btn_back.setVisibility(View.VISIBLE);
		et_select = (EditText) findViewById(R.id.activity_search_et_word);
		search = (Button) findViewById(R.id.activity_search_iv_search);
		search.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lv_house_select);
		listView.setOnItemClickListener(this);
		loadingLayout = (LinearLayout) findViewById(R.id.house_list_load_layout);
		pullToRefreshView = (HousePullToRefreshView) findViewById(R.id.pullToRefreshView);
	}
	
	/**
	 * 初始化 数据initView
	 */
	private void initView() {
		// Pull-down resets to page 1 and repeats the last searched keyword. These listeners read
		// mparam only when they fire, which is after initView has created it below.
		pullToRefreshView.setOnHeaderRefreshListener(new HousePullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(HousePullToRefreshView view) {
				mparam.setCurrentPage(1);
				loadHouseList(mparam, keyword);
			}

		});
		pullToRefreshView.setOnFooterRefreshListener(new HousePullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(HousePullToRefreshView view) {
				// Pull-up moves mparam to the next page and loads it with the same keyword.
				loadMoreData();
			}

		});
		mparam = new HouseListRequestParameter();
		adapter = new HouseAdapter(mContext);
	}
	
	/**
	 * 加载更多
	 */
	private void loadMoreData() {
		// If nextPage throws, the stack trace is printed and no load starts.
		try {
			mparam.nextPage();
			loadHouseList(mparam, keyword);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 加载數據方法
	 */
	private void loadHouseList(HouseListRequestParameter param , String keyword) {
		// 取消之前的任务
		if (houseTask != null) {
			// A cancelled AsyncTask delivers to onCancelled instead of onPostExecute, so a slow
			// older query cannot hand its result over after a newer one starts.
			houseTask.cancel(true);
		}
		// 加载数据
		houseTask = new HouseTask(mContext, house, mparam, loadingLayout, listView, pullToRefreshView,
				adapter ,keyword);
		houseTask.execute(param);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row comes from the adapter through getItemAtPosition, so this cast holds only while
		// HouseAdapter returns House items.
		House house = (House) parent.getItemAtPosition(position);
		// mIntent is reused for every tap; putting the same keys again overwrites the previous
		// house and title.
		mIntent.setClass(this, HouseDetailActivity.class);
		mIntent.putExtra("house", house);
		mIntent.putExtra("title", house.getTitle());
		startActivity(mIntent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back_button:
			finish();
			break;
		case R.id.activity_search_iv_search:
			// The keyword is kept in the field so that later pull-down and pull-up loads repeat
			// this search.
			keyword = et_select.getText().toString();
			// An empty box shows a prompt and empties the list instead of sending a request.
			if (null == keyword || keyword.equals("")) {
				Toast.makeText(mContext, "请输入关键字", Toast.LENGTH_SHORT).show();
				adapter.removeHouseList();
				adapter.notifyDataSetChanged();
				break;
			}
			// A new word starts again from its first page, which replaces the old rows.
			mparam.setFirstPage();
			loadHouseList(mparam, keyword);
			
			
			break;
		}
	}
}
