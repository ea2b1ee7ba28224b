/*
 * Drives push from the settings toggle, through a notification posted by PushServer, to the screen
 * a tap on it starts. setUp opens MySettingActivity. togglePush clicks the push row: push is on by
 * default, so one click turns it off and a second binds it again. tapNotification posts a
 * notification with a JSON custom content, fires the content intent of the newest one and returns
 * the Intent the app started; the tests then check its class and extras. sendNotification's
 * boolean result shows whether the app is bound at that moment.
 */
package com.torvevo.hebtv.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushServer;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.gallery.GalleryDetailActivity;
import com.torvevo.hebtv.view.main.MainActivity;
import com.torvevo.hebtv.view.news.NewsDetailActivity;
import com.torvevo.hebtv.view.robvotes.RobVotesDetailActivity;
import com.torvevo.hebtv.view.user.MySettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Push: bound from the settings toggle; a tapped notification opens the gallery, ticket or news detail its {"id","type"} names. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MySettingActivity settings;

    @Before
    public void setUp() {
        StandInServer.start();
        settings = Robolectric.buildActivity(MySettingActivity.class, new Intent(app, MySettingActivity.class)).setup().get();
    }

    private void togglePush() {
        settings.findViewById(R.id.activity_setting_rt_push).performClick();
        // Lets the click's work settle for 200 ms before the next step reads its effect.
        TestSupport.run(200);
    }

    /** The push server notifies the app; the user taps the notification. Returns the screen it opened, or null. */
    private Intent tapNotification(String customContent) throws Exception {
        // Fails here, not later, when push is unbound: the last two tests show sendNotification
        // returns false in that case.
        assertTrue(PushServer.sendNotification(app, "河北台", "新消息", customContent));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // One test taps several notifications, so the last in the list is the one just posted.
        shown.get(shown.size() - 1).contentIntent.send();
        TestSupport.run(200);
        // Null when the tap started nothing, which the bad-id case relies on.
        return TestSupport.nextStarted();
    }

    @Test
    public void aGalleryNotificationOpensTheGalleryDetail() throws Exception {
        togglePush(); // on by default: off
        togglePush(); // on again, bound
        Intent gallery = tapNotification("{\"id\":12,\"type\":6}");
        assertEquals(GalleryDetailActivity.class.getName(), gallery.getComponent().getClassName());
        Content content = (Content) gallery.getSerializableExtra("content");
        assertEquals(12, content.getId());
        assertEquals(6, content.getType());
        assertTrue(gallery.getBooleanExtra("isPushNews", false));
    }

    @Test
    public void theTypeChoosesTicketOrNewsAndABadIdOpensNothing() throws Exception {
        togglePush();
        togglePush();
        Intent ticket = tapNotification("{\"id\":3,\"type\":2}");
        assertEquals(RobVotesDetailActivity.class.getName(), ticket.getComponent().getClassName());
        assertEquals(3, ticket.getIntExtra("id", 0));

        // With no type field the app falls back to the news detail, passing contentType 0.
        Intent news = tapNotification("{\"id\":41}");
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(41, news.getIntExtra("contentId", 0));
        assertEquals(0, news.getIntExtra("contentType", -1));

        // An id that is not a number opens no screen, so the helper returns null.
        assertNull(tapNotification("{\"id\":\"abc\",\"type\":6}"));
    }

    @Test
    public void aNewInstallIsBoundWhenTheMainScreenStarts() {
        // On a fresh install nothing is bound until MainActivity starts, so this first
        // notification is refused.
        assertFalse(PushServer.sendNotification(app, "河北台", "新消息", "{\"id\":12,\"type\":6}"));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(PushServer.sendNotification(app, "河北台", "新消息", "{\"id\":12,\"type\":6}"));
    }

    @Test
    public void pushTurnedOffBringsNoNotifications() {
        // A single toggle turns the default-on push off, so the server refuses the notification
        // and none reaches the NotificationManager.
        togglePush();
        assertFalse(PushServer.sendNotification(app, "河北台", "新消息", "{\"id\":12,\"type\":6}"));
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
    }
}
