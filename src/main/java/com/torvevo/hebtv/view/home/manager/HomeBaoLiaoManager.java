/*
 * Builds the home list's section of ContentBaoliao items: an inflated layout holding a ListView
 * fed by a HomeBaoLiaoListAdapter, plus a "more" row. The constructor wires both click listeners
 * and starts a Task at once. The Task requests four recommended items over HTTP and stores the
 * parsed list in contentList. On completion it hands that list to the adapter and resizes the list
 * view. Row taps and the "more" row both go through the home ClickHandler.
 */
package com.torvevo.hebtv.view.home.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.HomeMainSection;
import com.torvevo.hebtv.utils.HttpUtils;
import com.torvevo.hebtv.utils.ImageLoaderInterface;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.baoliao.bean.ContentBaoliao;
import com.torvevo.hebtv.view.baoliao.util.JsonParser;
import com.torvevo.hebtv.view.home.adapter.HomeBaoLiaoListAdapter;
import com.torvevo.hebtv.view.home.handler.ClickHandler;

import java.util.List;

public class HomeBaoLiaoManager implements ImageLoaderInterface {
	
	private Context context;
	private LayoutInflater inflater;
	private Task task;
	private ListView listView;
	private HomeBaoLiaoListAdapter adapter;
	private LinearLayout layout;
	private RelativeLayout moreLayout;
	/**
	 * Written by the Task's background step and read in its onPostExecute; no other code in the
	 * class uses it.
	 */
	private List<ContentBaoliao> contentList;
	
	public HomeBaoLiaoManager(LayoutInflater inflater, Context context) {
		this.context = context;
		this.inflater = inflater;
		this.layout = (LinearLayout) inflater.inflate(R.layout.home_list_baoliao_section, null);
		this.moreLayout = (RelativeLayout) this.layout.findViewById(R.id.home_list_baoliao_section_more_layout);
		this.moreLayout.setOnClickListener(new OnMoreClickListener());
		this.listView = (ListView) layout.findViewById(R.id.home_list_baoliao_section_listview);
		this.listView.setOnItemClickListener(new OnListItemClickListener());
		this.adapter = new HomeBaoLiaoListAdapter(inflater);
		this.listView.setAdapter(this.adapter);
		// Loading begins as soon as the manager is built, so getLayout can run before any items
		// have arrived.
		refresh();
	}
	
	public void refresh() {
		// An unfinished earlier Task is cancelled before its replacement is created and started.
		if(task != null)
			task.cancel();
		task = new Task();
		task.execute();
	}
	
	/**
	 * The list height becomes the sum of every row's natural height plus the caller's extra
	 * height. For example, three rows of 120 px with height 30 give 390.
	 */
	public LinearLayout getLayout(int height) {
		System.out.println("HomeBaoLiaoManager getLayout listView = " + listView);
		if(listView != null) {
			int h = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				// Each row is built fresh with no recycled view. measure(0, 0) passes UNSPECIFIED
				// in both directions, so the row reports its natural height.
				View listItem = adapter.getView(i, null, listView);
				listItem.measure(0, 0);
				h += listItem.getMeasuredHeight();
			}
			listView.getLayoutParams().height = h + height;
			layout.measure(0, 0);
			System.out.println("HomeBaoLiaoManager getLayout listView.getLayoutParams().height = " + listView.getLayoutParams().height);
			System.out.println("HomeBaoLiaoManager getLayout layout.getHeight() = " + layout.getHeight());
		}
		return layout;
	}
	
	class Task extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			final String API = "http://api.example:8080/mms4.4.2/disclose/listRecommendProgramByCategoryId.jspa?categoryId=%s&contentCount=%s";
			final int contentCount = 4;
			final int categoryId = 0;
			// categoryId and contentCount fill the two %s slots of API in that order.
			final String URL = String.format(API, categoryId, contentCount);
			final String feed = HttpUtils.getContent(URL);
			contentList = JsonParser.parseRecommendedContentList(feed);
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			adapter.setContentList(contentList);
			adapter.notifyDataSetChanged();
			// Unlike getLayout, this uses a fixed per-row dimension. Four items give 4 times
			// home_list_news_item_height.
			listView.getLayoutParams().height = (int) (adapter.getCount() * 
					context.getResources().getDimension(R.dimen.home_list_news_item_height));
			super.onPostExecute(result);
		}
	}
	
	class OnListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			System.out.println("HomeBaoLiaoManager OnListItemClick view.getTag() = " + view.getTag());
			// The tapped row's tag must hold its ContentBaoliao. A null tag makes showDetail do
			// nothing, and any other type throws ClassCastException.
			ClickHandler.showDetail((ContentBaoliao) view.getTag(), context);
		}
	}
	
	class OnMoreClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			HomeMainSection section = new HomeMainSection();
			section.setId(-100);
			section.setTitle("拍客");
			// -100 is the associated id that ClickHandler.showMore checks when it picks
			// BaoliaoMainActivity.
			section.setAssociatedId(-100);
			ClickHandler.showMore(section, context);
		}
	}
}
