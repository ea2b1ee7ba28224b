/*
 * Tests the channel tab and the opening of each channel type. setUp starts MainActivity and waits
 * for the home adapter's 8 rows. drag long-presses a tile and waits for it to hide as its drag
 * begins. It then feeds ChannelMainFragment.onDrag a start event, an optional drop and an end
 * event directly. mineSort reads a channel's stored position from the channelInfo table, showing
 * what a drop changed. everyChannelTypeOpensItsScreen walks types 1 to 29 through
 * ClickHandler.openChannel and checks each started Intent against a table indexed by type.
 */
package com.torvevo.hebtv.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipDescription;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.app.MyApplication;
import com.torvevo.hebtv.bean.HomeMainChannel;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.utils.HttpUtils;
import com.torvevo.hebtv.view.channel.ChannelMainFragment;
import com.torvevo.hebtv.view.channel.handler.ClickHandler;
import com.torvevo.hebtv.view.home.HomeMainFragment;
import com.torvevo.hebtv.view.home.adapter.HomeMainAdapter;
import com.torvevo.hebtv.view.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The channel tab (drag between mine and all, stored in channelInfo, shown in the home strip) and channel types. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    private MainActivity main;
    private HomeMainAdapter home;

    @Before
    public void setUp() {
        StandInServer.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = ((HomeMainFragment) main.getTabFragment(MainActivity.TAB_HOME)).getAdapter();
        // The feed is ready once the adapter holds all 8 rows.
        TestSupport.waitUntil("the home feed", () -> home.getCount() == 8);
    }

    private static int mineSort(int type) {
        try (Cursor c = MyApplication.getDatabaseHelper().getDatabase()
                .rawQuery("select mineSort from channelInfo where type = ?", new String[] {String.valueOf(type)})) {
            // A type with no row reads as 0. Otherwise it is the stored mineSort: negative for a
            // channel not in mine, positive for its 1-based place there.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    private static DragEvent event(int action, float x, float y) {
        // Built by hand with a plain-text description, because the test calls onDrag itself.
        return DragEvent.obtain(action, x, y, 0, 0, 0, null,
                new ClipDescription("channel", new String[] {ClipDescription.MIMETYPE_TEXT_PLAIN}), null, null, null, false);
    }

    /** Long-presses a tile until its drag starts, then drops it on mine at (x, y), or elsewhere when x < 0. */
    private static void drag(ChannelMainFragment channels, ViewGroup mine, View tile, float x, float y) {
        long t = SystemClock.uptimeMillis();
        tile.findViewById(R.id.channel_item_imagebutton).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The tile hides once its drag starts, the sign that the long press took effect.
        TestSupport.waitUntil("the drag to start", () -> tile.getVisibility() == View.GONE);
        channels.onDrag(mine, event(DragEvent.ACTION_DRAG_STARTED, 0, 0));
        // A negative x skips the drop, so the drag ends outside mine; for a tile from mine that
        // removes it.
        if (x >= 0) {
            channels.onDrag(mine, event(DragEvent.ACTION_DROP, x, y));
        }
        channels.onDrag(mine, event(DragEvent.ACTION_DRAG_ENDED, 0, 0));
        // Lets the view and database updates that follow the drag end finish.
        TestSupport.run(300);
    }

    private static int typeOf(ViewGroup layout, int i) {
        // Each tile keeps its HomeMainChannel as the tag of its image button.
        return ((HomeMainChannel) layout.getChildAt(i).findViewById(R.id.channel_item_imagebutton).getTag()).getType();
    }

    @Test
    public void draggingAChannelIntoMineStoresItAndShowsItInTheHomeStrip() {
        main.findViewById(R.id.main_tab_channel).performClick();
        TestSupport.run(500);
        ChannelMainFragment channels = (ChannelMainFragment) main.getTabFragment(MainActivity.TAB_CHANNEL);
        ViewGroup mine = main.findViewById(R.id.channel_main_mine_relativelayout);
        ViewGroup all = main.findViewById(R.id.channel_main_all_relativelayout);
        assertEquals(12, mine.getChildCount());
        int type = typeOf(all, 0);
        // The first channel of all is not in mine yet.
        assertTrue(mineSort(type) < 0);

        // dropped on the right edge of the fourth tile of the first row
        View fourth = mine.getChildAt(3);
        // A drop near the right edge of tile index 3 puts the channel at index 3, stored as
        // mineSort 4, and shifts the rest along.
        drag(channels, mine, all.getChildAt(0), fourth.getRight() - 2, fourth.getTop() + fourth.getHeight() / 2f);
        assertEquals(4, mineSort(type));
        assertEquals(13, mine.getChildCount());
        assertEquals(type, typeOf(mine, 3));

        main.findViewById(R.id.main_tab_home).performClick();
        TestSupport.run(500);
        // The home strip follows the stored order, so the channel is its fourth tile too.
        assertEquals(type, typeOf(main.findViewById(R.id.home_channel_relativelayout), 3));

        // dragged out of mine again: removed; a fixed channel stays
        main.findViewById(R.id.main_tab_channel).performClick();
        TestSupport.run(500);
        drag(channels, mine, mine.getChildAt(3), -1, 0);
        assertTrue(mineSort(type) < 0);
        assertEquals(12, mine.getChildCount());
        // Tile 0 of mine is a fixed channel: dragging it out keeps mineSort 1 and shows the toast
        // instead.
        int fixed = typeOf(mine, 0);
        drag(channels, mine, mine.getChildAt(0), -1, 0);
        assertEquals(1, mineSort(fixed));
        assertEquals("该频道为固定频道，不可删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theUsersUnfoldOfTheHomeStripStaysAfterRebinds() {
        ViewGroup strip = main.findViewById(R.id.home_channel_relativelayout);
        // Unfolded, the strip has 13 children; folded, it has 4.
        TestSupport.waitUntil("the strip to unfold by itself", () -> strip.getChildCount() == 13);
        // A rebind folds the strip back to 4.
        home.notifyDataSetChanged();
        TestSupport.run(500);
        TestSupport.waitUntil("the strip to fold again", () -> strip.getChildCount() == 4);
        // Once the user has unfolded the strip it must stay unfolded, still 13 children after 8
        // seconds.
        main.findViewById(R.id.home_channel_layout_btn).performClick();
        assertEquals(13, strip.getChildCount());
        TestSupport.run(8_000);
        assertEquals(13, strip.getChildCount());
    }

    @Test
    public void everyChannelTypeOpensItsScreen() {
        String heb = "channel.HebActivity channelCategoryType=";
        // Indexed by type, so index 0 is unused. Each entry is a class name under
        // com.torvevo.hebtv.view, optionally followed by one int extra as name=value, or else a
        // URL for types that start no component.
        String[] screens = {null, "news.NewsMainActivity type=1", "video.TVLiveActivity detailType=2",
                "video.TVLiveActivity detailType=1", "news.NewsMainActivity type=3", "baoliao.BaoliaoMainActivity",
                "gallery.GalleryMainActivity", "topic.TopicMainActivity", "news.NewsMainActivity type=2",
                "video.TVLiveActivity detailType=3", heb + 10, heb + 11, heb + 12, "food.FoodActivity type=2",
                "food.FoodActivity type=1", "traffic.TrafficActivity", heb + 16, heb + 17, heb + 18, heb + 19, heb + 20,
                "http://bbs.portal.example/forum.php?forumlist=1&mobile=2",
                "channel.WaittingActivity", "vote.VoteMainActivity", "channel.WaittingActivity",
                "robvotes.RobVotesActivity", "capture.activity.CaptureActivity", "shake.ChannelListShakeActivity",
                "carfans.CarfansremitActivity", "huodong.HuodongActivity"};
        for (int type = 1; type <= 29; type++) {
            ClickHandler.openChannel(new HomeMainChannel(type), main);
            Intent intent = TestSupport.nextStarted();
            assertNotNull("type " + type, intent);
            // An Intent without a component opens a URL, so its data string is compared instead.
            if (intent.getComponent() == null) {
                assertEquals(screens[type], intent.getDataString());
                continue;
            }
            // Splitting on space and '=' turns "news.NewsMainActivity type=1" into class name,
            // extra name and value.
            String[] expected = screens[type].split("[ =]");
            assertEquals("type " + type, "com.torvevo.hebtv.view." + expected[0], intent.getComponent().getClassName());
            if (expected.length > 1) {
                assertEquals("type " + type, Integer.parseInt(expected[2]), intent.getIntExtra(expected[1], 0));
            }
            Activity screen = TestSupport.launch(intent);
            TestSupport.run(300);
            // The launched screen must have put some content under android.R.id.content.
            assertTrue("type " + type, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount() > 0);
            if (type == 10) {
                // Type 10 opens HebActivity with channelCategoryType 10. Its web view must load
                // the live page, and fetching that URL through HttpUtils must return text
                // containing the expected heading.
                String url = shadowOf((WebView) screen.findViewById(R.id.channel_heb_webview)).getLastLoadedUrl();
                assertEquals("http://apps.broadcaster.example/index.php?option=hbzbpd,live_a&channelId=1", url);
                assertTrue(HttpUtils.getContent(url).contains("河北卫视 直播"));
            }
            screen.finish();
            // Drains any further started Intents so the next type's nextStarted sees only its own.
            while (TestSupport.nextStarted() != null) {
                // screens that open another one at once (none expected here)
            }
        }
    }
}
