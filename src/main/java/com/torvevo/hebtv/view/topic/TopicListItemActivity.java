/*
 * Shows the contents of one topic, chosen by the "itemId" intent extra, as a paged pull-to-refresh
 * list. When the response carries a recommended item, that item appears as a header image.
 * loadData starts a Task that fetches and parses in the background. onPostExecute then either
 * replaces the adapter's items (page 1) or hands the adapter the next page. Pull-down resets page
 * to the first page and pull-up advances it before each load. An empty result moves page back to
 * the last page that returned items.
 */
package com.torvevo.hebtv.view.topic;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.CisApi;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.Page;
import com.torvevo.hebtv.utils.ImageLoaderInterface;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.topic.adapter.TopicContenListAdapter;
import com.torvevo.hebtv.widget.CustomPullToRefreshListView;

import java.util.List;

public class TopicListItemActivity extends BasePopActivity implements ImageLoaderInterface {

	 private String title;
	    private CustomPullToRefreshListView list;
		private TopicContenListAdapter mTopicContenListAdapter;
	    private Context mContext;
		// 新闻列表数据

	    private Content mContentRcommend;
	    /**
	     * Only one Task is held at a time; starting a new one cancels this one first.
	     */
	    private Task task;
	    /**
	     * page is the request cursor moved by pulls. newPage is the paging info parsed from the
	     * last response. loadedPage is the last page number that returned items.
	     */
	    private Page page=new Page();
		private Page newPage=new Page();
		private int loadedPage;
	  private View mRecommendView;
	    private ImageView ivImageReconmmed;
	    private TextView tvTitleRecommed;
	    private LayoutInflater mLayoutInflater;
	    private int itemId;

