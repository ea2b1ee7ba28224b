/*
 * Covers the tip block on the home screen and the list it opens. HomeBaoLiaoManager is hosted in a
 * bare Activity: getLayout(0) builds the block, and the test steps until its list has four rows
 * before reading row views, icons and the clicks that start the detail and the hall.
 * HomeBaoLiaoMoreActivity is launched with a section id and title, then paged with
 * BaoliaoHallTest.pullUp until the end toast appears. The text helper here is shared with the
 * other tip tests.
 */
package com.torvevo.hebtv.baoliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.baoliao.BaoLiaoDetailActivity;
import com.torvevo.hebtv.view.baoliao.BaoliaoMainActivity;
import com.torvevo.hebtv.view.home.HomeBaoLiaoMoreActivity;
import com.torvevo.hebtv.view.home.manager.HomeBaoLiaoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home tip block and its "more" list. */
@RunWith(RobolectricTestRunner.class)
public class HomeBaoLiaoTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    /** Four recommended tips, newest first, with badge and attachment icons; a row opens its detail, "more" the hall. */
    @Test
    public void homeBlockListsRecommendedTips() {
        // A plain Activity is enough to give the manager an inflater and a context.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout block = new HomeBaoLiaoManager(home.getLayoutInflater(), home).getLayout(0);
        ListView list = block.findViewById(R.id.home_list_baoliao_section_listview);
        // The block's rows load asynchronously; the test steps until exactly four are shown.
        TestSupport.waitUntil("four tips", () -> list.getAdapter().getCount() == 4);

        View first = list.getAdapter().getView(0, null, list);
        assertEquals("裕华路一商铺冒出浓烟", text(first, R.id.home_list_baoliao_item_titleview));
        assertEquals("网友", text(first, R.id.home_list_baoliao_item_passagerview));
        assertEquals(View.VISIBLE, first.findViewById(R.id.home_list_baoliao_item_imageview).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.home_list_baoliao_item_videoicon).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.home_list_baoliao_item_imgicon).getVisibility());
        // The first tip has a video and pictures but no voice note, so only the audio icon is
        // gone.
        assertEquals(View.GONE, first.findViewById(R.id.home_list_baoliao_item_audioicon).getVisibility());
        View second = list.getAdapter().getView(1, null, list);
        // The second tip's badge reads 记者 and it has a voice note.
        assertEquals("记者", text(second, R.id.home_list_baoliao_item_editoriew));
        assertEquals(View.VISIBLE, second.findViewById(R.id.home_list_baoliao_item_audioicon).getVisibility());

        list.performItemClick(first, 0, 0);
        Intent detail = TestSupport.nextStarted();
        assertEquals(BaoLiaoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row click passes the tip id as the int extra "BID", the same key
        // BaoLiaoDetailActivity reads.
        assertEquals(101, detail.getIntExtra("BID", 0));
        block.findViewById(R.id.home_list_baoliao_section_more_layout).performClick();
        assertEquals(BaoliaoMainActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    /** The "more" list asks page by page (page and perPage) and stops at the end with a toast. */
    @Test
    public void moreListPagesToTheEnd() throws Exception {
        // The section id and title travel as extras, and the title appears in the activity's title
        // bar.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeBaoLiaoMoreActivity.class)
                .putExtra("sectionId", -100).putExtra("sectionTitle", "拍客");
        Activity more = TestSupport.launch(intent);
        assertEquals("拍客", text(more.getWindow().getDecorView(), R.id.activity_title_text_view));
        TestSupport.waitUntil("first page", () -> BaoliaoHallTest.rows(more, R.id.home_more_pulltorefreshlistview).size() == 10);
        BaoliaoHallTest.pullUp(more, R.id.home_more_pulltorefreshlistview);
        // The second page adds 3 tips to the first 10, so 13 rows means the list was appended to,
        // not replaced.
        TestSupport.waitUntil("second page", () -> BaoliaoHallTest.rows(more, R.id.home_more_pulltorefreshlistview).size() == 13);
        ShadowToast.reset();
        // The third pull finds no more tips: the activity shows the no_more_data toast and the row
        // count stays at 13.
        BaoliaoHallTest.pullUp(more, R.id.home_more_pulltorefreshlistview);
        TestSupport.waitUntil("end of the list", () -> ShadowToast.getLatestToast() != null);
        assertEquals(more.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
        assertEquals(13, BaoliaoHallTest.rows(more, R.id.home_more_pulltorefreshlistview).size());
        // The last row is a real tip with a non-empty title, not a placeholder.
        assertTrue(BaoliaoHallTest.rows(more, R.id.home_more_pulltorefreshlistview).get(12).getTitle().length() > 0);
    }

    /**
     * Reads a TextView's text below root by id; other tip tests use it for both row views and
     * activity decor views.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
