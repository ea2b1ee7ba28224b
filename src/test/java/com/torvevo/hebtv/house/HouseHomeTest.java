/*
 * Drives the housing home screen. setUp starts StandInServer, builds HouseHomePageActivity and
 * waits until the list shows a first page of ten projects. titles() reads the loaded projects
 * straight from the list adapter. drag() sends a down, move and up sequence to the pull-to-refresh
 * view, and pick() taps a row in one of the filter option lists. The tests cover the advert pager
 * and paging by pulling, area and price filters together, and the screens that a row, the search
 * button, the location button and an advert open.
 */
package com.torvevo.hebtv.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.house.HouseDetailActivity;
import com.torvevo.hebtv.view.house.HouseHomePageActivity;
import com.torvevo.hebtv.view.house.HouseMapAty;
import com.torvevo.hebtv.view.house.HouseSelectAty;
import com.torvevo.hebtv.view.house.bean.House;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/** The housing home: filter options, adverts, the paged list with area and price filters, and where it leads. */
@RunWith(RobolectricTestRunner.class)
public class HouseHomeTest {
    private HouseHomePageActivity home;
    private ListView list;

    @Before
    public void setUp() {
        StandInServer.start();
        home = Robolectric.buildActivity(HouseHomePageActivity.class).setup().get();
        list = home.findViewById(R.id.lv_house_select);
        // Ten is the first page's size; later waits count 10 after a refresh and 12 after a second
        // page is appended.
        TestSupport.waitUntil("first page", () -> titles().size() == 10);
    }

    private List<String> titles() {
        List<String> t = new ArrayList<>();
        // The adapter is checked for null on every pass, so an empty list comes back before the
        // adapter is set; each item is cast to House.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            t.add(((House) list.getAdapter().getItem(i)).getTitle());
        }
        return t;
    }

    /** A finger drag of dy pixels over the pull-to-refresh view. */
    private void drag(int dy) {
        View v = home.findViewById(R.id.pullToRefreshView);
        // All three events share down time t and step 50 ms apart from x=100, y=400; a negative dy
        // moves the finger up to ask for more, and a positive dy moves it down to refresh.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
    }

    private void pick(int listId, int position) {
        ListView l = home.findViewById(listId);
        // The run lets the options list lay out its rows, since getChildAt returns null for a row
        // not yet laid out; the child index matches the position only while the list is
        // unscrolled.
        TestSupport.run(200);
        l.performItemClick(l.getChildAt(position), position, position);
    }

    @Test
    public void showsAdvertsAndPagesTheListByPulling() {
        ViewPager adverts = home.findViewById(R.id.hosue_view_pager);
        TestSupport.waitUntil("adverts", () -> adverts.getAdapter() != null && adverts.getAdapter().getCount() == 2);
        // the pager's end rebuilds the adverts; the rotation it replaces stops, so one keeps running
        Timer rotation = ReflectionHelpers.getField(home, "imageTimer");
        // onToTheEnd is called directly. purge() on the timer read beforehand returns how many
        // cancelled tasks it removed, so 1 shows that timer's rotation task was cancelled while
        // the rebuilt adverts still number two.
        home.onToTheEnd(adverts);
        assertEquals(1, rotation.purge());
        assertEquals(2, adverts.getAdapter().getCount());
        // Builds row 0 from the adapter without a convertView, so the check does not depend on
        // what the list has laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("暨阳湖畔花园", ((TextView) row.findViewById(R.id.tv_house_list_name)).getText().toString());
        assertEquals("9800元/平方", ((TextView) row.findViewById(R.id.tv_list_item_price)).getText().toString());
        assertEquals("在售", ((TextView) row.findViewById(R.id.tv_list_item_state)).getText().toString());

        // Selecting the tenth row puts the list at its bottom, where an upward drag asks for the
        // next page; that page adds two projects, giving 12.
        list.setSelection(9);
        TestSupport.run(200);
        drag(-300);
        TestSupport.waitUntil("second page appended", () -> titles().size() == 12);
        drag(300);
        list.setSelection(0);
        TestSupport.run(200);
        // From the top, a downward drag refreshes, and the list returns to ten rows instead of
        // keeping the appended ones.
        drag(300);
        TestSupport.waitUntil("refreshed to the first page", () -> titles().size() == 10);
    }

    @Test
    public void priceFilterStaysWhenAnAreaIsChosen() {
        View price = home.findViewById(R.id.rla_select_price);
        View prices = home.findViewById(R.id.lv_house_select_result_price);
        // the options load beside the list; a tap before that only says so
        TestSupport.waitUntil("price options", () -> {
            // The click is repeated on every poll until the price options list becomes visible.
            price.performClick();
            return prices.getVisibility() == View.VISIBLE;
        });
        pick(R.id.lv_house_select_result_price, 2); // row 0 is "不限"; row 2 is 6000-9000元
        assertEquals("6000-9000元", ((TextView) home.findViewById(R.id.tv_house_pice)).getText().toString());
        // Five projects fall in the 6000-9000元 range.
        TestSupport.waitUntil("price filter", () -> titles().size() == 5);

        home.findViewById(R.id.rla_select_address).performClick();
        pick(R.id.lv_house_select_result, 1); // row 0 is "全部"
        // Choosing an area keeps the price filter, so both apply and three projects remain.
        TestSupport.waitUntil("area and price filter", () -> titles().size() == 3);
        assertEquals("[港城国际, 梁丰公寓, 城北雅居]", titles().toString());

        home.findViewById(R.id.rla_select_price).performClick();
        TestSupport.run(200);
        ((ListView) home.findViewById(R.id.lv_house_select_result_price)).getChildAt(0).performClick(); // "不限"
        // Row 0 clears the price, leaving only the area filter with six projects.
        TestSupport.waitUntil("area filter only", () -> titles().size() == 6);
    }

    @Test
    public void rowsSearchMapAndAdvertsLeadOn() {
        // Row 1 is the second project, and the started intent carries it whole as the serializable
        // extra "house".
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = TestSupport.waitForStarted();
        assertEquals(HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("港城国际", ((House) detail.getSerializableExtra("house")).getTitle());

        home.findViewById(R.id.main_search_button).performClick();
        assertEquals(HouseSelectAty.class.getName(), TestSupport.waitForStarted().getComponent().getClassName());

        home.findViewById(R.id.main_location_button).performClick();
        Intent map = TestSupport.waitForStarted();
        assertEquals(HouseMapAty.class.getName(), map.getComponent().getClassName());
        assertEquals(2, map.getIntExtra("type", 0));
        // The location button passes type 2 and every loaded project, so the ten rows of the first
        // page arrive as a list of ten.
        assertEquals(10, ((List<?>) map.getSerializableExtra("houseList")).size());

        ViewPager adverts = home.findViewById(R.id.hosue_view_pager);
        // findViewWithTag only searches attached views, so the pager must have children first;
        // each advert image is tagged with its image URL.
        TestSupport.waitUntil("adverts", () -> adverts.getChildCount() > 0);
        adverts.setCurrentItem(0);
        adverts.findViewWithTag("http://cms.tvstation.example/uploads/house/ad-fair.png").performClick();
        Intent view = TestSupport.waitForStarted();
        // Tapping the advert starts ACTION_VIEW on the advert's link rather than an activity of
        // the app.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("/fair.html"));
    }
}
