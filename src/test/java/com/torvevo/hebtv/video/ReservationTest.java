/*
 * Drives the live-channel screen through reserving programmes and checks each result across the
 * app: the row AppointDao stores, the alarm registered with AlarmManager, the notification that
 * alarm raises and the channel the notification opens, and the list screen that deletes
 * reservations one at a time or all at once. reserve() finds and clicks the first shown 预约 button
 * and returns that programme's title, which later assertions match against the stored rows and the
 * notification text. setUp starts the server and gets the shadow alarm manager, which both tests
 * read after each step.
 */
package com.torvevo.hebtv.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.appoint.AppointDao;
import com.torvevo.hebtv.bean.Reservation;
import com.torvevo.hebtv.receiver.AlarmReceiver;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.user.ReservationActivity;
import com.torvevo.hebtv.view.video.TVLiveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Live channels: reserving a programme, its alarm and notification, and the reservation list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ReservationTest {
    /**
     * The application context that the DAO queries, system services and intents built here all
     * share.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's record of the alarms the app has set and cancelled.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        StandInServer.start();
        // This is the media file that the reserved channel's playback is compared with at the end
        // of the first test.
        Player.media("live_1_sd.wav");
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The first 预约 button in the channel page on screen, or null. */
    private static Button reserveButton(View v) {
        // A button counts only if it is visible, enabled and its text is exactly 预约. The search is
        // depth-first in child order, so the second reserve() call in the list test reaches
        // another programme only if the clicked button stops matching.
        if (v instanceof Button && v.isShown() && v.isEnabled() && "预约".contentEquals(((Button) v).getText())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = reserveButton(((ViewGroup) v).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    private String reserve(TVLiveActivity a) {
        TestSupport.waitUntil("a programme to reserve", () -> reserveButton(a.getViewPager()) != null);
        Button b = reserveButton(a.getViewPager());
        // The title comes from the live_program_title view under the button's own parent, so it
        // names that row's programme.
        String title = ((TextView) ((View) b.getParent()).findViewById(R.id.live_program_title)).getText().toString();
        b.performClick();
        // Lets the work queued by the click run before the caller checks the stored reservation
        // and the alarm.
        TestSupport.run(100);
        return title;
    }

    /**
     * Builds the PendingIntent that cancelling would use: the same action and flag, with the
     * reservation id as request code. Android matches PendingIntents by request code and the
     * intent's filter fields, not its extras, so this equals the alarm's operation only when the
     * id and action agree.
     */
    private PendingIntent cancelIntentOf(Reservation r) {
        Intent intent = new Intent(AlarmReceiver.ACTION_RESERVATION).putExtra("reservation", r);
        return PendingIntent.getBroadcast(app, r.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Test
    public void reservationSetsAlarmWhoseNotificationOpensTheChannel() {
        TVLiveActivity a = Player.open(TVLiveActivity.LIVE_CHANNEL, null, 0);
        String title = reserve(a);
        List<Reservation> stored = new AppointDao(app).queryAll();
        assertEquals(1, stored.size());
        Reservation r = stored.get(0);
        assertEquals(title, r.getTitle());
        assertEquals("河北卫视", r.getChannelName());
        assertTrue(r.getTime() > System.currentTimeMillis());

        // Only one reservation exists, so the next scheduled alarm is its alarm.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(r.getTime(), alarm.triggerAtTime);
        // the flags ReservationActivity cancels it by: a device matches them too
        assertEquals(PendingIntent.FLAG_UPDATE_CURRENT, shadowOf(alarm.operation).getFlags());
        assertEquals(cancelIntentOf(r), alarm.operation);

        // Firing the alarm must raise exactly one notification naming the programme and remove the
        // reservation from storage.
        alarms.fireAlarm(alarm);
        TestSupport.run(100);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        assertTrue(shadowOf(shown.get(0)).getContentText().toString().contains(title));
        assertTrue(new AppointDao(app).queryAll().isEmpty());

        // The intent saved in the notification's PendingIntent is launched directly, as a tap on
        // the notification would launch it.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        TVLiveActivity live = (TVLiveActivity) TestSupport.launch(open);
        Player.surfacesCreated(live);
        TestSupport.waitUntil("the reserved channel plays",
                () -> Player.plays(live.getPlayer().mpHandler.getMediaPlayer(), "live_1_sd.wav"));
    }

    /** A swipe to the left that starts on the row's text, not on its delete button. */
    private static void swipeLeft(ListView lv, View row) {
        // y is the row's vertical middle. The move from x 200 to x 0 is a 200-pixel drag to the
        // left within 50 ms.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 0, y, 0));
        TestSupport.run(100);
    }

    @Test
    public void reservationListSwipeDeletesAndClears() {
        TVLiveActivity a = Player.open(TVLiveActivity.LIVE_CHANNEL, null, 0);
        String first = reserve(a);
        reserve(a);
        // Each reservation registers its own alarm, so two reserve() calls give two alarms.
        assertEquals(2, alarms.getScheduledAlarms().size());

        ReservationActivity list = (ReservationActivity) TestSupport.launch(new Intent(app, ReservationActivity.class));
        ListView lv = list.findViewById(R.id.listView1);
        TestSupport.run(100);
        assertEquals(2, lv.getAdapter().getCount());
        assertTrue(VideoPlayerTest.shows(lv, first));

        // Child 0 is the first reservation's row, and that row's child 1 is the menu the swipe
        // reveals.
        ViewGroup row = (ViewGroup) lv.getChildAt(0);
        swipeLeft(lv, row);
        assertEquals(View.VISIBLE, row.getChildAt(1).getVisibility());
        // scrolled out of sight, the open row is handed to the second reservation: it shows no menu
        lv.getAdapter().getView(1, row, lv);
        assertEquals(View.GONE, row.getChildAt(1).getVisibility());
        // Rebinds the row to the first reservation so that the delete below removes that one.
        lv.getAdapter().getView(0, row, lv);
        swipeLeft(lv, row);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        TestSupport.run(100);
        List<Reservation> left = new AppointDao(app).queryAll();
        assertEquals(1, left.size());
        assertTrue(!first.equals(left.get(0).getTitle()));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(1, lv.getAdapter().getCount());

        // Clearing asks for confirmation first. Its positive button must empty storage, cancel
        // every remaining alarm and empty the list.
        list.findViewById(R.id.clear).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.run(100);
        assertTrue(new AppointDao(app).queryAll().isEmpty());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(0, lv.getAdapter().getCount());
    }
}
