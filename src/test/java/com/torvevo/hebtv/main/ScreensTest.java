/*
 * Starts each activity listed in SCREENS under Robolectric with the extras its spec describes, and
 * gathers every failure so that one run reports all broken screens. intent() turns a spec into an
 * Intent, resolving $names against the objects() map. The test then builds the activity through
 * setup(), calls TestSupport.run(500), checks that the content view has children, and tears the
 * activity down. System.err is redirected for each screen, so exceptions the app logs rather than
 * throws can be matched against BROKEN. Screens that a screen starts by itself are drained from
 * TestSupport before the next spec.
 */
package com.torvevo.hebtv.main;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.bean.AttentionBean;
import com.torvevo.hebtv.bean.BikePoint;
import com.torvevo.hebtv.bean.CarParkIng;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.Reservation;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.house.bean.House;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every activity in the manifest opens with the extras its callers send: nothing thrown, a content view, and
 * no missing resource, failed inflation, wrong view class or missing view id reported by a swallowed exception.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Without DOTALL, each .* stays within one line, so a match is the single log line that names
     * the exception. A NullPointerException counts only when findViewById follows it on that same
     * line.
     */
    private static final Pattern BROKEN = Pattern.compile(".*(Resources\\$NotFoundException|InflateException"
            + "|ClassCastException|NullPointerException.*findViewById).*");
    /** Class under com.torvevo.hebtv.view (or /full.Name), then extras: 'text', 12, 1.5, true, $object; @action. */
    private static final String[] SCREENS = {"/com.torvevo.hebtv.album.AlbumActivity limit=3",
        "baoliao.BaoLiaoDetailActivity BID=1", "baoliao.BaoliaoMainActivity CAID='1'",
        "capture.activity.CaptureActivity", "capture.activity.ResultActivity result='http://cms.tvstation.example/'",
        "carfans.CarfansremitActivity", "channel.HebActivity channelCategoryType=10", "channel.WaittingActivity",
        "comment.CommentMainActivity content=$news", "download.MyDownLoadActivity", "food.FoodActivity type=1",
        "gallery.GalleryDetailActivity content=$gallery contentId=2301", "gallery.GalleryMainActivity",
        "histroy.HistoryActivity", "home.HomeBaoLiaoMoreActivity sectionId=0 sectionTitle='报料' sectionType=1",
        "home.HomeMoreActivity sectionId=11 sectionTitle='河北新闻' sectionType=1",
        "house.HouseDetailActivity house=$house title='滨河花园'", "house.HouseHomePageActivity",
        "house.HouseMapAty type=1 id='1' title='滨河花园' latitude=38.04 longitude=114.51 house=$house",
        "house.HouseMapAty type=2 houseList=$houses", "house.HouseSelectAty",
        "house.RouteHouseMapAty title='滨河花园' price='8000' state='在售' lay=38.04 loy=114.51 sid='1' address='石家庄'",
        "house.TrendsInfoAty id='1' title='楼市动态'", "house.VideoDetailActivity newsId=1",
        "house.VideoPlayerActivity playUrl=$mp4",
        "huodong.ContentDetailActivity contentUrl='http://portal.example:8088/' activityName='摄影大赛' applyFormId='1'"
            + " applyCheckStatus='1' activityStatus='1'",
        "huodong.ContentDetailActivity2 contentUrl='http://portal.example:8088/' activityName='摄影大赛' applyFormId='1'"
            + " applyCheckStatus='1' activityStatus='1'",
        "huodong.HuodongActivity", "huodong.HuodongDetailActivity activityId='1' activityName='摄影大赛'",
        "huodong.JoinListActivity activityid='1' activityName='摄影大赛' activityStatus='1'",
        "huodong.SearchHuodongActivity activityId='1' activityName='摄影大赛' activityStatus='1'",
        "huodong.TojionActivity activityid='1'", "huodong.WodehuodongActivity", "main.AboutActivity",
        "main.MainActivity", "main.StartGuideWelActivity", "main.WelcomeActivity",
        "mycollect.MyCollectActivity", "myrobvotes.MyRobVotesActivity",
        "neighborhood.NeigRouteMapActivity flag=0 PARKING=$parking",
        "neighborhood.NeigRouteMapActivity flag=1 lastClickPoint=$bike",
        "news.NewsDetailActivity contentId=2101 contentType=1 categoryName='河北新闻' title='省政府常务会议'",
        "news.NewsDtailImageActivity imgURL=$img", "news.NewsImageDetailActivity imgURL=$img",
        "news.NewsMainActivity type=1", "robvotes.RobVotesActivity", "robvotes.RobVotesDetailActivity id=11 type=2",
        "robvotes.RobVotesDetailActivity @com.torvevo.hebtv.action.ROBVOTES id=11 ifwstart=1 robvotes=$attention",
        "search.SearchMainActivity", "shake.ChannelListShakeActivity",
        "shake.ShakeActivity channelId=1 channelName='河北卫视'", "shake.dialog.DialogNoWinActivity",
        "shake.dialog.DialogWinActivity goldnum='50' genre=2", "shake.dialog.ShowGoldActivity goldnum='50' genre=1",
        "share.ShareActivity content=$news", "topic.TopicDetailActivity", "topic.TopicListItemActivity itemId=301",
        "topic.TopicMainActivity", "traffic.TrafficActivity", "user.AccountActivity", "user.EmailNameActivity",
        "user.FamilyNameActivity", "user.FindPassworldActivity", "user.MyGoldCoinsActivity",
        "user.MyPrizeActivity", "user.MySettingActivity", "user.NiChengActivity", "user.PhoneUpdateActivity",
        "user.QQNameActivity", "user.ReservationActivity", "user.UpdatePassworldActivity",
        "user.UpdateSexActivity", "user.UserLoginActivity",
        "video.SimplePlayerActivity playUrl=$mp4 title='河北新闻联播' isPrepared=true imgUrl=$img content=$news",
        "video.TVLiveActivity detailType=2", "video.TVLiveActivity detailType=4 detailID=1002",
        "video.TVLiveActivity @com.torvevo.hebtv.action.RESERVATION detailType=1 reservation=$reservation",
        "video.VideoMainActivity", "vote.VoteMainActivity", "/com.tencent.weibo.sdk.android.component.Authorize"};

    /**
     * The title and image URL are derived from the id: content(2101, 1) gives the title "内容 2101"
     * and an image URL ending in /2101.png. Both the $news and the $gallery extras come from here.
     */
    private static Content content(int id, int type) {
        Content c = new Content();
        c.setId(id);
        c.setType(type);
        c.setTitle("内容 " + id);
        c.setImg_url("http://cms.tvstation.example/uploads/screens/" + id + ".png");
        return c;
    }

    /**
     * Holds the values that a $name in a spec refers to, so "content=$news" puts the Content with
     * id 2101. A name missing from the map makes get() return null.
     */
    private static Map<String, Object> objects() {
        House house = new House();
        house.setId("1");
        house.setTitle("滨河花园");
        house.setLatitude(38.04);
        house.setLongitude(114.51);
        AttentionBean attention = new AttentionBean();
        attention.setAc_id(11);
        Reservation reservation = new Reservation();
        reservation.setChannelId(1);
        reservation.setTitle("河北新闻联播");
        BikePoint bike = new BikePoint();
        bike.setCoordinate("114.52,38.05");
        // Map.of takes at most ten key-value pairs, and this call uses exactly ten, so adding one
        // more name needs Map.ofEntries. mp4 and img are Strings, so intent() puts them as String
        // extras. The others go through the Serializable cast, which an ArrayList passes.
        return Map.of("news", content(2101, 1), "gallery", content(2301, 6), "house", house,
                "houses", new ArrayList<House>(List.of(house)), "attention", attention, "reservation", reservation,
                "bike", bike, "parking", new CarParkIng("1", "人民广场停车场", "20", 38.04, 114.51),
                "mp4", "http://media.tvstation.example:8080/media/sample.mp4",
                "img", "http://cms.tvstation.example/uploads/screens/2101.png");
    }

    private static Intent intent(String spec, Map<String, Object> objects) {
        // Tokens are split on single spaces, so a quoted value can't contain a space: '省政府常务会议'
        // works, but a title with a space would be cut into two tokens.
        String[] parts = spec.split(" ");
        // A leading "/" marks a full class name. Otherwise the name is relative to the view
        // package, so "main.AboutActivity" becomes com.torvevo.hebtv.view.main.AboutActivity.
        String cls = parts[0].startsWith("/") ? parts[0].substring(1) : "com.torvevo.hebtv.view." + parts[0];
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), cls);
        for (int i = 1; i < parts.length; i++) {
            // The limit of 2 keeps any later '=' inside the value. An "@action" token has no '=',
            // so kv has one element, which is why the action test comes before any use of kv[1].
            String[] kv = parts[i].split("=", 2);
            if (kv[0].startsWith("@")) {
                intent.setAction(kv[0].substring(1));
            } else if (kv[1].startsWith("'")) {
                intent.putExtra(kv[0], kv[1].substring(1, kv[1].length() - 1));
            } else if (kv[1].startsWith("$")) {
                Object o = objects.get(kv[1].substring(1));
                // Strings are put with the String overload so that getStringExtra can read them.
                // Put as Serializable, they would be stored under the same key but typed as a
                // Serializable.
                if (o instanceof String) {
                    intent.putExtra(kv[0], (String) o);
                } else {
                    intent.putExtra(kv[0], (Serializable) o);
                }
            } else if (kv[1].equals("true")) {
                intent.putExtra(kv[0], true);
            } else if (kv[1].contains(".")) {
                intent.putExtra(kv[0], Double.parseDouble(kv[1]));
            } else {
                intent.putExtra(kv[0], Integer.parseInt(kv[1]));
            }
        }
        return intent;
    }

    @Test
    public void everyManifestScreenOpens() {
        // One server serves every screen in the loop.
        StandInServer.start();
        Map<String, Object> objects = objects();
        List<String> failures = new ArrayList<String>();
        // Keeps the real stream so it can be restored after each screen's capture.
        PrintStream err = System.err;
        for (String spec : SCREENS) {
            Intent intent = intent(spec, objects);
            ByteArrayOutputStream log = new ByteArrayOutputStream();
            // A fresh buffer for each screen keeps one screen's log lines from being blamed on the
            // next. Autoflush makes the written text visible in log at once.
            System.setErr(new PrintStream(log, true));
            try {
                // A name that isn't an Activity makes asSubclass throw ClassCastException, and an
                // unknown name makes forName throw. Both are caught below and recorded as
                // failures.
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup() takes the activity through create, start and resume, so failures in any
                // of those callbacks land in the catch.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
                TestSupport.run(500);
                // the Tencent Weibo sign-in stand-in answers at once and shows nothing
                if (((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildCount() == 0
                        && !spec.contains("Authorize")) {
                    failures.add(spec + ": no content view");
                }
                // The teardown runs inside the try, so a crash in pause, stop or destroy is also
                // recorded against this spec.
                controller.pause().stop().destroy();
            } catch (Throwable t) {
                // Catching Throwable also records Errors, such as a missing class, and lets the
                // loop go on to the remaining screens.
                failures.add(spec + ": " + t);
            } finally {
                // Restoring in finally brings stderr back even after a failure, before the
                // captured log is read.
                System.setErr(err);
            }
            Matcher m = BROKEN.matcher(log.toString());
            // Only the first matching line of each screen is reported.
            if (m.find()) {
                failures.add(spec + ": " + m.group().trim());
            }
            while (TestSupport.nextStarted() != null) {
                // what a screen opened by itself is not part of this test
            }
        }
        // The message gives the total number of screens and one failure per line, so a single run
        // lists every broken screen.
        assertTrue(SCREENS.length + " screens, failing:\n" + String.join("\n", failures), failures.isEmpty());
    }
}
