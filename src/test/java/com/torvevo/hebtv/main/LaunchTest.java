/*
 * Robolectric tests of the start chain, which runs from WelcomeActivity through start-page images
 * in a ScrollLayout, then the five-page guide on first run or a version change, then MainActivity.
 * The app_config preferences hold isFirstOpen and versionCode. The guide's last page writes them,
 * and the splash reads them to pick the next screen. Other tests cover leaving the splash early,
 * an empty image list, no network, and views that must not be added twice when the system or the
 * ViewPager recreates them.
 */
package com.torvevo.hebtv.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.standin.Reply;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.main.MainActivity;
import com.torvevo.hebtv.view.main.StartGuideWelActivity;
import com.torvevo.hebtv.view.main.WelcomeActivity;
import com.torvevo.hebtv.widget.ScrollLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** The start chain: splash and start-page images, the first-run guide, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private StandInServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // The same preferences file that holds the first-run flags. Tests write it to pose as a
        // returning user.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    /**
     * The started screen's class name, for comparing with Class.getName().
     */
    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstRunShowsImagesThenGuideWhoseLastPageOpensMain() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ScrollLayout images = welcome.findViewById(R.id.activity_welcome_scrollLayout);
        TestSupport.waitUntil("start-page images", () -> images.getVisibility() == View.VISIBLE);
        // Two start-page images are served.
        assertEquals(2, images.getChildCount());

        // After the images the splash moves on by itself, without a tap, and finishes.
        Intent next = TestSupport.waitForStarted();
        assertEquals(StartGuideWelActivity.class.getName(), started(next));
        assertTrue(welcome.isFinishing());
        // the image cycle keeps to its screens: the last snap (one past the end) stays on the last image
        assertEquals(1, images.getCurScreen());
        images.computeScroll(); // what the next frame does (Robolectric draws no frames by itself)
        // With curScreen 1 the scroll settles at one image width, which is the second image, and
        // not further.
        assertEquals(images.getWidth(), images.getScrollX());

        StartGuideWelActivity guide = (StartGuideWelActivity) TestSupport.launch(next);
        ViewPager pager = guide.findViewById(R.id.page_welcome);
        assertEquals(5, pager.getAdapter().getCount());
        // Steps through the remaining four pages, letting 700 ms run after each one, and then taps
        // the down icon on the last page.
        for (int i = 1; i < 5; i++) {
            pager.setCurrentItem(i);
            TestSupport.run(700);
        }
        guide.findViewById(R.id.iv_starticon_down).performClick();
        assertEquals(MainActivity.class.getName(), started(TestSupport.waitForStarted()));
        assertTrue(guide.isFinishing());
        // Moving on to main clears isFirstOpen and stores versionCode "1.0".
        assertFalse(prefs.getBoolean("isFirstOpen", true));
        assertEquals("1.0", prefs.getString("versionCode", ""));
    }

    @Test
    public void leavingTheSplashStopsItsImageCycle() {
        // a start image's link, then back to the splash: the next screen opens once
        ActivityController<WelcomeActivity> linked = Robolectric.buildActivity(WelcomeActivity.class).setup();
        ScrollLayout images = linked.get().findViewById(R.id.activity_welcome_scrollLayout);
        TestSupport.waitUntil("start-page images", () -> images.getVisibility() == View.VISIBLE);
        images.getChildAt(0).findViewById(R.id.welcome_show_imageview).performClick();
        assertEquals(Intent.ACTION_VIEW, TestSupport.nextStarted().getAction());
        // Pause then resume models coming back from the link's viewer. The guide is then started
        // from the resumed splash.
        linked.pause().resume();
        assertEquals(StartGuideWelActivity.class.getName(), started(TestSupport.nextStarted()));
        // back during the images leaves the app
        WelcomeActivity left = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestSupport.waitUntil("start-page images", () -> left.findViewById(R.id.activity_welcome_scrollLayout).getVisibility() == View.VISIBLE);
        left.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        left.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // After back, 12 s of the clock run, and no screen has been started.
        TestSupport.run(12_000);
        assertNull(TestSupport.nextStarted());
        // back while the start images are still being fetched: nothing opens either
        AtomicBoolean asked = new AtomicBoolean(), answered = new AtomicBoolean();
        // The home-page request is held for 3 s, so back arrives while it is still open. The flags
        // mark when it was asked and answered, and the late reply must not open a screen.
        server.action("get_MobileHomePage", req -> {
            asked.set(true);
            Thread.sleep(3_000);
            answered.set(true);
            return Reply.notFound();
        });
        WelcomeActivity fetching = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestSupport.waitUntil("the start-page request", asked::get);
        fetching.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        fetching.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TestSupport.waitUntil("the start-page reply", answered::get);
        TestSupport.run(12_000);
        assertNull(TestSupport.nextStarted());
    }

    @Test
    public void mainRecreatedByTheSystemShowsItsHomeTabOnce() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate destroys the activity and builds it again. The home layout must still hold its
        // one child, not one per creation.
        main.recreate();
        TestSupport.run(100);
        ViewGroup home = main.get().findViewById(R.id.main_home_layout);
        assertEquals(1, home.getChildCount());
    }

    @Test
    public void guidePagesAreNotAddedTwiceWhenThePagerRecreatesThem() {
        StartGuideWelActivity guide = Robolectric.buildActivity(StartGuideWelActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.page_welcome);
        for (int i : new int[] {1, 2, 3, 4, 3, 2, 1, 0}) {
            // Going out to page 4 and back to 0 without smooth scrolling makes the pager drop
            // distant pages and instantiate them again on the way back.
            pager.setCurrentItem(i, false);
            TestSupport.run(100);
        }
        // page 0 and its neighbour, each once
        assertEquals(2, pager.getChildCount());
    }

    @Test
    public void returningUserWithTheSameVersionGoesStraightToMain() {
        // With the stored version equal to "1.0", the splash goes straight to main. A stored "0.9"
        // sends the user through the guide again.
        prefs.edit().putBoolean("isFirstOpen", false).putString("versionCode", "1.0").commit();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(MainActivity.class.getName(), started(TestSupport.waitForStarted()));

        prefs.edit().putString("versionCode", "0.9").commit();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(StartGuideWelActivity.class.getName(), started(TestSupport.waitForStarted()));
    }

    @Test
    public void withoutStartImagesTheNextScreenOpensAtOnce() {
        // An empty image list leaves nothing to cycle, so the splash moves on right after the
        // reply.
        server.action("get_MobileHomePage", req -> Reply.json(Map.of("code", "000",
                "home_page", Map.of("image", Collections.emptyList()))));
        long t0 = SystemClock.uptimeMillis();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(StartGuideWelActivity.class.getName(), started(TestSupport.waitForStarted()));
        // the 2 s wait before the request, and no image cycle
        assertTrue(SystemClock.uptimeMillis() - t0 < 3_000);
        assertEquals(View.GONE, welcome.findViewById(R.id.activity_welcome_scrollLayout).getVisibility());
    }

    @Test
    public void noNetworkShowsTheDialogWhoseOkGoesOnAndCancelCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash shows its dialog right away.
        shadowOf(cm).setActiveNetworkInfo(null);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("当前网络不可用，请检查网络环境", message.getText().toString());
        // OK goes on to the guide even without a network.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(StartGuideWelActivity.class.getName(), started(TestSupport.waitForStarted()));

        WelcomeActivity second = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Cancelling the dialog on a second splash finishes that splash, and after 3 s more
        // nothing has been started.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        TestSupport.run(100);
        assertTrue(second.isFinishing());
        TestSupport.run(3_000);
        assertEquals(null, TestSupport.nextStarted());
    }
}
