/*
 * Robolectric tests of the coins and prizes lists for the member logged in by setUp, run against a
 * fresh StandInServer. Rows are read from the adapter under the pull-to-refresh list. Pulls are
 * made by calling the list's private refresh listener, so paging and reloading can be driven while
 * the server's replies change or its data grows between pulls.
 */
package com.torvevo.hebtv.user;

import static com.torvevo.hebtv.user.Member.*;
import static org.junit.Assert.*;

import android.widget.*;

import com.handmark.pulltorefresh.library.*;
import com.torvevo.hebtv.*;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.standin.Reply;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.user.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

/** Gold coins (total, paged history) and prizes as the server keeps them per user, with awards from other areas. */
@RunWith(RobolectricTestRunner.class)
public class CoinsPrizesTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        freshProcessUser();
        logIn("hebtv", "123456");
    }

    private static ListAdapter rows(PullToRefreshListView list) {
        ListAdapter a = list.getRefreshableView().getAdapter();
        // A ListView with header or footer views wraps its adapter. Unwrapping it gives the count
        // and items of the data rows alone.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static TextView cell(PullToRefreshListView list, int position, int id) {
        // A fresh row view is built from the adapter for this position, so the cell shows what the
        // adapter renders now.
        return rows(list).getView(position, null, list.getRefreshableView()).findViewById(id);
    }

    /** What the list hears when the user pulls it down or up. */
    @SuppressWarnings("unchecked")
    private static void pull(PullToRefreshListView list, boolean up) throws Exception {
        // OnRefreshListener2 sits in a private field of PullToRefreshBase, so it is read by
        // reflection and its methods are called directly.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list);
        if (up) {
            l.onPullUpToRefresh(list);
        } else {
            l.onPullDownToRefresh(list);
        }
    }

    @Test
    public void coinsShowTheTotalAndAPagedHistoryWithAwardsFromOtherAreas() throws Exception {
        MyGoldCoinsActivity coins = open(MyGoldCoinsActivity.class);
        PullToRefreshListView list = coins.findViewById(R.id.lv_my_gold_coins);
        // The first page holds 10 rows. A gain is coloured orange and a spend such as -40 black.
        TestSupport.waitUntil("coins", () -> rows(list).getCount() == 10);
        assertEquals("50", text(coins, R.id.tv_gold_num));
        assertEquals("摇一摇《今日资讯》", cell(list, 0, R.id.tv_my_coins_title).getText().toString());
        assertEquals(coins.getResources().getColor(R.color.orange), cell(list, 0, R.id.tv_get_gold).getCurrentTextColor());
        assertEquals("-40", cell(list, 1, R.id.tv_get_gold).getText().toString());
        assertEquals(coins.getResources().getColor(R.color.black), cell(list, 1, R.id.tv_get_gold).getCurrentTextColor());

        AtomicBoolean down = new AtomicBoolean(true); // the second page fails once
        // getAndSet(false) returns true only on its first call, so only the first request gets a
        // 500 and later ones get Reply.notFound().
        server.action("get_integrals", req -> down.getAndSet(false) ? Reply.text(500, "down") : Reply.notFound());
        pull(list, true);
        // The failed page leaves the 10 rows in place but sets the shown total to 0.
        TestSupport.waitUntil("failed page", () -> "0".equals(text(coins, R.id.tv_gold_num)));
        assertEquals(10, rows(list).getCount());
        pull(list, true);
        // The retried pull adds two rows, 10 + 2 = 12.
        TestSupport.waitUntil("second page", () -> rows(list).getCount() == 12);
        server.users.addCoins(101, 30, "摇一摇中奖");
        pull(list, false);
        // After 30 coins are added on the server, a pull down reloads just the first page of 10
        // rows. The total becomes 50 + 30 = 80, and the new +30 entry comes first.
        TestSupport.waitUntil("reloaded", () -> rows(list).getCount() == 10 && "80".equals(text(coins, R.id.tv_gold_num)));
        assertEquals("+30", ((Content) rows(list).getItem(0)).getIntegral());
    }

    @Test
    public void prizesShowTheirPictureAndStateAndNewOnesOnPullDown() throws Exception {
        MyPrizeActivity prizes = open(MyPrizeActivity.class);
        PullToRefreshListView list = prizes.findViewById(R.id.lv_my_prize);
        // There are two prizes: the first not yet exchanged, the second exchanged.
        TestSupport.waitUntil("prizes", () -> rows(list).getCount() == 2);
        Content first = (Content) rows(list).getItem(0);
        assertEquals("台历一本", first.getMyprize_name());
        assertEquals("http://cms.tvstation.example/uploads/user/prize-calendar.png", first.getPrize_img());
        assertEquals("未兑换", cell(list, 0, R.id.myprize_state).getText().toString());
        assertEquals("已兑换", cell(list, 1, R.id.myprize_state).getText().toString());

        server.users.addPrize(101, "三等奖", "纪念T恤", "摇一摇赢大奖", "http://cms.tvstation.example/uploads/user/shirt.png");
        // A prize added on the server comes first after a pull down, making three rows.
        pull(list, false);
        TestSupport.waitUntil("new prize", () -> rows(list).getCount() == 3);
        assertEquals("纪念T恤", ((Content) rows(list).getItem(0)).getMyprize_name());
    }
}
