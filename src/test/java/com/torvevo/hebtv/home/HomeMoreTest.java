package com.torvevo.hebtv.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.home.HomeMoreActivity;
import com.torvevo.hebtv.widget.CustomPullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A section's "more" list, as the host starts it with the extras it reads: paged both ways. */
@RunWith(RobolectricTestRunner.class)
public class HomeMoreTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    @Test
    @Config(qualifiers = "w360dp-h6000dp") // all rows on screen: the list is at its end, and at its top
    public void pagesUpToTheEndThenSaysSoAndPullDownStartsAgain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeMoreActivity.class)
                .putExtra("sectionId", 11).putExtra("sectionTitle", "河北新闻").putExtra("sectionType", 1);
        HomeMoreActivity more = Robolectric.buildActivity(HomeMoreActivity.class, intent).setup().get();
        CustomPullToRefreshListView pull = more.findViewById(R.id.home_more_pulltorefreshlistview);
        ListView list = pull.getRefreshableView();
        assertEquals("河北新闻", ((TextView) more.findViewById(R.id.activity_title_text_view)).getText().toString());
        TestSupport.waitUntil("the first page", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10);

        int[] after = {20, 23, 23};
        for (int expected : after) {
            TestSupport.pull(pull, false);
            TestSupport.waitUntil(expected + " items", () -> !pull.isRefreshing()
                    && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == expected);
        }
        assertEquals(more.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());

        TestSupport.pull(pull, true);
        TestSupport.waitUntil("the first page again", () -> !pull.isRefreshing()
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10);
    }
}
