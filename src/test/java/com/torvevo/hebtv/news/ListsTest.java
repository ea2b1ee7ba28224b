/*
 * Covers the topic, food, TV circle and search lists. Each test opens a screen through
 * NewsScreens, waits for a known title, counts data rows with rows() (which leave out the
 * pull-to-refresh header and footer), and taps by list position (which counts headers). It then
 * asserts which screen is started and with which extras. Tests that end in failedNextPage make the
 * server fail the next page twice, then check that page 2 is asked for both times and that no row
 * is added. Search also checks that SearchDao keeps the word and that the last row of the keyword
 * list clears it.
 */
package com.torvevo.hebtv.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.HomeMainChannel;
import com.torvevo.hebtv.database.HistoryService;
import com.torvevo.hebtv.view.gallery.GalleryDetailActivity;
import com.torvevo.hebtv.view.main.MainActivity;
import com.torvevo.hebtv.view.news.NewsDetailActivity;
import com.torvevo.hebtv.view.search.SearchDao;
import com.torvevo.hebtv.view.search.SearchMainActivity;
import com.torvevo.hebtv.view.topic.TopicListItemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Topics, food and TV circle, search with its history; a failed next page on each list. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest extends NewsScreens {

    /**
     * Returns the same activity so that a launch and a search can be chained in one expression.
     */
    private static Activity search(Activity s, String word) {
        ((EditText) s.findViewById(R.id.search_text)).setText(word);
        s.findViewById(R.id.search_search_btn).performClick();
        return s;
    }

    @Test
    public void topicsOpenTheirContents() throws Exception {
        Activity topics = openChannel(HomeMainChannel.TOPIC);
        waitShown(topics, "聚焦全省两会");
        // The recommendation pager holds two pages.
        assertEquals(2, ((ViewPager) topics.findViewById(R.id.vp_recommend_viewpager)).getAdapter().getCount());
        ListView lv = list(topics, R.id.fragment_pulltorefreshlistview);
        // the recommendation header row is no topic
        assertFalse(lv.getAdapter().isEnabled(1));
        // The first topic row opens its album with itemId 801.
        tap(lv, 2);
        Intent album = started(TopicListItemActivity.class);
        assertEquals(801, album.getIntExtra("itemId", 0));

        Activity items = launch(album);
        waitShown(items, "全省两会闭幕");
        ListView contents = list(items, R.id.fragment_pulltorefreshlistview);
        // The album has five contents, of more than one kind.
        assertEquals(5, rows(contents).getCount());
        // The screen opened depends on the row's content type: this row is a gallery and opens
        // GalleryDetailActivity with 6002, while row 2 opens the news detail.
        tap(contents, 5);
        assertEquals(6002, started(GalleryDetailActivity.class).getIntExtra("contentId", 0));
        tap(contents, 2);
        started(NewsDetailActivity.class);

        // The topic list shows no toast on failure, hence null.
        failedNextPage(topics, R.id.fragment_pulltorefreshlistview, "album_lists", null);
    }

    @Test
    public void foodOpensItsDetailAsFood() throws Exception {
        Activity food = openChannel(HomeMainChannel.YUMMY);
        waitShown(food, "驴肉火烧的正宗做法");
        ListView lv = list(food, R.id.ptf_new_content_list_listview);
        // row 1 is the recommendation header: no item, not tappable; row 2 is the first item
        assertEquals(4, rows(lv).getCount());
        // Position 1 is disabled, so taps on it do nothing.
        assertFalse(lv.getAdapter().isEnabled(1));
        assertNull(lv.getItemAtPosition(1));
        assertEquals("驴肉火烧的正宗做法", ((Content) lv.getItemAtPosition(2)).getTitle());
        // Position 3 is the second food item, 1402. Its type 14 and the title extra make the
        // detail screen present it as food.
        tap(lv, 3);
        Intent detail = started(NewsDetailActivity.class);
        assertEquals(1402, detail.getIntExtra("contentId", 0));
        assertEquals(14, detail.getIntExtra("contentType", 0));
        assertEquals("美食详情", detail.getStringExtra("title"));

        Activity d = launch(detail);
        // Waits for both the story and its title, since both load after launch.
        waitShown(d, "春季养生粥推荐");
        waitShown(d, "美食详情");
        // kept for the history's 美食 tab
        assertEquals(1402, new HistoryService(app()).queryByListContentByTypeId(14).get(0).getId());

        // instantiateItem builds page 0's view, so its image can be clicked without scrolling the
        // pager. That click must also open the detail with contentType 14.
        ViewPager recommended = food.findViewById(R.id.vp_recommend_viewpager);
        ((View) recommended.getAdapter().instantiateItem(recommended, 0)).findViewById(R.id.recommend_image).performClick();
        assertEquals(14, started(NewsDetailActivity.class).getIntExtra("contentType", 0));
    }

    @Test
    public void tvCircleFailedNextPageIsNotShownTwice() throws Exception {
        Activity tv = openChannel(HomeMainChannel.DORAMA);
        // The screen shows its channel title first, then the first item confirms the list has
        // loaded.
        waitShown(tv, "电视圈");
        waitShown(tv, "新闻演播室改造完成");
        // Each failed page must show the failure toast again.
        failedNextPage(tv, R.id.ptf_new_content_list_listview, "get_foodtv_list", "加载失败");
    }

    @Test
    public void searchFindsMatchesAndKeepsItsHistory() {
        // MainActivity is built directly, since the search button is on its own layout.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_search_button).performClick();
        // The search screen is launched from the intent the button started, then searched for the
        // word.
        Activity s = search(launch(started(SearchMainActivity.class)), "春耕");
        waitShown(s, "主持人走进春耕一线");
        ListView lv = list(s, R.id.search_pull_refresh);
        // Two rows match this word. The second row, "全省春耕生产全面展开", is content 1001, which is what
        // tapping position 2 opens.
        assertEquals(2, rows(lv).getCount());
        assertEquals("全省春耕生产全面展开", ((Content) rows(lv).getItem(1)).getTitle());
        tap(lv, 2);
        assertEquals(1001, started(NewsDetailActivity.class).getIntExtra("contentId", 0));

        // the next visit lists the word; a tap on it searches again, the footer clears the history
        Activity again = launch(SearchMainActivity.class);
        ListView words = again.findViewById(R.id.search_keyword_list_view);
        waitShown(again, "春耕");
        // Position 0 of the keyword list is the stored word, and tapping it runs the same search
        // again.
        words.performItemClick(null, 0, 0);
        waitShown(again, "主持人走进春耕一线");
        // Searching the same word again leaves a single stored entry.
        assertEquals(1, new SearchDao(app()).queryAll().size());
        ListAdapter a = words.getAdapter();
        // The last row is built with getView and clicked, since it is the row that clears the
        // history.
        a.getView(a.getCount() - 1, null, words).performClick();
        assertEquals(0, new SearchDao(app()).queryAll().size());
        // After clearing, the adapter still has one row.
        assertEquals(1, a.getCount());
    }

    @Test
    public void searchFailedNextPageIsNotAppendedAgain() throws Exception {
        // The broader word "春" matches eight stories, leaving room for a next page.
        Activity s = search(launch(SearchMainActivity.class), "春");
        waitShown(s, "主持人走进春耕一线");
        assertEquals(8, rows(list(s, R.id.search_pull_refresh)).getCount());
        // The search screen's failure toast is "搜索失敗".
        failedNextPage(s, R.id.search_pull_refresh, "search_list", "搜索失敗");
    }
}
