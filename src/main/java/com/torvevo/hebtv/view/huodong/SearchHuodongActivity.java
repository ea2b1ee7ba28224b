/*
 * Searches one activity's applications by member nickname and shows paged results in a
 * pull-to-refresh list. The search button and pull-down both reset the shared Page cursor to the
 * first page, and pull-up moves it forward; each then calls loadData. In loadData the background
 * step sends a GET request and parses the response into SearchByNike, leaving its list in mlist.
 * The UI-thread step then chooses between showing results, showing the no-result text, or rolling
 * the page back. searchFor is set only by the search button, so every pull reuses the last
 * keyword. Tapping a result opens ContentDetailActivity2 and closes this screen.
 */
package com.torvevo.hebtv.view.huodong;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Page;
import com.torvevo.hebtv.utils.HttpUtils;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.utils.Parameters;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.huodong.adapter.HuodongSearchAdapter;
import com.torvevo.hebtv.view.huodong.bean.SearchByNike;
import com.torvevo.hebtv.widget.CustomPullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SearchHuodongActivity extends BasePopActivity implements View.OnClickListener{
	
	private CustomPullToRefreshListView listview_search_huodong;
	
	private EditText etSearch;
	
	private ImageButton activity_back_button;
	
	private ImageButton imageBtn_Search;
	
	private TextView tv_search_result;
	
	private TextView tv_search_noresult;
	
	private TextView activity_title_text_view;
	
	/**
	 * Replaced on the background thread by each load. Null means the request or the parse failed,
	 * while an empty list means no matches.
	 */
	private List<SearchByNike.ListItem> mlist;
	
	private RelativeLayout loading_layout;
	
	/**
	 * Page cursor shared by the refresh listener and loadData. It is rolled back whenever a load
	 * brings nothing back, so a failed page can be asked for again.
	 */
	private Page page =new Page();
	
	private HuodongSearchAdapter adapter;
	
	private SearchByNike searchByNike;
	
	/**
	 * Set only when the search button is pressed with non-blank text. A pull before any search
	 * sends a null nickName.
	 */
	private String searchFor;
	
	private String activityName;
	
	private String activityImgUrl;
	
	private String activityId;
	
	private String activityStatus;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodong_search);
		initView();
		initData();
	}
	private void initView() {
		activity_back_button=(ImageButton)findViewById(R.id.activity_back_button);
		activity_back_button.setOnClickListener(this);
		activity_title_text_view=(TextView)findViewById(R.id.activity_title_text_view);
		activity_title_text_view.setText("搜索");
		listview_search_huodong=(CustomPullToRefreshListView)findViewById(R.id.listview_search_huodong);
		tv_search_result=(TextView)findViewById(R.id.tv_search_result);
		tv_search_result.setVisibility(View.GONE);
		tv_search_noresult=(TextView)findViewById(R.id.tv_search_noresult);
		tv_search_noresult.setVisibility(View.GONE);
		etSearch=(EditText) findViewById(R.id.etSearch);
		imageBtn_Search=(ImageButton) findViewById(R.id.imageBtn_Search);
		imageBtn_Search.setOnClickListener(this);
		loading_layout=(RelativeLayout) findViewById(R.id.loading_layout);
		
	}
	private void initData() {
		activityName=getIntent().getStringExtra("activityName");
		activityImgUrl=getIntent().getStringExtra("activityImgUrl");
		activityId=getIntent().getStringExtra("activityId");
		activityStatus=getIntent().getStringExtra("activityStatus");
		mlist=new ArrayList<SearchByNike.ListItem>();
		adapter=new HuodongSearchAdapter(this);
		listview_search_huodong.setAdapter(adapter);
		// BOTH turns on pull-down to refresh and pull-up to load more, which OnReshPtfListener
		// handles.
		listview_search_huodong.setMode(PullToRefreshBase.Mode.BOTH);
		listview_search_huodong.setOnRefreshListener(new OnReshPtfListener());
		listview_search_huodong.setOnItemClickListener(new OnItemListener());
	}

	private void loadData() {
		new MyAsyncTask(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loading_layout.setVisibility(View.VISIBLE);
			}
			@Override
			protected Object doInBackground() {
				Parameters params = new Parameters();
				params.add("pageNo", page.getCurrentPage());
				params.add("pageSize", page.getPerPage());
				params.add("nickName",searchFor);
				params.add("activityId",activityId);
				String json = HttpUtils.requestGet("http://portal.example:8088/ams/client/applyForm/searchApplyFormByMemberNickName", params,this.rein);
				System.out.println("!!!!!!!!!json"+json);
				Gson gson = new Gson();
				try {
					searchByNike=gson.fromJson(json, SearchByNike.class);
				} catch (JsonSyntaxException e) {
					searchByNike=null;
				}
				// Stays null if the parse failed or fromJson returned null for an empty response.
				// onPostExecute treats both cases as failure.
				mlist=searchByNike!=null?searchByNike.getList():null;
				return null;
			}
			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				// The result header shows after every load, whatever the outcome.
				tv_search_result.setVisibility(View.VISIBLE);
				loading_layout.setVisibility(View.GONE);
				if(mlist!=null){
					if(mlist.size()>0){
						System.out.println("$$$$$$$$$$$$$$mlist.size()"+mlist.size());
						tv_search_noresult.setVisibility(View.GONE);
						listview_search_huodong.setVisibility(View.VISIBLE);
						// Page 1 clears the adapter before setMlist, so a new keyword or a
						// pull-down replaces the old rows. Later pages call setMlist without
						// clearing.
						if(page.getCurrentPage()==1){
							System.out.println("page.getCurrentPage()"+page.getCurrentPage());
							adapter.removeContentList();
							adapter.setMlist(mlist);
							adapter.notifyDataSetChanged();	
						}else {
							adapter.setMlist(mlist);
							adapter.notifyDataSetChanged();
						}
					}else {
						// An empty first page means no matches, so the list gives way to the
						// no-result text. An empty later page means the end was passed, and the
						// page is rolled back so the next pull-up asks for the same page.
						if(page.getCurrentPage()==1){
							System.out.println("$$$$$$$$$$$$$$page.getCurrentPage() == 1");
						    tv_search_noresult.setVisibility(View.VISIBLE);
						    listview_search_huodong.setVisibility(View.GONE);
						}else{
							showToast("没有更多数据");
							page.rollBackPage();
						}
					}
				}else{
					System.out.println("$$$$$$$$$$$$$$null");
					showToast("搜索失败，请稍后再试");
					// On failure the page rolls back even on page 1. The list and the no-result
					// text keep their earlier state.
					page.rollBackPage();
				}
				// Always called, so the pull indicator stops after success, empty results and
				// failure alike.
				listview_search_huodong.onRefreshComplete();
			}
		}.execute();
	}
	
	class OnItemListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SearchByNike searchByNike=new SearchByNike();
			SearchByNike.ListItem li=searchByNike.new ListItem();
			li=(SearchByNike.ListItem) parent.getItemAtPosition(position);
			// Builds the same kind of detail link that JoinListActivity catches, holding the
			// item's id and applyFormId.
			String contentUrl="http://portal.example:8088/ams/portal/cj_detail.html?id="+li.getId()+"&applyFormId="+li.getApplyFormId();
			Intent intent = new Intent(SearchHuodongActivity.this,ContentDetailActivity2.class);
			intent.putExtra("contentUrl", contentUrl);
			intent.putExtra("activityName", activityName);
			intent.putExtra("activityImgUrl", activityImgUrl);
			// Appending "" turns the applyFormId into a string, which ContentDetailActivity2
			// receives the same way JoinListActivity sends it.
			intent.putExtra("applyFormId", li.getApplyFormId()+"");
			intent.putExtra("applyCheckStatus", "1");
			intent.putExtra("activityStatus", activityStatus);
			startActivity(intent);
			// This search screen closes, so going back from the detail screen skips it.
			finish();
		}
		
	}
	
	class  OnReshPtfListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
		// 下拉刷新
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Resets to the first page so that onPostExecute clears and replaces the rows.
			page.setFirstPage();
			loadData();
		}

		// 上拉加载更多 
		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Moves forward one page. If that page comes back empty or fails, onPostExecute moves
			// it back.
			page.nextPage();
			loadData();
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back_button:
			finish();
			break;
		case R.id.imageBtn_Search:
			// The text is trimmed, so input made only of spaces counts as empty and no request is
			// sent.
			searchFor=etSearch.getText().toString().trim();
			if(TextUtils.isEmpty(searchFor)){
				showToast("请输入搜索关键词");
			}else {
				page.setFirstPage();
				loadData();
			}
			break;

		default:
			break;
		}
	}

}
