/*
 * Shows a pull-to-refresh list of votes for the category whose id arrives in the "categoryId"
 * argument, loading it one page at a time and sending the user's votes. refresh() resets the page,
 * the list of loaded items and the adapter, then ResearchListTask fetches a page and appends it to
 * listAll. Each page is passed to the adapter together with the vote records read from the local
 * database. Pulling down reloads from the first page, and pulling up asks for the next page; if
 * that page is empty, the page counter is stepped back. isVote() sets the shared vote and oid
 * fields and then starts VoteTask, which sends the vote and, when the server answers with code
 * "000", stores it locally and gives the adapter the updated records.
 */
package com.torvevo.hebtv.view.vote;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.CisApi;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.bean.Page;
import com.torvevo.hebtv.bean.SharedUser;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.database.ZjgUserVoteDAO;
import com.torvevo.hebtv.utils.JSONObject;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.utils.Utils;
import com.torvevo.hebtv.view.base.BaseFragment;
import com.torvevo.hebtv.view.vote.adapter.ResearchContentAdapter;
import com.torvevo.hebtv.view.vote.bean.Vote;
import com.torvevo.hebtv.view.vote.bean.VoteOption;
import com.torvevo.hebtv.widget.CustomPullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;

public class ResearchContentFragment extends  BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	
	protected RelativeLayout loading;
	protected CustomPullToRefreshListView listView;
	private ResearchContentAdapter adapter;
	private ArrayList<Vote> contentList;
	protected Page page;
	private  ArrayList<Vote> listAll;
	private  Context mContext;
	private int categoryId;
	private  ResearchListTask task;
	private  VoteTask voteTask;
	private String oid;
	private String result1;
	ProgressDialog dialog;
	VoteOption voteOption;
	/**
	 * The vote being sent, set by isVote; on success it is filled from votereturn, the vote parsed
	 * from the server's reply, before it is stored.
	 */
	Vote vote = new Vote();
	Vote votereturn = new Vote();
	private ZjgUserVoteDAO cDao ;
	/**
	 * Vote records read back from cDao and given to the adapter each time the list loads or a vote
	 * succeeds.
	 */
	ArrayList<Vote> voteidList=new ArrayList<Vote>();
	private User mUser=null; 
	private SharedUser mSharedUser ;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept here because onCreateView, which runs after onAttach, needs a Context to build
		// SharedUser.
		mContext=activity;
	}
	@Override
	public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.fragment_reaserac_content_list, null);
		// Bundle.getInt returns 0 when the key is absent, so the creator must set "categoryId" in
		// the arguments.
		categoryId = getArguments().getInt("categoryId");
		mSharedUser = new SharedUser(mContext);
		mUser = mSharedUser.readUserInfo();
		loading=(RelativeLayout) v.findViewById(R.id.loading_layout);
		listView=(CustomPullToRefreshListView) v.findViewById(R.id.news_research_list);
		adapter=new ResearchContentAdapter( inflater,this);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		cDao = new ZjgUserVoteDAO(getActivity());
		// The database is opened before refresh() because the list task's onPostExecute queries
		// cDao.
		cDao.OpenDB();
		listAll = new ArrayList<Vote>();
		// Called last, because refresh() uses the adapter and listAll set up above.
		refresh();
		return v;
	}
	class ResearchListTask extends MyAsyncTask{
		@Override
		protected void onPreExecute() {
			loading.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground() {
			// Starts empty, so a failed request leaves no earlier page to be appended again.
			ArrayList<Vote> list = null;
			try {
				reins.add(rein);
				String jsonString = CisApi.getVoteList(categoryId, page,rein);
				list = JsonParser.parseVotetList(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// refresh() and pull-up each store a new task in task, so a reply from an older,
			// replaced request is dropped rather than appended.
			if (task != this) {
				return;
			}
			contentList = (ArrayList<Vote>) result;
			loading.setVisibility(View.GONE);
			listView.onRefreshComplete();
			
			try {
				if (contentList != null && contentList.size() > 0) {	
					if(voteidList!=null&&voteidList.size()>0){
						voteidList.clear();
					}
					// Pages accumulate until the next refresh: loading page 1 and then page 2
					// leaves both in listAll, in that order.
					listAll.addAll(contentList);
					voteidList = cDao.query() ;
					adapter.setvoteidlist(voteidList);
					adapter.setContentList(listAll);
				}
				// 没数据
				else {
					// Reached when the request failed or parsed to null, as well as when the page
					// had no items.
					setEmptyView(listView, "下拉重新加载");
					// 非首页时toast提示，页码退回，下次上拉再取这一页
					if (!page.isFirstPage()) {
						showToast("无更多数据");
						page.rollBackPage();
					}
				}
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_LONG).show() ;
				loading.setVisibility(View.GONE);
				e.printStackTrace();
			}
			
		}
	}

	class VoteTask extends MyAsyncTask{
		@Override
		protected void onPreExecute() {
			// Kept in a field so onPostExecute can dismiss it whether the vote succeeded or not.
			dialog = new  ProgressDialog(getActivity()).show(getActivity(), "", "正在投票");
			super.onPreExecute();
		}
		
		@Override
		protected Object doInBackground() {
			// Cleared first, so a failed vote is not taken for an earlier vote's success.
			result1 = null;
			try {
				// Reads vote and oid, which isVote sets before execute, from the background
				// thread.
				String jsonString = CisApi.getUserVote(vote,oid,0,rein);
				JSONObject jsonObj = new JSONObject(jsonString);
				result1 = jsonObj.getString("code");
				votereturn = JsonParser.parseUserVotet(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(dialog!=null&&dialog.isShowing()){
				dialog.dismiss(); 
			}
			// Only the code "000" counts as success. Only then are the returned total, shares and
			// vote id copied and the vote stored locally.
			if (result1!=null&&result1.equals("000")) {
				vote.setTotal(votereturn.getTotal());
				vote.setOptionList(votereturn.getOptionList());
				vote.setVoteid(votereturn.getVoteid());
				Log.d("vote", votereturn.getVoteid()+"");
				// Insert runs before the query below, so the list given to the adapter includes
				// this vote.
				cDao.insert(vote);
				showToast("投票成功");
				voteidList = cDao.query();
				adapter.setvoteidlist(voteidList);
	        }else{
	        	showToast("投票失败");
	        	adapter.adapter.listData.clear();
	        }
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
				
		}
			
	}
	private void getList(){
		task = new ResearchListTask();
		task.execute();
	}
	public void isVote(Vote mvote,String vid){
		 try{
			// Both fields must be set before execute(), since the task reads them from the
			// background thread.
			oid = vid;
			vote = mvote;
			voteTask = new VoteTask();
			voteTask.execute();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView) {
		// The pull-down header shows the time of this refresh as month-day hour:minute.
		String label = Utils.formatData(new Date(), "MM-dd HH:mm");
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		refresh();
	}
	/**
	 * 刷新
	 */
	private void refresh() {
		// Clears the loaded items; together with the new Page and the cleared adapter, the next
		// load starts again from the first page.
		if( listAll !=null && listAll.size()>0){
			listAll.removeAll(listAll);
		}
		page = new Page();
		adapter.clearDate();
		getList();
	}
	/**
	 * 上拉加载
	 */
	@Override
	public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before the request; if it comes back empty and is not the first
		// page, ResearchListTask rolls it back.
		page.nextPage();
		getList();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the inner adapter and its list may be null, so each is checked before clearing.
		if(adapter.adapter!=null&&adapter.adapter.listData!=null){
			adapter.adapter.listData.clear();
		}
		adapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onDestroy() {
		// Same null checks as in onActivityResult before the lists are emptied on destroy.
		if(adapter.adapter!=null&&adapter.adapter.listData!=null){
			adapter.adapter.listData.clear();
		}
		if( listAll !=null && listAll.size()>0){
			listAll.removeAll(listAll);
		}
		super.onDestroy();
	}
}
