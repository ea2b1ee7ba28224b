/*
 * Shows a pull-to-refresh list of Content items for ticket grabbing. onCreate runs findView, which
 * creates the adapter and the views; then loadData, which starts a background task; then init,
 * which sets the title and listeners. The task fetches JSON through CisApi and parses it into
 * Content items. When it finishes, it hides the loading layout, ends the refresh animation and
 * replaces the adapter's contents. Tapping a row opens RobVotesDetailActivity, and each pull-down
 * runs a new task.
 */
package com.torvevo.hebtv.view.robvotes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.CisApi;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.robvotes.adapter.ActiveListRobVotesAdapter;
import com.torvevo.hebtv.widget.CustomPullToRefreshListView;

import java.util.List;

public class RobVotesActivity extends BasePopActivity {
	
	private Context mContext;
	private CustomPullToRefreshListView listview;
	private List<Content> mListContent;
	private ActiveListRobVotesAdapter adapter;
	private RelativeLayout progress;
	public static final String EXTRA_ROBVOTES = "robvotes";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rot_votes);
		// findView must come first, because loadData's task later touches the progress, listview
		// and adapter that findView assigns.
		findView();
		loadData();
		init();
	}
	
	@Override
	protected void findView() {
		super.findView();
		mContext = this;
		progress = (RelativeLayout)findViewById(R.id.loading_layout);
		listview = (CustomPullToRefreshListView)findViewById(R.id.lv_robvotes);
		adapter = new ActiveListRobVotesAdapter(mContext);	
		listview.setAdapter(adapter);
	}
	
	@Override
	protected void init() {
		super.init();
		setTitleText("抢票");
		listview.setOnItemClickListener(new OnItemList());//列表点击
        listview.setOnRefreshListener(new onReshListener());//下拉刷新
        // This sets the same adapter instance a second time, after the one set in findView.
        listview.setAdapter(adapter);
	}
	
	
	private void loadData() {

		// A fresh task is built on every call, and the same call serves both the first load and
		// each pull-to-refresh.
		RobVotesListTask myTask = new RobVotesListTask();
		myTask.execute();
	}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.rot_votes, menu);
		return true;
	}
	//抢票详情
	class OnItemList implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long arg3) {
			// The row's item is cast to Content, and its ac_id and type are passed as the "id" and
			// "type" extras to the detail screen.
			Content c = (Content)parent.getItemAtPosition(position);
			Intent intent = new Intent(mContext, RobVotesDetailActivity.class);
			intent.putExtra("id", c.getAc_id());
			intent.putExtra("type", c.getType());
			startActivity(intent);
			
			
		}

	}
	
	//下拉刷新
    class  onReshListener implements PullToRefreshBase.OnRefreshListener<ListView>{

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
		}	
    }
    class RobVotesListTask extends MyAsyncTask{

    	/**
    	 * Set only in doInBackground and read in onPostExecute; null there means the fetch or the
    	 * parse failed.
    	 */
    	private List<Content> mTaskContent;

    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    	}
    	@Override
    	protected Object doInBackground() {
    		
    		try {
    			String jsonString = CisApi.getRobTicketList();
    			// On failure the exception is swallowed and mTaskContent stays null.
    			mTaskContent = JsonParser.getRobTicketList(jsonString);
    			
    		} catch (Exception e) {
    			
    		}
    		return null;
    	}

    	@Override
    	protected void onPostExecute(Object result) {
    		super.onPostExecute(result);
    		// These run before the null check, so the spinner disappears and the pull-to-refresh
    		// ends even when loading failed.
    		progress.setVisibility(View.GONE);
    		listview.onRefreshComplete();
    		try {
    			if (mTaskContent == null) {
    				// On failure the list already shown is left unchanged.
    				return;
    			}
    			mListContent = mTaskContent;
    			if (adapter != null) {
    				// The adapter is cleared first, then given the new list, so the old rows are
    				// replaced and not appended to.
    				adapter.clear();
    			}
    			adapter.setMlistContent(mListContent);
    			adapter.notifyDataSetChanged();
    			
    		} catch (Exception e) {
    			
    		}
    	}
    }
	
	
}
