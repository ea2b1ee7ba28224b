/*
 * Shows one category's content on a screen chosen by the "type" intent extra: a swipeable strip of
 * recommended items sits above a pull-to-refresh list of rows. Each load runs GetContentListTask,
 * which fetches one JSON response for the category and the shared page object, parses both lists
 * from it, and passes them to showLayoutDete when it finishes. Pulling down resets the page to the
 * first one, and pulling up advances it before loading. A failed load or an empty later page steps
 * the page back. Tapping a recommended item or a row sets a detail type from the category and
 * passes the item to handler.openDetailActivity.
 */
package com.torvevo.hebtv.view.food;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.CisApi;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.Page;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.utils.SimpleUtils;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.news.adapter.NewsContentBaseAdapter;
import com.torvevo.hebtv.view.news.adapter.RecommendPagerAdapter;
import com.torvevo.hebtv.widget.CustomPullToRefreshListView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class FoodActivity  extends BasePopActivity{
	 private Context mContext;

	    private CustomPullToRefreshListView ptfListView;

	    private RecommendPagerAdapter mRecommendPagerAdapter;

	    private ViewPager mRconmmedViewPager;

	    private List<Content> mListContent;

	    private CirclePageIndicator mCirclePageIndicator;

	    private List<Content> mRecommedContentList;

	    private RelativeLayout progreessRcommend;

	    private RelativeLayout progress;

	    private int typeCateger;

	    private NewsContentBaseAdapter mNewsListAdapter;

	    private LayoutInflater mLayoutInflater;

	    private RelativeLayout recommendedLayout;

	    /**
	     * Page cursor shared by the refresh listeners, which move it, and the load task, which
	     * sends it with the request and steps it back after a failure.
	     */
	    private Page page = new Page();

	    private TextView tvRecommendTitle;

	    private int recommend_num = 0;

	    private SparseArray<List<Content>> mSparseArray;

	    private int type = 0;

	    private View relTopRecommed;
	    
	    private String title;

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_food);
	        // findView must run first, because it creates the views and adapters that loadData's
	        // task and init both use.
	        findView();
	        loadData();
	        init();
	    }

	    @Override
	    protected void findView() {
	        super.findView();
	        mContext = this;
	        mLayoutInflater = (LayoutInflater) mContext
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        // A missing extra gives 0, which matches neither branch in init, so setTitleText is
	        // never called and title stays null.
	        typeCateger = getIntent().getIntExtra("type", 0);
	        ptfListView = (CustomPullToRefreshListView) findViewById(R.id.ptf_new_content_list_listview);
	        progress = (RelativeLayout) findViewById(R.id.loading_layout);
	        mRecommendPagerAdapter = new RecommendPagerAdapter(mContext);
	        mRecommendPagerAdapter.setIvOnClickListener(new OnRecommendedClickListener());
	        // The recommend header is inflated without a parent, and it joins the list only when
	        // showLayoutDete passes it to the list adapter as the top view once recommendations
	        // arrive.
	        relTopRecommed = mLayoutInflater.inflate(R.layout.recommed_top_layout, null);
	        progreessRcommend = (RelativeLayout) relTopRecommed
	                .findViewById(R.id.common_loading_recommed_layout);
	        mRconmmedViewPager = (ViewPager) relTopRecommed
	                .findViewById(R.id.vp_recommend_viewpager);
	        mCirclePageIndicator = (CirclePageIndicator) relTopRecommed
	                .findViewById(R.id.indicator);
	        mNewsListAdapter = new NewsContentBaseAdapter(mContext);
	        ptfListView.setAdapter(mNewsListAdapter);

	    }

	    @Override
	    protected void init() {
	        super.init();
	        // "美食","电视圈"
	        if (typeCateger == 1) {
	            setTitleText("美食");
	            title = "美食详情";
	        } else if (typeCateger == 2) {
	            setTitleText("电视圈");
	            title = "电视圈详情";
	        }
	        // BOTH turns on pull-down, which reloads from the first page, and pull-up, which loads
	        // the next page; both are routed to OnReshPtfListener.
	        ptfListView.setMode(PullToRefreshBase.Mode.BOTH);
	        ptfListView.setOnRefreshListener(new OnReshPtfListener());
	        ptfListView.setOnItemClickListener(new OnItemListener());
	        mRconmmedViewPager.setAdapter(mRecommendPagerAdapter);
	        mCirclePageIndicator.setViewPager(mRconmmedViewPager);
	    }

	    /**
	     * 加载数据
	     */
	    private void loadData() {
	        // A new task is built for each call, so its failed flag and its lists start fresh
	        // every time.
	        new GetContentListTask().execute();
	    }

	    /**
	     * Puts the latest load on screen. Page 1 clears the adapter before setting the list, so a
	     * pull-down refresh replaces the old rows. An empty result on a later page shows a toast
	     * and steps the page back, and an empty first page shows nothing.
	     */
	    private void showLayoutDete() {
	        if (SimpleUtils.isNOListNull(mListContent)) {
	            if (page.getCurrentPage() == 1) {
	                mNewsListAdapter.removeContentList();
	                mNewsListAdapter.setMlist(mListContent);
	                mNewsListAdapter.notifyDataSetChanged();
	            } else {
	                mNewsListAdapter.setMlist(mListContent);
	                mNewsListAdapter.notifyDataSetChanged();
	            }
	        } else {
	            if (page.getCurrentPage() != 1) {
	                showToast("无更多数据");
	                // the next pull-up asks for the same page again
	                page.rollBackPage();
	            }
	        }
	        // Setting the adapter again and rebinding the indicator makes the pager and its dots
	        // pick up the new recommended items; the header goes in only when that list has items.
	        if (SimpleUtils.isNOListNull(mRecommedContentList)) {
	            mRecommendPagerAdapter.setListRecommendContent(mRecommedContentList);
	            mRconmmedViewPager.setAdapter(mRecommendPagerAdapter);
	            mCirclePageIndicator.setViewPager(mRconmmedViewPager);
	            mNewsListAdapter.setmTopView(relTopRecommed);
	        }

	    }

	    private void showRcommedLayout() {
	        if (isNOListNull(mRecommedContentList)) {
	            mNewsListAdapter.setmTopView(relTopRecommed);
	            mRecommendPagerAdapter.setListRecommendContent(mRecommedContentList);
	            mRecommendPagerAdapter.notifyDataSetChanged();
	        }
	    }

	    /**
	     * Returns true only for a non-null list with at least one item, so an empty list counts as
	     * absent.
	     */
	    public boolean isNOListNull(List<Content> listContent) {
	        if (null != listContent && listContent.size() > 0) {
	            return true;
	        }
	        return false;
	    }

	    class GetContentListTask extends MyAsyncTask {

	        private boolean failed;
	        private List<Content> list, recommends;

	        @Override
	        protected Object doInBackground() {
	            try {
	                // One response carries both lists, so a single request feeds both the header
	                // and the rows. Any exception from the call or from either parse marks the
	                // whole load as failed and leaves both lists null.
	                String jsonString = CisApi.getFoodContentList(typeCateger, page, rein);
	                recommends = JsonParser.parseGetNewsRecommedList(jsonString);
	                list = JsonParser.parseGetNewsList(jsonString);
	            } catch (Exception e) {
	                failed = true;
	                e.printStackTrace();
	            }
	            return null;
	        }

	        @Override
	        protected void onPostExecute(Object result) {
	            super.onPostExecute(result);
	            // The loading overlay and the refresh spinner are cleared before the failure
	            // check, so they stop on both the success path and the failure path.
	            progress.setVisibility(View.GONE);
	            ptfListView.onRefreshComplete();
	            if (failed) {
	                showToast("加载失败");
	                // Steps back the page that was moved before this load, so that a retry
	                // requests the same page again.
	                page.rollBackPage();
	                return;
	            }
	            mListContent = list;
	            mRecommedContentList = recommends;
	            // Exceptions while updating the views are logged here and not rethrown.
	            try {
	                showLayoutDete();
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	    }

	    class OnReshPtfListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	        @Override
	        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	            page.setFirstPage();
	            loadData();
	        }

	        @Override
	        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	            page.nextPage();
	            loadData();
	        }

	    }

	    public class OnRecommendedClickListener implements View.OnClickListener {

	        @Override
	        public void onClick(View v) {
	            // A clicked view with no Content tag does nothing.
	            Content newsContent = (Content) v.getTag();
	            if (newsContent != null) {
	                handler.setTitle(title);
	                // the detail type by category, as for a row
	                newsContent.setType(typeCateger == 1 ? 14 : typeCateger == 2 ? 15 : newsContent.getType());
	                handler.openDetailActivity(0, newsContent,
	                        mContext, null);
	            }
	        }

	    }

	    class OnItemListener implements AdapterView.OnItemClickListener {

	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            // The row's Content is taken from the list data, and its type is overwritten in
	            // place, so the same object keeps type 14 or 15 afterwards.
	            Content newsContent = (Content) parent.getItemAtPosition(position);
	            handler.setTitle(title);
	            // Example: typeCateger 1 turns the row into type 14 and 2 into type 15, while any
	            // other category leaves the type as parsed.
	            if (typeCateger == 1) {
	                newsContent.setType(14);
	            } else if (typeCateger == 2) {
	                newsContent.setType(15);
	            }
	            handler.openDetailActivity(0, newsContent, mContext,
	                    null);
	        }

	    }

}
