/*
 * Shows a paged list of videos for the category id passed in the fragment arguments. onCreateView
 * builds the list with a footer button and starts VideoListTask for the first page; the footer
 * advances the page and pull-to-refresh resets it to 1, each starting a new task on the same
 * shared param object. Each task fetches XML from the list service and parses it into contentList,
 * then on the UI thread clears the adapter for page 1, passes it the items and sets the footer by
 * whether a full page came back. Tapping a row opens VideoDetailActivity with that row's CID as
 * "newsId".
 */
package com.torvevo.hebtv.view.house;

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
import com.torvevo.hebtv.view.house.adapter.VideoListAdapter;
import com.torvevo.hebtv.view.house.bean.Content;
import com.torvevo.hebtv.view.house.xml.ListContentHandler;
import com.torvevo.hebtv.view.video.bean.VideoListRequestParameter;
import com.torvevo.hebtv.widget.CustomListView;

import java.util.List;

public class VideoFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,CustomListView.OnRefreshListener {

	public static final String EXTRA_ID = "id";
	public String id;
	
	private CustomListView listView;
	private Button more;
	private VideoListAdapter videoListAdapter;
	private ProgressBar progressBar;
	private VideoListRequestParameter param;
	private VideoListTask videoListTask;
	private List<Content> contentList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.house_video_fragment, null);
		// Expects an arguments bundle holding EXTRA_ID; without a bundle getArguments() is null
		// and this throws.
		id = getArguments().getString(EXTRA_ID);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		View listViewFooterView = getActivity().getLayoutInflater().inflate(R.layout.news_list_footer, null);
		listView = (CustomListView) v.findViewById(android.R.id.list);
		// The list stays hidden until the first task's onPostExecute shows it, with the progress
		// bar covering the wait.
		listView.setVisibility(View.GONE);
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(listViewFooterView);
		more = (Button) listViewFooterView.findViewById(R.id.news_more_button);
		more.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		
		videoListAdapter = new VideoListAdapter(getActivity());
		
		listView.setAdapter(videoListAdapter);
		
		param = new VideoListRequestParameter();
		param.setCatetypeID(id);
		videoListTask = new VideoListTask();
		videoListTask.execute(param);
		
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		try {
			Content content = (Content) parent
					.getItemAtPosition(position);
			Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
			// A CID that is not a whole number throws NumberFormatException, caught below, so the
			// tap does nothing.
			intent.putExtra("newsId", Integer.parseInt(content.getCID()));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v == more) {
			// nextPage mutates the shared param; the FAILED branch rolls it back so a retry asks
			// for the same page.
			param.nextPage();
			loadVideoList(param);
		}
	}
	
	private void loadVideoList(VideoListRequestParameter p){
		videoListTask = new VideoListTask();
		videoListTask.execute(p);
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 makes onPostExecute empty the adapter before the fresh items go in.
		param.setCurrentPage(1);
		loadVideoList(param);
	}
	
	
	class VideoListTask extends AsyncTask<VideoListRequestParameter, Void, TaskResult> {

		@Override
		protected void onPreExecute() {
			// The footer is disabled while loading so another tap cannot start a second request;
			// only a full page or a failure enables it again.
			more.setEnabled(false);
			more.setText("正在加载...");
			super.onPreExecute();
		}

		@Override
		protected TaskResult doInBackground(VideoListRequestParameter... params) {
			TaskResult reslut; 
			try {
				if (isCancelled()) {
					reslut = TaskResult.CANCEL;
				} else {
					VideoListRequestParameter p = params[0];
					String requestXmlContent = p.toXml();
					String videoListXmlData = WebServiceUtils.invokeVideoService("ZSLS_iphoneList", requestXmlContent);
					
					ListContentHandler handler = new ListContentHandler();
					SAXParserUtils.parser(handler, videoListXmlData);
					// contentList holds only the latest response, not the accumulated list.
					contentList = handler.getListContent();
					
					reslut = TaskResult.OK;
					
				}
			} catch (Exception e) {
				reslut = TaskResult.FAILED;
			}
			return reslut;
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			try {
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
				listView.setVisibility(View.VISIBLE);
				// A cancelled task touches nothing further, including the refresh header.
				if (!isCancelled()){
					switch (result) {
					case OK:
						// Emptying the adapter on page 1 makes a refresh replace the list rather
						// than extend it.
						if(param.getCurrentPage() == 1) videoListAdapter.removeAllItem();
						videoListAdapter.setContentList(contentList);
						// With a per-page size of 10, a reply of 10 items re-enables the button; 7
						// items or a null list shows the all-loaded text and the button stays
						// disabled from onPreExecute.
						if(contentList !=  null && contentList.size() >= param.getPerPage()){
							more.setText("获取下10条数据");
							more.setEnabled(true);
						}else{
							more.setText("全部加载完毕");
						}
						videoListAdapter.notifyDataSetChanged();
						break;
					case FAILED:
						showToast("加载失败!");
						// Undoes the nextPage from onClick so the failed page is requested again.
						param.rollBackPage();
						more.setText("获取下10条数据");
						more.setEnabled(true);
						break;
					default:
						break;
					}
					listView.onRefreshComplete();
					super.onPostExecute(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
