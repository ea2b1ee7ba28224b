/*
 * Shows a paged list of trend items for the column id given in the fragment's arguments.
 * onCreateView builds the list with a footer button and starts a TrendsTask, which calls the
 * "dynamicList" web service, parses the XML into HouseTrends and hands them to the adapter. The
 * footer button moves the shared param to the next page, and pull-to-refresh sets it back to page
 * 1; both start a new task on that same param object. Each task records its page when it is
 * created, so page 1 clears the adapter first, and a failure rolls the page back only while param
 * still points at that page.
 */
package com.torvevo.hebtv.view.house.frg;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.utils.SAXParserUtils;
import com.torvevo.hebtv.utils.TaskResult;
import com.torvevo.hebtv.utils.WebServiceUtils;
import com.torvevo.hebtv.view.base.BaseFragment;
import com.torvevo.hebtv.view.house.adapter.HouseTrendsAdapter;
import com.torvevo.hebtv.view.house.modle.HouseTrends;
import com.torvevo.hebtv.view.house.xml.HouseTrendsListHandle;
import com.torvevo.hebtv.view.news.NewsDetailActivity;
import com.torvevo.hebtv.view.video.bean.VideoListRequestParameter;
import com.torvevo.hebtv.widget.CustomListView;

import java.util.List;

/**
 * @ClassName: TrendsFrg
 * @Description: 楼盘动态列表
 */
public class TrendsFrg extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, CustomListView.OnRefreshListener{
	/** 栏目标题 **/
	private String title = "";
	/** 请求参数 **/
	private VideoListRequestParameter param;
	/** 列表 **/
	private CustomListView listView;
	/** 进度条 **/
	private ProgressBar progressBar;
	/** 动态列表适配器 **/
	private HouseTrendsAdapter houseTrendsAdapter;
	/** 页面标识 **/
	private String id;
	/** 显示更多 **/
	private Button more;
	/** 动态加载任务 **/
	private TrendsTask trendsTask;
	
	public static final int TYPE_IMAGE_GENERAL = 1;// 普通新闻
	
	private int type = TYPE_IMAGE_GENERAL;// 当前类型，默认为普通新闻
	
	public static final String EXTRA_ID = "id";// 栏目id
	public static final String EXTRA_TYPE = "type";// 栏目类型

	private List<HouseTrends> houseTrendsList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = "动态";		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_trends_frg, null, false);
		// The fragment must be created with an arguments Bundle; this id becomes the request's
		// catetypeID below.
		id = getArguments().getString(EXTRA_ID);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		View listViewFooterView = getActivity().getLayoutInflater().inflate(
				R.layout.news_list_footer, null);
		listView = (CustomListView) view.findViewById(android.R.id.list);
		// The list stays hidden until the first task's onPostExecute shows it, whatever that
		// task's result.
		listView.setVisibility(View.GONE);
		listView.addFooterView(listViewFooterView);
		more = (Button) listViewFooterView.findViewById(R.id.news_more_button);
		more.setOnClickListener(TrendsFrg.this);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		houseTrendsAdapter = new HouseTrendsAdapter(getActivity());
		listView.setAdapter(houseTrendsAdapter);
		param = new VideoListRequestParameter();
		param.setCatetypeID(id);
		trendsTask = new TrendsTask();
		trendsTask.execute(param);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v == more) {
			// The page is advanced before the new task is constructed, so the task's page field
			// captures the page being requested, e.g. 2 after the first click.
			param.nextPage();
			loadVideoList(param);
		}
	}

	/**
	 * @Title: loadVideoList
	 * @Description: 加载动态列表
	 * @param param 请求参数
	 * @return void
	 */
	private void loadVideoList(VideoListRequestParameter param) {
		trendsTask = new TrendsTask();
		trendsTask.execute(param);
	}
	
	@Override
	public void onRefresh() {
		// Going back to page 1 makes the finishing task clear the adapter before adding the fresh
		// items.
		param.setCurrentPage(1);
		loadVideoList(param);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HouseTrends houseTrends = (HouseTrends) parent.getItemAtPosition(position);
		Intent intent = new Intent();
		intent.setClass(getActivity(), NewsDetailActivity.class);
		intent.putExtra("contentId", houseTrends.getSid());
		System.out.println("================ houseTrends.getSid()======>>"+houseTrends.getSid());
		intent.putExtra("title", title);
		startActivity(intent);
	}
	
	/**
	 * @ClassName: TrendsTask
	 * @Description: 动态
	 */
	class TrendsTask extends AsyncTask<VideoListRequestParameter, Void, TaskResult> {
		/** 本次请求的页码 **/
		private final int page = param.getCurrentPage();
		/** 本次请求的结果 **/
		private List<HouseTrends> houseTrendsList;
		@Override
		protected void onPreExecute() {
			// The button stays disabled while loading, so a second click can't queue another page
			// until this task ends.
			more.setEnabled(false);
			more.setText("正在加载...");
			super.onPreExecute();
		}
		@Override
		protected TaskResult doInBackground(VideoListRequestParameter... params) {
			if(isCancelled()) {
				return TaskResult.CANCEL;
			}
			try {
				VideoListRequestParameter p = params[0];
				String requestXmlContent = p.toTrendsXml();
				// Any exception from building the request, the service call or parsing turns into
				// FAILED in the catch below.
				String trendListXmlData = WebServiceUtils.invoke("dynamicList", requestXmlContent);
				HouseTrendsListHandle handler = new HouseTrendsListHandle();
				SAXParserUtils.parser(handler,trendListXmlData);
				// The result is kept in a field of the task and read on the UI thread in
				// onPostExecute.
				houseTrendsList = handler.getHouseTrendsList();
			} catch (Exception e) {
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			try{
				// The progress bar is hidden and the list shown for every result, including a
				// cancelled task.
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}		
				listView.setVisibility(View.VISIBLE);
				if(isCancelled())
					return;
				switch (result) {
				case OK:
					// Only a page-1 result replaces the list; later pages are appended after what
					// the adapter already holds.
					if (page == 1) {
						houseTrendsAdapter.removeAllItem();
					}
					houseTrendsAdapter.setHouseList(houseTrendsList);
					// A full page means more may follow. With perPage 10, 10 items re-enable the
					// button; 7 items or a null list show the "all loaded" text, and the button
					// stays disabled from onPreExecute.
					if (houseTrendsList!=null&&houseTrendsList.size() >= param.getPerPage()) {
						more.setText("获取下10条数据");
						more.setEnabled(true);
					} else {
						more.setText("全部加载完毕");
					}
					houseTrendsAdapter.notifyDataSetChanged();
					break;
				case FAILED:
					showToast("加载失败!");
					// The page is rolled back only if no later change has moved param, so a failed
					// page 3 returns param to 2 and the next click asks for 3 again, while a
					// refresh that has already set page 1 is left alone.
					if (param.getCurrentPage() == page) {
						param.rollBackPage();
					}
					more.setText("获取下10条数据");
					more.setEnabled(true);
					break;
				case CANCEL:
					break;
				}
				// Runs for every result so the pull-to-refresh header always finishes.
				listView.onRefreshComplete();
				super.onPostExecute(result);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
}
