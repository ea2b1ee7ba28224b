/*
 * Shows the ticket screen as tabs over a pager, with one page per fixed status category. The
 * category list is built in loadata. loadata runs in onCreate before the adapter is attached to
 * the pager, and again on every onResume. Each time it replaces the adapter's list with a new one
 * and notifies the adapter.
 */
package com.torvevo.hebtv.view.myrobvotes;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Category;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.myrobvotes.adapter.ViewPagerRobVotesAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MyRobVotesActivity extends BasePopActivity {
    private TabPageIndicator indicator;
    private ViewPager mViewPager;
    private List<Category> mList;
    private ViewPagerRobVotesAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rob_votes);
        findView();
        loadata();
        init();
    }

    @Override
    protected void findView() {
        super.findView();
        indicator = (TabPageIndicator) findViewById(R.id.base_tabpageindicator);
        mViewPager = (ViewPager) findViewById(R.id.base_viewpager);
        // The adapter is created here so that loadata, which runs next, has somewhere to put the
        // list.
        adapter = new ViewPagerRobVotesAdapter(getSupportFragmentManager());
    }

    @Override
    protected void init() {
        super.init();
        setTitleText("我的抢票");
        mViewPager.setAdapter(adapter);
        indicator.setViewPager(mViewPager);
    }

    private void loadata() {
        mList = new ArrayList<Category>();
        Category mAlready = new Category();
        mAlready.setTitle("已兑换");
        mAlready.setId(1);
        Category mNot = new Category();
        mNot.setTitle("未兑换");
        mNot.setId(2);
        Category mOverdue = new Category();
        mOverdue.setTitle("已过期");
        mOverdue.setId(3);
        Category mMyAttention = new Category();
        mMyAttention.setTitle("我的关注");
        mMyAttention.setId(4);
        // Tabs follow insertion order, not id order: position 0 carries id 2, position 1 carries
        // id 1, then come ids 3 and 4.
        mList.add(mNot);
        mList.add(mAlready);
        mList.add(mOverdue);
        mList.add(mMyAttention);
        adapter.setMlistCategories(mList);
        adapter.notifyDataSetChanged();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_rob_votes, menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the list is rebuilt on resume, the first launch builds it twice: once from
        // onCreate and once here.
        loadata();
    }
}
