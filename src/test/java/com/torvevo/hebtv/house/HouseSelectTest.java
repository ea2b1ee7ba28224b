/*
 * Drives keyword search for projects. search() types a word and taps the search icon, and rows()
 * reports the result list's size, or -1 before any adapter exists. One test opens a match's detail
 * screen. The other pulls for a second page, then checks that a new word starts again at the first
 * page and that an empty word toasts and leaves an empty list.
 */
package com.torvevo.hebtv.house;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.house.HouseDetailActivity;
import com.torvevo.hebtv.view.house.HouseSelectAty;
import com.torvevo.hebtv.view.house.bean.House;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Keyword search for projects. */
@RunWith(RobolectricTestRunner.class)
public class HouseSelectTest {
    private HouseSelectAty select;
    private ListView list;

    @Before
    public void setUp() {
        StandInServer.start();
        select = Robolectric.buildActivity(HouseSelectAty.class).setup().get();
        list = select.findViewById(R.id.lv_house_select);
    }

    private void search(String word) {
        ((EditText) select.findViewById(R.id.activity_search_et_word)).setText(word);
        select.findViewById(R.id.activity_search_iv_search).performClick();
    }

    private int rows() {
        // -1 separates "no results shown yet" from an empty result, which counts 0.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    @Test
    public void searchListsMatchesAndOpensTheDetail() {
        search("湖");
        TestSupport.waitUntil("two matches", () -> rows() == 2);
        // Position 1 is the second of the two matches.
        assertEquals("沙洲湖壹号", ((House) list.getAdapter().getItem(1)).getTitle());
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = TestSupport.waitForStarted();
        assertEquals(HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("沙洲湖壹号", detail.getStringExtra("title"));
        // The detail receives the title as a string extra and the whole project as the
        // serializable "house".
        assertEquals("106", ((House) detail.getSerializableExtra("house")).getId());
    }

    @Test
    public void aNewSearchStartsAtTheFirstPage() {
        search("花");
        TestSupport.waitUntil("two matches", () -> rows() == 2);
        View pull = select.findViewById(R.id.pullToRefreshView);
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        // A 300-pixel upward move with no ACTION_UP is enough to ask for the next page.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        // The load layout turning GONE is taken as the sign that the next page's request has run;
        // the 500 ms run then lets its reply land before the new search.
        TestSupport.waitUntil("second page asked", () -> select.findViewById(R.id.house_list_load_layout).getVisibility() == View.GONE);
        TestSupport.run(500);

        search("港");
        // Three rows starting with 港城国际 means the new word's results begin at page one rather than
        // at the page reached for the old word.
        TestSupport.waitUntil("the new word's first page", () -> rows() == 3);
        assertEquals("港城国际", ((House) list.getAdapter().getItem(0)).getTitle());

        search("");
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        // The empty word leaves an adapter with no rows, so the count is 0 rather than -1.
        assertEquals(0, rows());
    }
}
