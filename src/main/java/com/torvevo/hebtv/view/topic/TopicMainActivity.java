/*
 * Lists topics in a paged pull-to-refresh list topped by a swipeable carousel of recommended
 * topics with a dot indicator. Each Task makes one request, whose parsed SparseArray holds the
 * recommended list under key 1 and the topic list under key 2. onPostExecute sends key 1 to the
 * carousel adapter and key 2 to the list adapter. Pull-down clears the carousel and restarts at
 * the first page, pull-up asks for the next page, and an empty topic list rolls the page back.
 * Tapping a list row or a carousel image opens TopicListItemActivity with that topic's id.
 */
package com.torvevo.hebtv.view.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.CisApi;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.Page;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.news.adapter.RecommendPagerAdapter;
import com.torvevo.hebtv.view.topic.adapter.TopicContenListAdapter;
import com.torvevo.hebtv.widget.CustomPullToRefreshListView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class TopicMainActivity extends BasePopActivity {
    private CustomPullToRefreshListView list;
    private Context mContext;
    private TopicContenListAdapter mTopicContenListAdapter;
    // 新闻列表数据
    private List<Content> mListContent;
    private RelativeLayout progress;


    private RecommendPagerAdapter mRecommendPagerAdapter;
    private List<Content> mListRecommend;
    private Task task;
    private Page page=new Page();
	private Page newPage=new Page();
  private View mRecommendView;
    private ViewPager mRconmmedViewPager;
    private CirclePageIndicator mCirclePageIndicator;
    /**
     * Filled by each Task's background step and read on the main thread in onPostExecute.
     */
    private SparseArray<List<Content>> mSparseArray;
    private LayoutInflater mLayoutInflater;
    private TextView tvRecommendTitle;
    /**
     * Passed as the first argument of CisApi.getAlbumLists on every request.
     */
    private int recommend_num=3;
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (mListRecommend != null && mListRecommend.size() > position) {
                Content content = mListRecommend.get(position);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pulltorefreshlist);
        findView();
        // refresh runs before init, but the Task's result is delivered after onCreate returns, so
        // the listeners and adapters set in init are in place by then.
        refresh();
        init();
    }
    @Override
    public void findView() {
        super.findView();
        mContext=this;
        mLayoutInflater = (LayoutInflater)mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        mRecommendView=mLayoutInflater.inflate(R.layout.recommed_top_layout, null);
        mRconmmedViewPager=(ViewPager)mRecommendView.findViewById(R.id.vp_recommend_viewpager);
        mCirclePageIndicator=(CirclePageIndicator)mRecommendView.findViewById(R.id.indicator);
         mTopicContenListAdapter = new TopicContenListAdapter(mContext, mLayoutInflater);
         mSparseArray=new SparseArray<List<Content>>();
        mRecommendPagerAdapter = new RecommendPagerAdapter(mContext);
        mRecommendPagerAdapter.setIvOnClickListener(new OnRecommendedClickListener());
        progress = (RelativeLayout) findViewById(R.id.loading_layout);
        list = (CustomPullToRefreshListView) findViewById(R.id.fragment_pulltorefreshlistview);
        // The list adapter is attached here in findView, while the carousel adapter is attached in
        // init.
        list.setAdapter(mTopicContenListAdapter);
    }

    @Override
    public void init() {
        super.init();
        setTitleText("专题");
        mRconmmedViewPager.setOnPageChangeListener(onPageChangeListener);
        list.setOnRefreshListener(new OnListRefresh());
        list.setOnItemClickListener(new OnItemListListener());
        list.setMode(PullToRefreshBase.Mode.BOTH);
        mRconmmedViewPager.setAdapter(mRecommendPagerAdapter);
        // CirclePageIndicator.setViewPager needs the pager to already have an adapter, which is
        // why this call comes after setAdapter.
        mCirclePageIndicator.setViewPager(mRconmmedViewPager);
    }

    @Override
    protected void onDestroy() {
        if (task != null) {
            task.cancel();
        }
        super.onDestroy();
    }

    public void refresh() {
        // Cancels the previous Task before starting another, so only one request is tracked at a
        // time.
        if (task != null) {
            task.cancel();
        }
        task = new Task();
        task.execute();
    }
    private void showRecommedView(){
    	// The carousel header is attached and filled only when the response had recommended items;
    	// otherwise the carousel keeps what it had.
    	if(isNOListNull(mListRecommend)){
    		mTopicContenListAdapter.setmTopView(mRecommendView);
    		mRecommendPagerAdapter.setListRecommendContent(mListRecommend);
        	mRecommendPagerAdapter.notifyDataSetChanged();
    	}
    }
    
    /**
     * 判断列表是否非空
     */
    public boolean isNOListNull(List<Content> listContent) {
        return listContent != null && listContent.size() > 0 ? true : false;
    }
    
    class Task extends MyAsyncTask {

        @Override
        protected Object doInBackground() {
            // Emptied first, so on any parse or network exception no list from the previous
            // request is shown again.
            mSparseArray = new SparseArray<List<Content>>();
            try {
                {
                	// One request returns both the carousel items and the current page of topics.
                	String jsonString = CisApi.getAlbumLists(recommend_num, page, this.rein);
                	mSparseArray = JsonParser.parseGetTopicList(jsonString);
					//获得分页
					newPage = JsonParser.parseHomeMainMorePage(jsonString);
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            progress.setVisibility(View.GONE);
            list.onRefreshComplete();
            try {
                {
                	// A missing key gives null from SparseArray.get; for key 2 that leads to the
                	// page rollback below.
                	if(mSparseArray!=null){
                		mListRecommend=mSparseArray.get(1);
                		mListContent=mSparseArray.get(2);
                	}
                	 // Runs on every response, not only page 1, so any recommended items in a
                	 // later page's response are also passed to the carousel.
                	 showRecommedView();
                	if(isNOListNull(mListContent)){
                		// Page 1 clears the list items before setting the new ones; other pages
                		// hand their items to the adapter without clearing.
                		if(newPage.getCurrentPage()==1){
                			if(mTopicContenListAdapter!=null){
                				mTopicContenListAdapter.clearContentData();
                			 }
                			 mTopicContenListAdapter.setmListcotent(mListContent);
                			 mTopicContenListAdapter.notifyDataSetChanged();
		                	}else{
		                		 mTopicContenListAdapter.setmListcotent(mListContent);
		                		 mTopicContenListAdapter.notifyDataSetChanged();
		                	}
                	} else {
                		// nothing came: the next pull-up asks for the same page again
                		page.rollBackPage();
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
            Content content = (Content) parent.getItemAtPosition(position);
            Intent intentTopicListItem=new Intent(mContext, TopicListItemActivity.class);
            // Passed under "itemId", the key TopicListItemActivity reads with a default of 0.
            intentTopicListItem.putExtra("itemId", content.getId());
            startActivity(intentTopicListItem);
        }

    }

    // PULL事件
    class OnListRefresh implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        	if(mRecommendPagerAdapter!=null){
        		// Emptying the carousel first means a refresh that brings no recommended items
        		// leaves it empty rather than showing old ones.
        		mRecommendPagerAdapter.cleartRecommendContentData();
        	}
        	page.setFirstPage();
            refresh();

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        	page.nextPage();
            refresh();
        }

    }
    public class OnRecommendedClickListener implements View.OnClickListener {
    	@Override
    	public void onClick(View view) {
    		// Relies on the clicked image carrying its Content as its tag; with a null tag,
    		// content.getId() throws NullPointerException.
    		Content content = (Content) view.getTag();
    		 Intent intentTopicListItem=new Intent(mContext, TopicListItemActivity.class);
    		 intentTopicListItem.putExtra("itemId", content.getId());
    	            startActivity(intentTopicListItem);
    	}

    }



}
