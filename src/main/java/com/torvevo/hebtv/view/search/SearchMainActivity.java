/*
 * Runs a keyword search screen: a history list of past keywords shows until a search starts, and
 * then a pull-to-refresh result list takes its place. A search can start from the search button,
 * the search key or a tapped history row, and each of these goes through doSearch, which reads the
 * input. refresh then resets page and empties the adapter, and getSearchData starts a SearchTask
 * and stores the keyword in history. SearchTask fetches one page for keyword and page, and its
 * onPostExecute hands the parsed list to the adapter. A pull-up advances page before fetching,
 * while a pull-down starts again from a fresh Page.
 */
package com.torvevo.hebtv.view.search;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.CisApi;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.Page;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.widget.CustomPullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 门户搜索
 *
 */
public class SearchMainActivity extends BasePopActivity
{

    /**
     * 每页显示数量
     */
    public static final int limit = 7;
    /**
     * 搜索词
     */
    protected String keyword;
    private Context mContext;
    /**
     * 固定头部 -返回按钮
     */
    private ImageButton backBtn;
    /**
     * 固定头部 -搜索按钮
     */
    private ImageButton searchBtn;
    /**
     * 搜索输入框
     */
    private EditText searchText;
    /**
     * 环形进度条
     */
    private RelativeLayout progressBar;
    /**
     * 上拉刷新和下拉加载列表
     */
    protected CustomPullToRefreshListView pullRefreshView;
    /**
     * 搜索结果适配器
     */
    protected SearchAdapter adapter;
    /**
     * 页面信息
     */
    protected Page page;
    /**
     * 内容信息
     */
    protected List<Content> contentList;
    private SearchTask task;
    private ListView keywordListView;
    private SearchKeywordListAdapter keywordListAdapter;
    private SearchDao dao;
    private View footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_main);
        adapter = new SearchAdapter(getLayoutInflater());

        backBtn = (ImageButton) findViewById(R.id.activity_back_button);
        searchText = (EditText) findViewById(R.id.search_text);
        searchBtn = (ImageButton) findViewById(R.id.search_search_btn);
        pullRefreshView = (CustomPullToRefreshListView) findViewById(R.id.search_pull_refresh);
        searchText.setFocusable(true);
        backBtn.setOnClickListener(new OnSearchClickListener());
        searchBtn.setOnClickListener(new OnSearchClickListener());
        mContext = this;
        progressBar = (RelativeLayout) findViewById(R.id.loading_layout);
        pullRefreshView.setOnItemClickListener(new OnSearchItemClickListener());
        pullRefreshView.setOnRefreshListener(new OnSearchRefreshListener());
        // BOTH turns on pull-down, which runs a new search from a fresh page, and pull-up, which
        // loads the next page, both through OnSearchRefreshListener.
        pullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefreshView.setAdapter(adapter);
        // The loading view stays hidden until a SearchTask's onPreExecute shows it.
        progressBar.setVisibility(View.GONE);

        page = new Page();
        contentList = new ArrayList<Content>();
        // The adapter starts on this empty list; each finished task later replaces the field with
        // its own list and passes that list to the adapter.
        adapter.setContentList(contentList);
        dao = new SearchDao(this);

        // 初始化历史记录listview
        footerView = getLayoutInflater().inflate(
                R.layout.search_keyword_list_footer, null);
        // The footer row has its own click listener, so a tap on it clears the history instead of
        // starting a search.
        footerView.setOnClickListener(new OnClearHistoryRecordListener());
        keywordListAdapter = new SearchKeywordListAdapter(this);
        keywordListView = (ListView) findViewById(R.id.search_keyword_list_view);
        keywordListView.setOnItemClickListener(new OnKeyworldTouchListener());
        // addFooterView comes before setAdapter, which older Android releases require.
        keywordListView.addFooterView(footerView);
        keywordListView.setAdapter(keywordListAdapter);
        // findView and init run last because init loads the history through dao and
        // keywordListAdapter, which must already exist by this point.
        findView();
        init();
        
    }

    /**
     * 根据id绑定控件
     */
    @Override
    public void findView()
    {
        super.findView();
    }

    /**
     * 初始化内容
     */
    @Override
    public void init()
    {
        super.init();
        setTitleText("搜索");
        loadSearchKeywordList();
    }

    /**
     * 加载存储的条目
     */
    private void loadSearchKeywordList()
    {
        // Reads every stored keyword and always switches back to the history view, which hides any
        // results.
        List<Keyword> keywords = dao.queryAll();
        keywordListAdapter.setKeywords(keywords);
        keywordListAdapter.notifyDataSetChanged();
        showSearchContentListView(false);
    }

    /**
     * Exactly one of the two lists is visible at a time: true shows the results and false shows
     * the history.
     */
    private void showSearchContentListView(boolean isShow)
    {
        if (isShow)
        {
            pullRefreshView.setVisibility(View.VISIBLE);
            keywordListView.setVisibility(View.GONE);
        }
        else
        {
            pullRefreshView.setVisibility(View.GONE);
            keywordListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back and search are consumed only on ACTION_DOWN; any other key returns false without
        // reaching the superclass.
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            finish();
            consumed = true;
        }
        else if ((keyCode == KeyEvent.KEYCODE_SEARCH) &&
                (event.getAction() == KeyEvent.ACTION_DOWN))
        {
            doSearch();
            consumed = true;
        }
        return consumed;
    }

    private void doSearch()
    {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before the empty check, so it closes even when the toast is
        // shown.
        imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        keyword = searchText.getText().toString();
        // Whitespace-only input counts as empty, so "  " shows the toast and starts nothing,
        // although keyword has already been overwritten with it.
        if ("".equals(keyword.trim()))
        {
            searchText.setFocusable(true);
            showToast("请填写搜索词");
        }
        else
        {
            refresh();
        }
    }

    private void refresh()
    {
        // keyword is null only before the first doSearch, so a pull-down at that point does
        // nothing.
        if (keyword != null)
        {
            // A fresh Page restarts paging, and the adapter is emptied before the new fetch.
            page = new Page();
            adapter.removeAllItem();
            getSearchData();
        }
    }

    /**
     * 获取搜索数据
     */
    protected void getSearchData()
    {
        // Called both for a new search and for each pull-up page, so every page fetch also saves
        // the keyword again with the current time through insertOrUpdate.
        showSearchContentListView(true);
        task = new SearchTask();
        task.execute();
        Keyword k = new Keyword();
        k.setWord(keyword);
        k.setTime(System.currentTimeMillis());
        dao.insertOrUpdate(k);
    }

    /**
     * 加载数据
     *
     */
    class SearchTask extends MyAsyncTask
    {
        /**
         * Filled only by this task's doInBackground, so each new task instance starts with null.
         */
        private List<Content> taskContentList;

        @Override
        protected void onPreExecute()
        {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground()
        {
            // A failed request or parse is swallowed here. This task's list starts null, so a
            // failure leaves it null rather than the earlier page. The log runs only after a
            // successful parse.
            try
            {
                String json = CisApi.getSearchContentList(keyword, page, rein);
                taskContentList = JsonParser.parseGetSearchList(json);
                Log.d("searchJ", json);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            // The progress view and the pull-to-refresh spinner stop first, so they end even when
            // the result is empty or a later step throws.
            progressBar.setVisibility(View.GONE);
            pullRefreshView.onRefreshComplete();
            try
            {
                // The field is replaced by this task's list rather than added to.
                contentList = taskContentList;
                // A null list from a failed request and an empty list are handled the same way.
                if (contentList != null && contentList.size() > 0)
                {
                    adapter.setContentList(contentList);
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    showToast("搜索失敗");
                    // the next pull-up asks for the same page again
                    page.rollBackPage();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                showToast("搜索失败");
            }
            super.onPostExecute(result);
        }
    }

    class OnSearchClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            // Both checks compare view ids, so one listener class serves both the back button and
            // the search button.
            if (v.getId() == backBtn.getId())
            {// 关闭页面
                finish();
            }
            if (v.getId() == searchBtn.getId())
            {
                doSearch();
            }
        }
    }

    class OnSearchRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
    {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
        {// 下拉刷新
            // Runs the current keyword again from a fresh page.
            refresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
        {// 上拉加载
            // The page advances before the fetch, and onPostExecute rolls it back if that page
            // returns nothing.
            page.nextPage();
            getSearchData();
        }
    }

    /**
     *  跳转至详情页面
     */
    class OnSearchItemClickListener implements ListView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View container,
                                int position, long id)
        {
            System.out.println("search list position = " + position);
            // The item at the tapped position is cast to Content and passed to
            // handler.openDetailActivity.
            Content content = (Content) parent.getItemAtPosition(position);
            Log.d("serachTypeId", content.getType() + "");
            handler.openDetailActivity(0, content, mContext, null);
        }
    }

    class OnKeyworldTouchListener implements ListView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id)
        {
            try
            {
                Object obj = parent.getItemAtPosition(position);
                // The footer view was added without data, so its item is null and this check skips
                // it; only keyword rows start a search.
                if (obj instanceof Keyword)
                {
                    // Old results are cleared, then the tapped word is put into the input, so
                    // doSearch reads it exactly as if it had been typed.
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    Keyword keyword = (Keyword) obj;
                    searchText.setText(keyword.getWord());
                    doSearch();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清空搜索历史
     */
    class OnClearHistoryRecordListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Only the footer reaches this; the stored keywords and the shown list are both
            // emptied, and the visible view does not change.
            if (v == footerView)
            {
                dao.deleteAll();
                keywordListAdapter.clear();
                keywordListAdapter.notifyDataSetChanged();
            }
        }

    }
}
