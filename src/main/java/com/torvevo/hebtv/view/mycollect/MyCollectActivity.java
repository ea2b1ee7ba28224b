/*
 * Shows the collection screen as a tab strip over a pager, with one page per fixed content
 * category. onCreate looks up the views and builds the adapter, then starts a background task that
 * fills the category list, then wires the adapter into the pager and the pager into the tab
 * indicator. The adapter reports zero pages until it is given a list, so the screen starts with no
 * tabs. The task's onPostExecute supplies the list and refreshes both the adapter and the
 * indicator.
 */
package com.torvevo.hebtv.view.mycollect;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Category;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.mycollect.adpter.ViewPagerCollectAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BasePopActivity {
    private Context mContext;
    private List<Category> mList ;
    private RelativeLayout progress;
    private TabPageIndicator  mIndicator;

    private ViewPager mViewPager;
    private ViewPagerCollectAdapter mViewPagerAdapter;
    private Button btnEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        // findView must run first, because the task started by loadDate and the wiring in init
        // both use the adapter and views it creates.
        findView();
        loadDate();
        init();
    }

    private void loadDate() {
        new Task().execute();
    }

    @Override
    protected void findView() {
        mContext=this;
        super.findView();
        progress = (RelativeLayout) findViewById(R.id.loading_layout);
        mIndicator = (TabPageIndicator) findViewById(R.id.base_tabpageindicator);
        mViewPager = (ViewPager) findViewById(R.id.base_viewpager);
        btnEdit = (Button) findViewById(R.id.btn_edit);
        mViewPagerAdapter = new ViewPagerCollectAdapter(getSupportFragmentManager());
        // The edit button is handed to the adapter here so that every page fragment it creates
        // later shares this one button.
        mViewPagerAdapter.setBtnEdit(btnEdit);
    }

    @Override
    protected void init() {
        setTitleText("我的收藏");
        mViewPager.setAdapter(mViewPagerAdapter);
        mIndicator.setViewPager(mViewPager);
        super.init();
    }

    class Task extends MyAsyncTask {
        @Override
        protected Object doInBackground() {
            try {
                // A new list is built on every run, holding six categories in tab order. Each id
                // is passed on to that tab's fragment; for example, the second tab carries id 13.
                mList = new ArrayList<>();
                Category newsContent = new Category();
                newsContent.setTitle("新闻");
                newsContent.setId(1);
                Category viodieContent = new Category();
                viodieContent.setTitle("视频");
                viodieContent.setId(13);
                Category pictureContent = new Category();
                pictureContent.setTitle("图集");
                pictureContent.setId(6);
                Category ZhiBoContent = new Category();
                ZhiBoContent.setTitle("直播");
                ZhiBoContent.setId(7);
                Category foodContent = new Category();
                foodContent.setTitle("美食");
                foodContent.setId(14);
                Category tvContent = new Category();
                tvContent.setTitle("电视圈");
                tvContent.setId(15);

                mList.add(newsContent);
                mList.add(viodieContent);
                mList.add(pictureContent);
                mList.add(ZhiBoContent);
                mList.add(foodContent);
                mList.add(tvContent);

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                // The loading overlay is hidden whether or not a list was built.
                progress.setVisibility(View.GONE);
                if (mList != null) {
                    mViewPagerAdapter.setMlistCategories(mList);
                    mViewPagerAdapter.notifyDataSetChanged();
                    // The indicator is notified separately so that its tabs are rebuilt from the
                    // adapter's page titles; notifying the adapter alone does not update it.
                    mIndicator.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
            super.onPostExecute(result);
        }
    }
}
