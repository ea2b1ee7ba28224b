package com.torvevo.hebtv.news;

import static com.torvevo.hebtv.news.NewsTests.list;
import static com.torvevo.hebtv.news.NewsTests.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.HomeMainChannel;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.news.NewsDetailActivity;
import com.torvevo.hebtv.view.video.fragment.DianBoThreeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The news channel: category tabs, a paged list per category, a tap to the detail. */
@RunWith(RobolectricTestRunner.class)
public class NewsChannelTest {
    @Before
    public void setUp() {
        StandInServer.start();
    }

    @Test
    public void newsTabsListPagesAndOpenTheDetail() {
        Activity news = NewsTests.openChannel(HomeMainChannel.NEWS);
        NewsTests.waitShown(news, "新闻");
        NewsTests.waitShown(news, "河北");
        ListView lv = list(news, R.id.content_list_view);
        NewsTests.waitShown(news, "全省春耕生产全面展开");
        // the recommendation pager, then the first page of ten
        ListAdapter rows = NewsTests.rows(lv);
        TestSupport.waitUntil("first page", () -> rows.getCount() == 11);
        ViewPager recommends = news.findViewById(R.id.vp_recommend_viewpager);
        assertEquals(3, recommends.getAdapter().getCount());
        // paging to the last recommendation drops the first page (one page kept either side)
        recommends.setCurrentItem(2, false);
        TestSupport.run(200);
        assertEquals(2, recommends.getChildCount());

        pull(news, R.id.content_list_view, true);
        TestSupport.waitUntil("second page", () -> rows.getCount() == 13);
        assertEquals("全省启动植树造林行动", ((Content) rows.getItem(12)).getTitle());
        pull(news, R.id.content_list_view, true);
        TestSupport.waitUntil("end of the list", () -> "无更多数据".equals(NewsTests.toast()));
        assertEquals(13, rows.getCount());

        NewsTests.tap(lv, 3);
        Intent detail = NewsTests.started();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1002, detail.getIntExtra("contentId", 0));
    }

    @Test
    public void categoryWithSubCategoriesGetsTheProgrammeGrid() {
        // is_son_id arrives as the string "1"
        Activity web = NewsTests.openChannel(HomeMainChannel.NET_HE);
        NewsTests.waitShown(web, "网播栏目");
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) ((ViewPager) web.findViewById(R.id.base_viewpager)).getAdapter();
        assertFalse(pages.getItem(0) instanceof DianBoThreeFragment);
        assertTrue(pages.getItem(1) instanceof DianBoThreeFragment);
    }
}
