/*
 * Robolectric tests of the shake-for-prizes screen and the rob-ticket screens, each run against a
 * StandInServer started in setUp with the user logged out. A shake is an accelerometer event sent
 * to the listeners of the shadow SensorManager. The screen's answer shows up as a started
 * activity, a toast, a dialog or a changed view, which the tests read through TestSupport and the
 * HuodongTest helpers. Single server paths are overridden to slow down or fail. The AlarmManager
 * and NotificationManager shadows show what following a ticket schedules and posts.
 */
package com.torvevo.hebtv.shake;

import static com.torvevo.hebtv.TestSupport.launch;
import static com.torvevo.hebtv.TestSupport.waitForStarted;
import static com.torvevo.hebtv.TestSupport.waitUntil;
import static com.torvevo.hebtv.huodong.HuodongTest.clickRow;
import static com.torvevo.hebtv.huodong.HuodongTest.login;
import static com.torvevo.hebtv.huodong.HuodongTest.row;
import static com.torvevo.hebtv.huodong.HuodongTest.rows;
import static com.torvevo.hebtv.huodong.HuodongTest.started;
import static com.torvevo.hebtv.huodong.HuodongTest.tap;
import static com.torvevo.hebtv.huodong.HuodongTest.text;
import static com.torvevo.hebtv.huodong.HuodongTest.waitLoaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.bean.SharedUser;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.standin.Reply;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.main.MainActivity;
import com.torvevo.hebtv.view.myrobvotes.MyRobVotesActivity;
import com.torvevo.hebtv.view.robvotes.RobVotesActivity;
import com.torvevo.hebtv.view.robvotes.RobVotesDetailActivity;
import com.torvevo.hebtv.view.shake.ChannelListShakeActivity;
import com.torvevo.hebtv.view.shake.ShakeActivity;
import com.torvevo.hebtv.view.shake.dialog.DialogNoWinActivity;
import com.torvevo.hebtv.view.shake.dialog.DialogWinActivity;
import com.torvevo.hebtv.view.shake.dialog.ShowGoldActivity;
import com.torvevo.hebtv.view.shake.view.GifView;
import com.torvevo.hebtv.view.user.MyGoldCoinsActivity;
import com.torvevo.hebtv.view.user.MyPrizeActivity;
import com.torvevo.hebtv.view.user.UserLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** Shake for prizes on a TV channel, and rob tickets: list, detail, grab, follow with a reminder, my tickets. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private Sensor accelerometer;

    @Before
    public void setUp() {
        // Clearing both the in-memory User and its stored copy means every test starts logged out;
        // tests that need a member call login.
        server = StandInServer.start();
        User.clear();
        new SharedUser(app).clearUserInfo();
        // Registering an accelerometer gives the shake screen a sensor to listen to, and shake()
        // sends its events for this same sensor.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(accelerometer);
    }

    private Activity shakeScreen(int channelId) {
        // The shake screen takes its channel from these extras, and shakeScreen waits until it has
        // loaded.
        Intent in = new Intent(app, ShakeActivity.class).putExtra("channelId", channelId).putExtra("channelName", "河北卫视");
        Activity a = launch(in);
        waitLoaded(a);
        return a;
    }

    /** The phone shaken hard (about 3 g), one second after the last shake. */
    private void shake() {
        TestSupport.run(1_000);
        // These values give a magnitude of sqrt(20² + 15² + 9²) = sqrt(706) ≈ 26.6 m/s², about 2.7
        // times gravity at 9.81 m/s².
        shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {20, 15, 9}).build());
    }

    private static Activity ticket(int id) {
        // Opens the detail screen of the rob ticket with this id and waits for it to load.
        Activity a = launch(new Intent(RuntimeEnvironment.getApplication(), RobVotesDetailActivity.class).putExtra("id", id));
        waitLoaded(a);
        return a;
    }

    private static Intent next(Class<?> c) {
        // Takes the next activity the app started and fails unless it is of class c. The intent is
        // returned so the caller can launch it or read its extras.
        Intent i = waitForStarted();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    private ShadowAlarmManager alarms() { // the reminders set
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    @Test
    public void channelPickedAfterLogInIsShakenUntilCoinsWon() {
        // The channel list loads three channels. The first row's view is built straight from the
        // adapter, and its shake icon is clicked before any log-in.
        ListView channels = Robolectric.buildActivity(ChannelListShakeActivity.class).setup().get().findViewById(R.id.lv_channels);
        waitUntil("channels", () -> channels.getAdapter().getCount() == 3);
        View row = channels.getAdapter().getView(0, null, channels);
        row.findViewById(R.id.iv_shake).performClick();
        assertEquals("请先登录", getTextOfLatestToast());
        started(UserLoginActivity.class);
        login(101, "冀事儿观众"); // a member the stand-in keeps, with 50 coins
        // The main screen is switched to the user tab so its fragment exists before the win and
        // can take in the new coin total.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_user).performClick();
        TestSupport.run(100);
        View meTab = main.getTabFragment(MainActivity.TAB_USER).getView();
        // The same row's shake icon, now clicked with a member logged in, opens ShakeActivity
        // instead of the log-in screen.
        row.findViewById(R.id.iv_shake).performClick();
        Activity a = launch(started(ShakeActivity.class));
        waitLoaded(a);
        // The member starts with 5 draws. A shake that wins nothing uses one, leaving 4, and sets
        // the animation playing.
        assertEquals("5", text(a, R.id.tv_shake_num));
        shake();
        assertTrue(!((GifView) a.findViewById(R.id.gifview_shake)).isPaused());
        next(DialogNoWinActivity.class);
        assertEquals("4", text(a, R.id.tv_shake_num));

        shake();
        // The second shake wins 20 coins. With the 50 the member held, 50 + 20 = 70 is the total
        // the me tab and the coins screen must show.
        Intent gold = next(ShowGoldActivity.class);
        assertEquals("20", gold.getStringExtra("goldnum"));
        // the me tab hears of the win and shows the new total
        waitUntil("the me tab's coins", () -> "70金币".equals(text(meTab, R.id.tv_gold_num)));
        // Once launched, ShowGoldActivity starts the screen that announces the win. That started
        // intent is launched in turn so its text can be read.
        launch(gold);
        Activity win = launch(waitForStarted());
        assertEquals("获得20金币!", text(win, R.id.tv_get_goldnum_top));
        win.findViewById(R.id.ib_gotoUsercenter).performClick();
        Activity coins = launch(started(MyGoldCoinsActivity.class));
        waitUntil("the member's coins", () -> "70".equals(text(coins, R.id.tv_gold_num)));
    }

    @Test
    public void prizeEndsTheMembersDrawsOnTheChannel() {
        login(102, "小明");
        shakeScreen(2);
        shake();
        // On channel 2 this member's draw wins a prize, which DialogWinActivity announces.
        Activity win = launch(next(DialogWinActivity.class));
        assertEquals("获得保温杯一个", text(win, R.id.tv_get_goldnum_top));
        win.findViewById(R.id.ib_gotoUsercenter).performClick();
        started(MyPrizeActivity.class);

        // Reopening channel 2 after a prize shows a dialog instead of draws, and its positive
        // button finishes the screen.
        Activity again = shakeScreen(2);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你已得到奖品，请把机会让给他人吧", shadowOf(done).getMessage().toString());
        tap(done, AlertDialog.BUTTON_POSITIVE);
        assertTrue(again.isFinishing());
    }

    @Test
    public void slowDrawShowsItsOwnResult() {
        login(102, "小明");
        shakeScreen(1);
        shake();
        next(DialogNoWinActivity.class);
        // The draw result now arrives 4 s late. The shake must still end in the gold screen with
        // this reply's award of 50.
        server.path("/yaoyaole/protal/getTVLotteryResults", req -> {
            Thread.sleep(4_000);
            return Reply.json(Map.of("code", "000", "result", 1, "drwingNumber", 3, "award", "50"));
        });
        shake();
        assertEquals("50", next(ShowGoldActivity.class).getStringExtra("goldnum"));
    }

    @Test
    public void aVisitorHasNoDrawsLeft() { // as the home carousel opens the shake, without a log-in
        // Without a log-in the screen shows 0 draws. A shake then gives only the used-up toast and
        // starts no activity.
        Activity a = shakeScreen(1);
        assertEquals("0", text(a, R.id.tv_shake_num));
        shake();
        waitUntil("the draws used up", () -> "摇奖次数已用完".equals(getTextOfLatestToast()));
        assertNull(TestSupport.nextStarted());
    }

    @Test
    public void noDrawCountReplyIsNotTakenForAWin() {
        login(301, "测试用户");
        // With the draw count failing, the screen must show the network message and not the dialog
        // a member who already won gets.
        server.path("/yaoyaole/protal/getDrawingNumber", req -> Reply.text(500, "down"));
        Activity a = shakeScreen(1);
        assertEquals("网络异常，请稍后再试", text(a, R.id.tv_text_time));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void ticketListKeepsRowsOnFailedRefreshAndShowsWinners() throws Exception {
        RobVotesActivity a = Robolectric.buildActivity(RobVotesActivity.class).setup().get();
        PullToRefreshListView list = a.findViewById(R.id.lv_robvotes);
        // Four ticket activities load. Rows 0 and 1 show the status of one not yet started and of
        // one running.
        waitUntil("tickets", () -> rows(list) == 4);
        assertEquals("即将开始", text(row(list, 0), R.id.tv_robvotes_active_statu));
        assertEquals("正在抢票", text(row(list, 1), R.id.tv_robvotes_active_statu));
        server.path("/yaoyaole/robTicket/getRobTicketActivitiesList", req -> Reply.text(500, "down"));
        // The refresh listener is private in PullToRefreshBase, so it is read by reflection and
        // called directly, as a pull would call it.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener<?>) f.get(list)).onRefresh(null);
        TestSupport.run(1_000);
        // The failed refresh keeps the four rows already shown.
        assertEquals(4, rows(list));

        // The third row carries ticket id 3, whose detail lists two winners.
        clickRow(list, 2);
        assertEquals(3, started(RobVotesDetailActivity.class).getIntExtra("id", 0));
        ListView winners = ticket(3).findViewById(R.id.lv_robvotes_awards);
        assertEquals(2, winners.getAdapter().getCount());
    }

    @Test
    public void grabNeedsLogInAndPhoneAndIsListedAsMine() {
        // Ticket 2 is grabbed in turn while logged out, while logged in with no phone, and with
        // the phone back. Each attempt but the last is refused for its own reason.
        Activity a = ticket(2);
        a.findViewById(R.id.btn_robvotes).performClick();
        assertEquals("请先登录", getTextOfLatestToast());
        started(UserLoginActivity.class);
        login(301, "测试用户");
        // Dropping the phone from both the in-memory user and the stored copy is what leads to the
        // phone toast.
        User.getInstance().setPhone(null);
        new SharedUser(app).writeUserInfo(User.getInstance());
        a.findViewById(R.id.btn_robvotes).performClick();
        assertEquals("请补全手机号!", getTextOfLatestToast());

        // Logging in again restores the member's data, phone included, as the next grab's success
        // shows.
        login(301, "测试用户");
        a.findViewById(R.id.btn_robvotes).performClick();
        // The progress dialog stays while the grab is under way, so the next dialog is the result.
        waitUntil("won", () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        Dialog won = ShadowDialog.getLatestDialog();
        assertEquals("抢到2张票", text(won.getWindow().getDecorView(), R.id.tv_get_goldnum_top));
        won.findViewById(R.id.rel_winning_btn).performClick();
        Activity mine = launch(started(MyRobVotesActivity.class));
        ListView notExchanged = mine.findViewById(R.id.lv_base_listview);
        waitUntil("my tickets", () -> notExchanged.getAdapter().getCount() == 1);
        assertEquals("冰雪嘉年华门票", text(notExchanged.getAdapter().getView(0, null, notExchanged), R.id.tv_my_robvotes_title));
        // hidden and shown again, the page reloads its whole list and shows each row once
        FragmentManager pages = ((FragmentActivity) mine).getSupportFragmentManager();
        ViewPager pager = mine.findViewById(R.id.base_viewpager);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        pages.beginTransaction().hide(page).commit();
        pages.beginTransaction().show(page).commit();
        pages.executePendingTransactions();
        TestSupport.run(100);
        assertEquals(1, notExchanged.getAdapter().getCount());

        a.findViewById(R.id.btn_robvotes).performClick();
        waitUntil("second grab refused", () -> "已经抢票了不能再抢了".equals(getTextOfLatestToast()));
    }

    @Test
    public void followRemindsAndOpensDetailUnfollowCancels() throws Exception {
        Activity a = ticket(1);
        a.findViewById(R.id.btn_attention).performClick();
        waitUntil("followed", () -> a.findViewById(R.id.btn_cancel_attention).getVisibility() == View.VISIBLE);
        // The alarm must be set for exactly this moment, turned into epoch milliseconds in the
        // default time zone.
        long remind = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2099-01-01 19:25:00").getTime();
        assertEquals(remind, alarms().peekNextScheduledAlarm().triggerAtTime);
        // Unfollowing cancels the alarm and brings the follow button back.
        a.findViewById(R.id.btn_cancel_attention).performClick();
        assertNull(alarms().peekNextScheduledAlarm());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_attention).getVisibility());

        a.findViewById(R.id.btn_attention).performClick();
        waitUntil("followed again", () -> alarms().peekNextScheduledAlarm() != null);
        // Sending the alarm's PendingIntent and idling the main looper runs what the alarm would
        // trigger. The notification it posts must open ticket 1's detail with ifwstart set to 1.
        alarms().getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0)
                .contentIntent).getSavedIntent();
        assertEquals(1, open.getIntExtra("id", 0));
        assertEquals(1, open.getIntExtra("ifwstart", 0));
    }

    @Test
    public void followHoldsInTheLastFiveMinutes() throws Exception {
        // The start is 305 s away, just over five minutes, so following is still allowed at the
        // tap.
        String start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 305_000));
        server.path("/yaoyaole/robTicket/getOneRobTicketActivity", req -> Reply.json(Map.of("code", "000", "activity",
                Map.of("id", 1, "ActivityName", "新年音乐会门票", "imgUrl", "http://cms.tvstation.example/uploads/robvotes/t1.png",
                        "startTime", start, "endTime", "2099-01-01 21:30:00", "status", 0))));
        Activity a = ticket(1);
        a.findViewById(R.id.btn_attention).performClick();
        waitUntil("followed", () -> a.findViewById(R.id.btn_cancel_attention).getVisibility() == View.VISIBLE);
        // After 6 s of real time, 305 - 6 = 299 s remain, under the 300 s of five minutes. The
        // real clock matters because the start was taken from System.currentTimeMillis.
        Thread.sleep(6_000); // now less than five minutes before the start
        Activity later = ticket(1);
        // A reopened detail still shows the follow as held, and cancelling it removes the alarm.
        assertEquals(View.VISIBLE, later.findViewById(R.id.btn_cancel_attention).getVisibility());
        later.findViewById(R.id.btn_cancel_attention).performClick();
        assertNull(alarms().peekNextScheduledAlarm());
    }
}
