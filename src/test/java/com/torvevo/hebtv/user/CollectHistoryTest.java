/*
 * Robolectric tests of the favourites and history screens, whose rows the tests put straight into
 * ContentService and HistoryService. Both screens show their lists on pager tabs. tab() switches
 * to a tab, takes its fragment from the pager adapter and waits for the row count. longPress()
 * opens a row's menu and picks an item, after which the tests check both the list and the stored
 * rows.
 */
package com.torvevo.hebtv.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.*;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.torvevo.hebtv.*;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.database.*;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.histroy.HistoryActivity;
import com.torvevo.hebtv.view.mycollect.MyCollectActivity;
import com.torvevo.hebtv.view.news.NewsDetailActivity;
import com.torvevo.hebtv.view.video.TVLiveActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Favourites and history: the rows the detail screens and the player store, listed, opened and deleted. */
@RunWith(RobolectricTestRunner.class)
public class CollectHistoryTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    private static Content content(int id, String title, int type, int typeId) {
        Content c = new Content();
        c.setId(id);
        c.setTitle(title);
        c.setType(type);
        c.setTypeid(typeId);
        return c;
    }

    /** The list on a tab of the pager, once it holds n rows. */
    private static ListView tab(Activity screen, int index, int n) {
        ViewPager pager = screen.findViewById(R.id.base_viewpager);
        // Tabs can appear after setup, so this wait keeps the index within the adapter's count.
        TestSupport.waitUntil("tabs", () -> pager.getAdapter().getCount() > index);
        pager.setCurrentItem(index);
        TestSupport.run(200);
        // instantiateItem returns the fragment the adapter already holds for this position, so its
        // view is the list on screen.
        Fragment page = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, index);
        ListView list = page.getView().findViewById(R.id.lv_base_listview);
        TestSupport.waitUntil(n + " rows", () -> list.getAdapter().getCount() == n);
        return list;
    }

    /** A long press on a row, then an item of its menu (删除, 全部删除, 取消). */
    private static void longPress(ListView list, int row, int menuItem) {
        // The long-click listener is called directly with no row view, passing the row as both
        // position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(menuItem);
        TestSupport.run(100);
    }

    @Test
    public void favouritesAreListedOpenedDeletedAndSurviveARecreatedScreen() throws Exception {
        ContentService favourites = new ContentService(RuntimeEnvironment.getApplication());
        for (int id = 11; id <= 13; id++) {
            // Type 1 with type id 0 puts these rows on the first tab, where three are expected.
            favourites.insert(content(id, "新闻" + id, 1, 0)); // as a news page's favourite button does
        }

        ActivityController<MyCollectActivity> controller = Robolectric.buildActivity(MyCollectActivity.class).setup();
        ListView news = tab(controller.get(), 0, 3);
        news.performItemClick(null, 0, 0);
        assertEquals(NewsDetailActivity.class.getName(), Member.started());

        // Deleting row 0 leaves 3 - 1 = 2 rows, both on screen and in the store.
        longPress(news, 0, 0);
        assertEquals(2, news.getAdapter().getCount());
        assertEquals(2, favourites.queryByListContentByTypeId(0).size());

        // the system recreates the screen (a rotation): the restored pages find their edit button
        controller.recreate();
        // After recreation the restored tab is looked up again, and the delete-all item empties
        // both the list and the store.
        news = tab(controller.get(), 0, 2);
        longPress(news, 0, 1);
        assertEquals(0, news.getAdapter().getCount());
        assertEquals(0, favourites.queryByListContentByTypeId(0).size());
    }

    @Test
    public void historyListsWhatWasWatchedPerTab() throws Exception {
        HistoryService history = new HistoryService(RuntimeEnvironment.getApplication());
        history.insert(content(21, "河北新闻联播", 1, 0));
        // Type id 2 puts this row on the second tab, and opening it must start TVLiveActivity.
        history.insert(content(31, "家政女皇", 13, 2)); // as the player does when a content plays

        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView news = tab(screen, 0, 1);
        // Deleting the only news row empties that tab and its stored rows.
        longPress(news, 0, 0);
        assertEquals(0, news.getAdapter().getCount());
        assertEquals(0, history.queryByListContentByTypeId(0).size());

        ListView video = tab(screen, 1, 1);
        video.performItemClick(null, 0, 0);
        assertEquals(TVLiveActivity.class.getName(), Member.started());
    }
}