		@Override
		    protected void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);
		        setContentView(R.layout.activity_topic_list_item);
		        findView();
		        // loadData runs before init, but results arrive in onPostExecute after onCreate
		        // returns. By then init has set the adapter and listeners.
		        loadData();
		        init();
		    }
		    @Override
		    protected void findView() {
		        super.findView();
		        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		        mContext=this;
		        mLayoutInflater = (LayoutInflater)mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
		        // Defaults to 0 when the extra is missing; TopicMainActivity sends the topic's id
		        // under this key.
		        itemId=getIntent().getIntExtra("itemId", 0);
		    	
		        mRecommendView=mLayoutInflater.inflate(R.layout.topic_deil_column_recommed_layout, null);
		        reImageReconmmed=(RelativeLayout)mRecommendView.findViewById(R.id.rel_top_tpoic);
		        ivImageReconmmed=(ImageView)mRecommendView.findViewById(R.id.iv_topic_deil_topic_column_images);
		        tvTitleRecommed=(TextView)mRecommendView.findViewById(R.id.tv_topic_deil_column_info);
		        mTopicContenListAdapter= new TopicContenListAdapter(mContext, mLayoutInflater);
		        progress = (RelativeLayout) findViewById(R.id.loading_layout);
		        list = (CustomPullToRefreshListView) findViewById(R.id.fragment_pulltorefreshlistview);
		    }

		    @Override
		    protected void init() {
		        super.init();
		        setTitleText("专题");
		        title="专题详情";
		        list.setMode(PullToRefreshBase.Mode.BOTH);
		        list.setOnRefreshListener(new OnListRefresh());
		        list.setOnItemClickListener(new OnItemListListener());
		        list.setAdapter(mTopicContenListAdapter);
		    }
			private RelativeLayout progress;
		    private void loadData() {
		        if (task != null) {
		            task.cancel();
		        }
		        task = new Task();
		        task.execute();
		    }

		    @Override
		    protected void onDestroy() {
		        if (task != null) {
		            task.cancel();
		        }
		        super.onDestroy();
		    }

			private WindowManager wm;
			private int width;
			private RelativeLayout reImageReconmmed;
		    /**
		     * 处理推荐数据
		     */
		    private void showRecommedLayout(){
		    	if(mContentRcommend!=null){
		    		// The recommended view becomes the adapter's top view only once there is
		    		// recommended content to show.
		    		mTopicContenListAdapter.setmTopView(mRecommendView);
		    		tvTitleRecommed.setText(mContentRcommend.getTitle());
		    		width = wm.getDefaultDisplay().getWidth();
		    		// Keeps a 16:9 header with integer division, which truncates: a width of 1080
		    		// gives 1080/16 = 67, then 67*9 = 603 pixels rather than 607.5.
		    		int height = width / 16 * 9;
		    		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, height);
		    		reImageReconmmed.setLayoutParams(params);
		    		 imageLoader.displayImage(mContentRcommend.getImg_url(), ivImageReconmmed, optionsrecommed);
		    	}
		    	
		    }
		    
		    /**
		     * 判断列表是否非空
		     */
		    public boolean isNOListNull(List<Content> listContent) {
		        // True when the list has at least one item, despite the name.
		        return listContent != null && listContent.size() > 0 ? true : false;
		    }
		    class Task extends MyAsyncTask {
		        private List<Content> mlistContent;

		        @Override
		        protected Object doInBackground() {
		            // Cleared first, so a failed request shows no earlier page again.
		            mlistContent = null;
		            try {
		                {
		                    // Sends the current page cursor and the task's rein value with the
		                    // topic id.
		                    String jsonString = CisApi.getAlbumDetail(itemId, page, this.rein);
							mlistContent = JsonParser.parseGetTopicDetailList(jsonString);
							//获得分页
							newPage = JsonParser.parseHomeMainMorePage(jsonString);
							if(newPage.getCurrentPage()==1)
							{   
								 mContentRcommend=JsonParser.parseGetTopicRcommendDetailList(jsonString);
							}
							 mContentRcommend=JsonParser.parseGetTopicRcommendDetailList(jsonString);
		                }
		            } catch (Exception e) {
		            }
		            return null;
		        }

		        @Override
		        protected void onPostExecute(Object result) {
		            // Hides the loading overlay and ends the pull animation on every result,
		            // including failed ones.
		            progress.setVisibility(View.GONE);
		            list.onRefreshComplete();
		            try {
		                {
		                	if(isNOListNull(mlistContent)){
		                		// Remembered so that an empty later page can fall back to it.
		                		loadedPage = newPage.getCurrentPage();
		                		// Page 1 means a fresh load: the header is refreshed and the old
		                		// items are cleared before the new ones are set.
		                		if(newPage.getCurrentPage()==1){
		                			showRecommedLayout();
			                		if(mTopicContenListAdapter!=null){
			                			mTopicContenListAdapter.clearContentData();
			                		 }
			                		 mTopicContenListAdapter.setmListcotent(mlistContent);
			                		 mTopicContenListAdapter.notifyDataSetChanged();
		                		}else{
		                			mTopicContenListAdapter.setmListcotent(mlistContent);
			                		 mTopicContenListAdapter.notifyDataSetChanged();
		                		}
		                	}else{
		                		// Nothing came back, so page returns to the last page that had
		                		// items, or to 1 if none ever did. For example, if page 3 loaded
		                		// and page 4 came back empty, page is 3 again and the next pull-up
		                		// asks for 4 once more.
		                		page.setCurrentPage(Math.max(loadedPage, 1));
		                	}
		                }
		            } catch (Exception e) {
		            }
		            super.onPostExecute(result);
		        }
		    }

		    class OnItemListListener implements AdapterView.OnItemClickListener {

		        @Override
		        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        	// A click at position 1 does nothing. Any other position opens a detail screen
		        	// through handler, using the Content found at that position.
		        	if(position==1)
		        	{
		        		
		        	}else {
		        		 Content content = (Content) parent.getItemAtPosition(position);
				            
				            handler.openDetailActivity(1, content, mContext, null);	
					}
		        }

		    }

		    // PULL事件
		    class OnListRefresh implements PullToRefreshBase.OnRefreshListener2 {

		        @Override
		        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		        	// Pull-down starts over at the first page, whose response also refreshes the
		        	// header.
		        	page.setFirstPage();
		            loadData();

		        }

		        @Override
		        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		        	page.nextPage();
		            loadData();
		        }

		    }

	
	
	
}
