package com.torvevo.hebtv.news;

import static com.torvevo.hebtv.news.NewsTests.list;
import static com.torvevo.hebtv.news.NewsTests.pull;
import static com.torvevo.hebtv.news.NewsTests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.standin.Reply;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.main.MainActivity;
import com.torvevo.hebtv.view.news.NewsDetailActivity;
import com.torvevo.hebtv.view.search.SearchDao;
import com.torvevo.hebtv.view.search.SearchMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Search from the main screen's search button, with its history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
    }

    private static Activity search(Activity s, String word) {
        ((EditText) s.findViewById(R.id.search_text)).setText(word);
        s.findViewById(R.id.search_search_btn).performClick();
        return s;
    }

    @Test
    public void searchFindsMatchesAndKeepsItsHistory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_search_button).performClick();
        Intent open = started();
        assertEquals(SearchMainActivity.class.getName(), open.getComponent().getClassName());
        Activity s = search(TestSupport.launch(open), "春耕");
        NewsTests.waitShown(s, "主持人走进春耕一线");
        ListView lv = list(s, R.id.search_pull_refresh);
        assertEquals(2, NewsTests.rows(lv).getCount());
        assertEquals("全省春耕生产全面展开", ((Content) NewsTests.rows(lv).getItem(1)).getTitle());
        NewsTests.tap(lv, 2);
        Intent detail = started();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1001, detail.getIntExtra("contentId", 0));

        // the next visit lists the word; a tap on it searches again, the footer clears the history
        Activity again = TestSupport.launch(new Intent(NewsTests.app(), SearchMainActivity.class));
        ListView words = again.findViewById(R.id.search_keyword_list_view);
        NewsTests.waitShown(again, "春耕");
        words.performItemClick(null, 0, 0);
        NewsTests.waitShown(again, "主持人走进春耕一线");
        assertEquals(1, new SearchDao(NewsTests.app()).queryAll().size());
        ListAdapter a = words.getAdapter();
        a.getView(a.getCount() - 1, null, words).performClick();
        assertEquals(0, new SearchDao(NewsTests.app()).queryAll().size());
        assertEquals(1, a.getCount());
    }

    @Test
    public void failedNextPageIsNotAppendedAgain() {
        Activity s = search(TestSupport.launch(new Intent(NewsTests.app(), SearchMainActivity.class)), "春");
        NewsTests.waitShown(s, "主持人走进春耕一线");
        ListAdapter rows = NewsTests.rows(list(s, R.id.search_pull_refresh));
        assertEquals(8, rows.getCount());
        List<String> asked = new ArrayList<>();
        server.action("search_list", req -> {
            asked.add(req.param("page"));
            return Reply.text(500, "down");
        });
        for (int i = 1; i <= 2; i++) {
            ShadowToast.reset();
            pull(s, R.id.search_pull_refresh, true);
            int n = i;
            TestSupport.waitUntil("failed page", () -> asked.size() == n && "搜索失敗".equals(NewsTests.toast()));
            TestSupport.run(500);
        }
        assertEquals(Arrays.asList("2", "2"), asked);
        assertEquals(8, rows.getCount());
        assertTrue(NewsTests.shows(s, "主持人走进春耕一线"));
    }
}
