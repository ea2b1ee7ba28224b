/*
 * Opens TVLiveActivity in its video-detail modes and checks, against the server started in setUp,
 * which stream or ad each media player ends up playing. It also checks how the title, tabs and
 * comments follow the selected video and what a pause does. Player.open or Robolectric's
 * ActivityController creates the screen, and Player.surfacesCreated comes before each tap on the
 * centre play button. waitUntil then polls until the expected title, text or playing file appears.
 * shows() searches a view tree for a displayed TextView with the exact text and is also used by
 * ReservationTest.
 */
package com.torvevo.hebtv.video;

import static com.torvevo.hebtv.video.Player.plays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.database.HistoryService;
import com.torvevo.hebtv.standin.Reply;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.video.TVLiveActivity;
import com.torvevo.hebtv.view.video.fragment.DianBoThreeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The video detail screen: news videos, their streams, tabs and ads. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /**
     * Kept so that a test can replace or add server answers before the screen asks for them.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // The files these tests check the players against: both streams of 9101, the SD stream of
        // 9102 and two ads.
        Player.media("9101_sd.wav", "9101_hd.wav", "9102_sd.wav", "ad_bfq_1.wav", "ad_zt_1.wav");
    }

    /**
     * The title bar text, which the tests poll to learn which video is loaded.
     */
    private static String title(TVLiveActivity a) {
        return ((TextView) a.findViewById(R.id.video_player_title_text_view)).getText().toString();
    }

    /** 河北新闻 from the channel tile: the newest video, its default (SD) stream on tap, HD on choice, history. */
    @Test
    public void newsVideoPlaysDefaultStreamThenHd() {
        TVLiveActivity a = Player.open(TVLiveActivity.HEBEI_XINWEN, null, 0);
        TestSupport.waitUntil("the newest video", () -> title(a).equals("河北新闻联播 省两会开幕"));
        // The pager under the player has three pages; a later test selects the one at index 2 for
        // comments.
        assertEquals(3, a.getViewPager().getAdapter().getCount());
        Player.surfacesCreated(a);
        a.findViewById(R.id.page_player_center_play_button).performClick();
        TestSupport.waitUntil("the SD stream plays", () -> plays(a.getPlayer().mpHandler.getMediaPlayer(), "9101_sd.wav"));
        // Playing the video records exactly one history entry under its news id.
        assertEquals(1, new HistoryService(a).getCountByNewsId(9101));

        // Choosing radio1 must switch the same video to its HD file.
        a.findViewById(R.id.radio1).performClick();
        TestSupport.waitUntil("the HD stream plays", () -> plays(a.getPlayer().mpHandler.getMediaPlayer(), "9101_hd.wav"));
    }

    /** A video the user paused stays paused when the screen comes back, even after an earlier pause and resume. */
    @Test
    public void pausedVideoStaysPausedAfterLeaving() {
        // Built with an ActivityController rather than Player.open, so the test can pause and
        // resume the same activity instance.
        ActivityController<TVLiveActivity> c = Robolectric.buildActivity(TVLiveActivity.class,
                Player.intent(TVLiveActivity.HEBEI_XINWEN, null, 0)).setup();
        TVLiveActivity a = c.get();
        TestSupport.waitUntil("the newest video", () -> title(a).equals("河北新闻联播 省两会开幕"));
        Player.surfacesCreated(a);
        a.findViewById(R.id.page_player_center_play_button).performClick();
        TestSupport.waitUntil("playing", () -> plays(a.getPlayer().mpHandler.getMediaPlayer(), "9101_sd.wav"));
        // First round: the user has not paused, so a lifecycle pause and resume must leave
        // playback running.
        c.pause().resume();
        TestSupport.run(200);
        assertTrue("playback goes on after coming back", Player.isPlaying(a.getPlayer().mpHandler.getMediaPlayer()));

        // Second round: after a pause by the user, the same lifecycle pause and resume must not
        // restart playback.
        a.findViewById(R.id.page_player_play_pause_button).performClick();
        assertFalse(Player.isPlaying(a.getPlayer().mpHandler.getMediaPlayer()));
        c.pause().resume();
        TestSupport.run(200);
        assertFalse("the paused video restarted", Player.isPlaying(a.getPlayer().mpHandler.getMediaPlayer()));
    }

    /** A stream list whose first stream has no isdefault flag still plays the flagged one. */
    @Test
    public void streamWithoutDefaultFlagStillPlays() {
        // Replaces the detail answer: only id 9101 gets a body, and every other id gets not-found.
        // The stream list puts HD first without isdefault and SD second with isdefault "1". SD
        // playing therefore shows that the flag, not the list order, picks the stream.
        server.action("get_content_detail", req -> {
            if (!"9101".equals(req.param("id"))) {
                return Reply.notFound();
            }
            String hd = Player.MEDIA + "9101_hd.wav";
            String sd = Player.MEDIA + "9101_sd.wav";
            return Reply.json(JsonParser.parseString("{\"code\":\"000\",\"content_detail\":{\"id\":\"9101\",\"title\":\"无标记\","
                    + "\"sub_title\":\"\",\"source\":\"\",\"type\":\"2\",\"content_isnew\":1,\"play_url\":{\"stream\":["
                    + "{\"displayName\":\"高清\",\"streamURL\":\"" + hd + "\"},"
                    + "{\"displayName\":\"标清\",\"streamURL\":\"" + sd + "\",\"isdefault\":\"1\"}]},"
                    + "\"img_url\":\"\",\"ref_url\":\"\",\"full_text\":\"\",\"introduce\":\"\",\"comment_num\":\"0\",\"created\":\"\"}}"));
        });
        TVLiveActivity a = Player.open(TVLiveActivity.HEBEI_XINWEN, null, 0);
        TestSupport.waitUntil("the detail", () -> title(a).equals("无标记"));
        Player.surfacesCreated(a);
        a.findViewById(R.id.page_player_center_play_button).performClick();
        TestSupport.waitUntil("the flagged stream plays", () -> plays(a.getPlayer().mpHandler.getMediaPlayer(), "9101_sd.wav"));
    }

    /** In full screen, 下一个 plays the next video of the list; the comment tab follows it. */
    @Test
    public void nextVideoFromFullScreenAndCommentsFollow() {
        ActivityController<TVLiveActivity> c = Robolectric.buildActivity(TVLiveActivity.class,
                Player.intent(TVLiveActivity.HEBEI_XINWEN, null, 0)).setup();
        TVLiveActivity a = c.get();
        TestSupport.waitUntil("the newest video", () -> title(a).equals("河北新闻联播 省两会开幕"));
        Player.surfacesCreated(a);
        // Index 2 is the comment tab, and the comment text it shows identifies the current video.
        a.getViewPager().setCurrentItem(2);
        TestSupport.waitUntil("its comments", () -> shows(a.getViewPager(), "开幕式很隆重！"));
        a.findViewById(R.id.page_player_center_play_button).performClick();

        // The landscape configuration is then delivered through the controller, so the activity
        // handles the change and lays out its full-screen controls.
        a.findViewById(R.id.page_player_screen_button).performClick();
        Configuration landscape = new Configuration(a.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        c.configurationChange(landscape);
        View next = a.findViewById(R.id.video_player_next_button);
        TestSupport.waitUntil("下一个 shows", next::isShown);
        next.performClick();
        // 下一个 moves from 省两会开幕 to 春耕进行时, the next video of the list.
        TestSupport.waitUntil("the next video", () -> title(a).equals("河北新闻联播 春耕进行时"));
        a.findViewById(R.id.video_player_back_button).performClick();
        // Copied from the landscape configuration, so that only the orientation differs.
        Configuration portrait = new Configuration(landscape);
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        c.configurationChange(portrait);
        // The comment tab must reload for the new video, and the old video's comment must be gone.
        TestSupport.waitUntil("its comments", () -> shows(a.getViewPager(), "今年墒情不错。"));
        assertFalse(shows(a.getViewPager(), "开幕式很隆重！"));
    }

    /** A detail naming ad strategy 701: its pre-roll plays and is reported, then the video; pausing shows the pause ad. */
    @Test
    public void adPrecedesVideoWhenDetailNamesStrategy() {
        // A thread-safe list, since the request handler may add to it off the test thread while
        // waitUntil reads it.
        List<String> views = new CopyOnWriteArrayList<>();
        server.path("/mms4.4.2/reportDataCollectMgr/sendAdViewData.jspa", req -> {
            views.add(req.param("adIds"));
            return Reply.json(java.util.Map.of("code", "000"));
        });
        // Opens video 9102 directly by detailID; its detail names ad strategy 701.
        TVLiveActivity a = Player.open(TVLiveActivity.WANGBO_HEBEI, "detailID", 9102);
        TestSupport.waitUntil("the detail", () -> title(a).equals("河北新闻联播 春耕进行时"));
        Player.surfacesCreated(a);
        a.findViewById(R.id.page_player_center_play_button).performClick();
        // The ad plays on the separate ad player, not the main one, and the adsTime view must be
        // shown during it.
        TestSupport.waitUntil("the pre-roll", () -> plays(a.getPlayer().mpHandler.getMediaPlayerADS(), "ad_bfq_1.wav"));
        assertTrue(a.findViewById(R.id.adsTime).isShown());
        // Waits for a view report whose adIds parameter is "51_0".
        TestSupport.waitUntil("the pre-roll reported", () -> views.contains("51_0"));
        // The main video starts on the main player only after the pre-roll.
        TestSupport.waitUntil("the video after the ad", () -> plays(a.getPlayer().mpHandler.getMediaPlayer(), "9102_sd.wav"));

        // Pausing the video starts the pause ad on the ad player while the main player stays
        // paused.
        a.findViewById(R.id.page_player_play_pause_button).performClick();
        TestSupport.waitUntil("the pause ad", () -> plays(a.getPlayer().mpHandler.getMediaPlayerADS(), "ad_zt_1.wav"));
        assertFalse(Player.isPlaying(a.getPlayer().mpHandler.getMediaPlayer()));
    }

    /** A VOD category page (is_son_id 1) lists its programmes; a tile opens the programme's videos. */
    @Test
    public void vodCategoryOpensProgrammeVideos() {
        // A bare FragmentActivity hosts the category fragment alone, with item_id 31 as its
        // argument.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DianBoThreeFragment page = new DianBoThreeFragment();
        Bundle args = new Bundle();
        args.putInt("item_id", 31);
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        // Runs the commit now, so the fragment's grid is in the view tree before findViewById.
        host.getSupportFragmentManager().executePendingTransactions();
        GridView grid = host.findViewById(R.id.video_three_gridview);
        TestSupport.waitUntil("the programmes", () -> shows(grid, "燕赵纪录"));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The intent started by the tile click is captured, checked for detailType DIANBO, then
        // launched to check the programme's newest video.
        Intent started = TestSupport.waitForStarted();
        assertEquals(TVLiveActivity.DIANBO, started.getIntExtra("detailType", 0));
        TVLiveActivity a = (TVLiveActivity) TestSupport.launch(started);
        TestSupport.waitUntil("the programme's newest video", () -> title(a).equals("燕赵纪录 长城脚下"));
    }

    /**
     * True if any TextView in the tree with exactly this text is shown. A hidden match returns
     * false for its branch and the loop goes on through its siblings, so only a visible copy
     * counts, for example on the current pager page.
     */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.isShown();
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
