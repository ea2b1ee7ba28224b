package com.torvevo.hebtv.news;

import static com.torvevo.hebtv.news.NewsTests.list;
import static com.torvevo.hebtv.news.NewsTests.pull;
import static com.torvevo.hebtv.news.NewsTests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.HomeMainChannel;
import com.torvevo.hebtv.database.HistoryService;
import com.torvevo.hebtv.standin.Reply;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.gallery.GalleryDetailActivity;
import com.torvevo.hebtv.view.news.NewsDetailActivity;
import com.torvevo.hebtv.view.topic.TopicListItemActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Topics and their contents; food and TV circle lists; a failed next page. */
@RunWith(RobolectricTestRunner.class)
public class TopicFoodTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
    }

    private static String open(Intent i) {
        return i.getComponent().getClassName();
    }

    /** The next page fails twice: no row comes twice and both times the same page is asked for (toast: the screen's word for it, if any). */
    private void failedNextPage(Activity a, int listId, String action, String toast) {
        ListAdapter rows = NewsTests.rows(list(a, listId));
        int before = rows.getCount();
        List<String> asked = new ArrayList<>();
        server.action(action, req -> {
            asked.add(req.param("page"));
            return Reply.text(500, "down");
        });
        for (int i = 1; i <= 2; i++) {
            ShadowToast.reset();
            pull(a, listId, true);
            int n = i;
            TestSupport.waitUntil("failed page " + n, () -> asked.size() == n
                    && (toast == null || toast.equals(NewsTests.toast())));
            TestSupport.run(3000);
        }
        assertEquals(Arrays.asList("2", "2"), asked);
        assertEquals(before, rows.getCount());
    }

    @Test
    public void topicsOpenTheirContents() {
        Activity topics = NewsTests.openChannel(HomeMainChannel.TOPIC);
        NewsTests.waitShown(topics, "聚焦全省两会");
        assertEquals(2, ((ViewPager) topics.findViewById(R.id.vp_recommend_viewpager)).getAdapter().getCount());
        ListView lv = list(topics, R.id.fragment_pulltorefreshlistview);
        // the recommendation header row is no topic
        assertFalse(lv.getAdapter().isEnabled(1));
        NewsTests.tap(lv, 2);
        Intent album = started();
        assertEquals(TopicListItemActivity.class.getName(), open(album));
        assertEquals(801, album.getIntExtra("itemId", 0));

        Activity items = TestSupport.launch(album);
        NewsTests.waitShown(items, "全省两会闭幕");
        ListView contents = list(items, R.id.fragment_pulltorefreshlistview);
        assertEquals(5, NewsTests.rows(contents).getCount());
        NewsTests.tap(contents, 5);
        Intent gallery = started();
        assertEquals(GalleryDetailActivity.class.getName(), open(gallery));
        assertEquals(6002, gallery.getIntExtra("contentId", 0));
        NewsTests.tap(contents, 2);
        assertEquals(NewsDetailActivity.class.getName(), open(started()));

        failedNextPage(topics, R.id.fragment_pulltorefreshlistview, "album_lists", null);
    }

    @Test
    public void foodOpensItsDetailAsFood() throws Exception {
        Activity food = NewsTests.openChannel(HomeMainChannel.YUMMY);
        NewsTests.waitShown(food, "驴肉火烧的正宗做法");
        ListView lv = list(food, R.id.ptf_new_content_list_listview);
        // row 1 is the recommendation header: no item, not tappable; row 2 is the first item
        assertEquals(4, NewsTests.rows(lv).getCount());
        assertFalse(lv.getAdapter().isEnabled(1));
        assertNull(lv.getItemAtPosition(1));
        assertEquals("驴肉火烧的正宗做法", ((Content) lv.getItemAtPosition(2)).getTitle());
        NewsTests.tap(lv, 3);
        Intent detail = started();
        assertEquals(1402, detail.getIntExtra("contentId", 0));
        assertEquals(14, detail.getIntExtra("contentType", 0));
        assertEquals("美食详情", detail.getStringExtra("title"));

        Activity d = TestSupport.launch(detail);
        NewsTests.waitShown(d, "春季养生粥推荐");
        NewsTests.waitShown(d, "美食详情");
        // kept for the history's 美食 tab
        assertEquals(1402, new HistoryService(NewsTests.app()).queryByListContentByTypeId(14).get(0).getId());
    }

    @Test
    public void tvCircleFailedNextPageIsNotShownTwice() {
        Activity tv = NewsTests.openChannel(HomeMainChannel.DORAMA);
        NewsTests.waitShown(tv, "电视圈");
        NewsTests.waitShown(tv, "新闻演播室改造完成");
        failedNextPage(tv, R.id.ptf_new_content_list_listview, "get_foodtv_list", "无更多数据");
    }
}
