/*
 * Builds the home screen: a pull-to-refresh list whose HomeMainAdapter renders sections and a
 * recommended list, both loaded in one background Task. Listeners and the bottom distance may be
 * set before the view exists. They are stored and applied in onCreateView, which also starts the
 * first load. The adapter's recommended manager is stopped and refreshed from onPause, onResume
 * and the scroll position. The baoliao and channel managers are refreshed on demand.
 */
package com.torvevo.hebtv.view.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.CisApi;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.HomeMainSection;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.base.BaseFragment;
import com.torvevo.hebtv.view.home.adapter.HomeMainAdapter;
import com.torvevo.hebtv.widget.CustomPullToRefreshListView;

import java.util.ArrayList;

public class HomeMainFragment extends BaseFragment {
	
	private ArrayList<HomeMainSection> sectionList;
	private ArrayList<Content> recommendedList;
	private HomeMainAdapter adapter;
	private CustomPullToRefreshListView list;
	private int bottomDistance = 0;
	private CustomPullToRefreshListView.OnScrollUpListener onScrollUpListener;
	private View.OnClickListener channelAddListener;
	
	
	/**
	 * Stored so that onCreateView can apply it if it is set before the list exists; otherwise it
	 * is applied at once.
	 */
	public void setOnScrollUpListener(CustomPullToRefreshListView.OnScrollUpListener onListScrollUpListener) {
		this.onScrollUpListener = onListScrollUpListener;
		if (list != null)
			list.setOnScrollUpListener(onScrollUpListener);
	}
	
	public void setChannelAddLListener(View.OnClickListener listener){
		this.channelAddListener=listener;
		if(adapter!=null){
			adapter.setChannelAddListener(channelAddListener);
		}
	}

	/**
	 * This value is read only in onCreateView when the adapter is built, so setting it later does
	 * not change the current view.
	 */
	public void setBottomDistance(int value){
		bottomDistance=value;
	}
	
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		View v=layoutInflater.inflate(R.layout.home_pull_to_refresh_listview, null);
		// The adapter also receives the display width in pixels.
		adapter=new HomeMainAdapter(layoutInflater, getActivity(),bottomDistance,getActivity().getWindowManager().getDefaultDisplay().getWidth());
		if(channelAddListener!=null){
			adapter.setChannelAddListener(channelAddListener);
		}
		list=(CustomPullToRefreshListView) v.findViewById(R.id.home_pulltorefreshlistview);
		list.setOnRefreshListener(new OnListRefresh());
		list.setOnScrollListener(new OnListViewScrollListener());
		list.setAdapter(adapter);
		if (onScrollUpListener != null)
			list.setOnScrollUpListener(onScrollUpListener);
		refresh();
		return v;
	}
	public HomeMainAdapter getAdapter() {
		return adapter;
	}
	/**
	 * Needs the adapter, so it can only be called after onCreateView. task is inherited from
	 * BaseFragment; any previous task is cancelled before a new one reloads the home data.
	 */
	public void refresh() {
		if (adapter.getBaoLiaoManager() != null) {
			adapter.getBaoLiaoManager().refresh();
		}
		if (task != null)
			task.cancel();
		task = new Task();
		task.execute();
	}

	public void refreshChannel() {
		if (adapter != null) {
			if (adapter.getChannelManager() != null) {
				adapter.getChannelManager().refresh();
			}
		}
	}
	
	public void refreshRecommended() {
		if (adapter != null) {
			if (adapter.getRecommendedManager() != null) {
				adapter.getRecommendedManager().refresh();
			}
		}
	}
	
	public void stopRecommended() {
		if (adapter != null) {
			if (adapter.getRecommendedManager() != null) {
				adapter.getRecommendedManager().stop();
			}
		}
	}

	@Override
	public void onPause() {
		// Stops the recommended manager while the fragment is paused; onResume refreshes it again.
		super.onPause();
		stopRecommended();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		refreshRecommended();
	}
	
	class Task extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			try {
				// Both lists are parsed from the same response. If anything throws, the fields
				// keep their previous values (null on the first load), and onPostExecute still
				// passes them to the adapter.
				String jsonString = CisApi.getHomeMainData(rein);
				sectionList = JsonParser.parseHomeMainSectionList(jsonString);
				System.out.println("................jsonString"+jsonString);
				recommendedList = JsonParser.parseHomeMainRecommendedList(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			list.onRefreshComplete();
			adapter.setSectionList(sectionList);
			adapter.setRecommendedList(recommendedList);
			adapter.notifyDataSetChanged();
		}
	}

	class OnListRefresh implements PullToRefreshBase.OnRefreshListener2 {

		@SuppressLint("NewApi")
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			refresh();
		}

		/**
		 * Pulling up loads nothing, because the home data comes from a single request.
		 */
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {

		}

	}

	class OnReloadClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			refresh();
		}
	}

	class OnListViewScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Runs on every scroll callback. While firstVisibleItem is 0 or 1, the recommended
			// manager is refreshed; once it reaches 2, the manager is stopped.
			if (firstVisibleItem < 2) {
				refreshRecommended();
			} else {
				stopRecommended();
			}
		}
	}
}
