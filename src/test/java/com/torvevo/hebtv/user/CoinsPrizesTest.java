package com.torvevo.hebtv.user;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.user.MyGoldCoinsActivity;
import com.torvevo.hebtv.view.user.MyPrizeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Gold coins (paged history and total) and prizes, as the server keeps them per user, with awards from other areas. */
@RunWith(RobolectricTestRunner.class)
public class CoinsPrizesTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Member.freshProcessUser();
        MemberCentreTest.logInElsewhere("hebtv", "123456");
    }

    private static ListAdapter rows(PullToRefreshListView list) {
        ListAdapter a = list.getRefreshableView().getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** What the list hears when the user pulls it down or up. */
    @SuppressWarnings("unchecked")
    private static void pull(PullToRefreshListView list, boolean up) throws Exception {
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list);
        if (up) {
            l.onPullUpToRefresh(list);
        } else {
            l.onPullDownToRefresh(list);
        }
    }

    private static String cell(ListAdapter rows, ListView parent, int position, int id) {
        return ((TextView) rows.getView(position, null, parent).findViewById(id)).getText().toString();
    }

    @Test
    public void coinsShowTheTotalAndAPagedHistoryWithAwardsFromOtherAreas() throws Exception {
        MyGoldCoinsActivity coins = Robolectric.buildActivity(MyGoldCoinsActivity.class).setup().get();
        PullToRefreshListView list = coins.findViewById(R.id.lv_my_gold_coins);
        TestSupport.waitUntil("coins", () -> rows(list).getCount() == 10);
        assertEquals("50", Member.text(coins, R.id.tv_gold_num));
        assertEquals(View.GONE, coins.findViewById(R.id.loading_layout).getVisibility());
        View newest = rows(list).getView(0, null, list.getRefreshableView());
        assertEquals("摇一摇《今日资讯》", ((TextView) newest.findViewById(R.id.tv_my_coins_title)).getText().toString());
        assertEquals(coins.getResources().getColor(R.color.orange),
                ((TextView) newest.findViewById(R.id.tv_get_gold)).getCurrentTextColor());
        assertEquals("-40", cell(rows(list), list.getRefreshableView(), 1, R.id.tv_get_gold));
        assertEquals(Color.BLACK, ((TextView) rows(list).getView(1, null, list.getRefreshableView())
                .findViewById(R.id.tv_get_gold)).getCurrentTextColor());

        pull(list, true);
        TestSupport.waitUntil("second page", () -> rows(list).getCount() == 12);
        assertEquals("注册奖励", ((Content) rows(list).getItem(11)).getTitle());

        server.users.addCoins(101, 30, "摇一摇中奖");
        pull(list, false);
        TestSupport.waitUntil("reloaded", () -> rows(list).getCount() == 10 && "80".equals(Member.text(coins, R.id.tv_gold_num)));
        assertEquals("+30", ((Content) rows(list).getItem(0)).getIntegral());
    }

    @Test
    public void prizesShowTheirPictureAndStateAndNewOnesOnPullDown() throws Exception {
        MyPrizeActivity prizes = Robolectric.buildActivity(MyPrizeActivity.class).setup().get();
        PullToRefreshListView list = prizes.findViewById(R.id.lv_my_prize);
        TestSupport.waitUntil("prizes", () -> rows(list).getCount() == 2);
        Content first = (Content) rows(list).getItem(0);
        assertEquals("台历一本", first.getMyprize_name());
        assertEquals("http://cms.tvstation.example/uploads/user/prize-calendar.png", first.getPrize_img());
        ListView lv = list.getRefreshableView();
        assertEquals("未兑换", cell(rows(list), lv, 0, R.id.myprize_state));
        assertEquals("已兑换", cell(rows(list), lv, 1, R.id.myprize_state));
        assertEquals("活动名称：摇一摇赢大奖", cell(rows(list), lv, 0, R.id.activity_name));

        server.users.addPrize(101, "三等奖", "纪念T恤", "摇一摇赢大奖", "http://cms.tvstation.example/uploads/user/prize-shirt.png");
        pull(list, false);
        TestSupport.waitUntil("new prize", () -> rows(list).getCount() == 3);
        assertEquals("纪念T恤", ((Content) rows(list).getItem(0)).getMyprize_name());
    }
}
