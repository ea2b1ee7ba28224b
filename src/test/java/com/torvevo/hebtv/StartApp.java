package com.torvevo.hebtv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torvevo.hebtv.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The start: the host's part of running the app. Starts the stand-in server, launches the manifest's launcher
 * activity through Robolectric, runs the main looper and the app's threads, follows every activity the app
 * starts, saves a PNG of each screen under target/screens/ and prints which screens opened. Where a screen
 * waits for the user (the first-run guide), it acts as the user would and says so.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /** App time a screen gets to open the next one before the start counts it as waiting. */
    private static final long SETTLE_MS = 15_000;
    private final File dir = new File("target/screens");
    private int shots;

    @Test
    public void start() throws Exception {
        StandInServer.start();
        dir.mkdirs();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        System.out.println("start: launcher intent " + intent.getComponent().getClassName());
        Activity screen = open(intent);
        while (screen != null) {
            Intent next = waitForNext(screen);
            if (next == null && actAsUser(screen)) {
                next = waitForNext(screen);
            }
            if (next == null) {
                System.out.println("start: " + name(screen) + " stays open (waits for the user); done.");
                break;
            }
            save(screen, "left");
            screen = open(next);
        }
    }

    private Activity open(Intent intent) throws IOException {
        Activity a = TestSupport.launch(intent);
        System.out.println("start: screen opened: " + name(a));
        TestSupport.run(1_000);
        save(a, "opened");
        return a;
    }

    /** Runs the app until it starts another activity, or SETTLE_MS of app time pass. */
    private Intent waitForNext(Activity screen) throws IOException {
        long end = SystemClock.uptimeMillis() + SETTLE_MS;
        while (SystemClock.uptimeMillis() < end) {
            Intent next = TestSupport.nextStarted();
            if (next != null) {
                if (next.getComponent() == null) {
                    System.out.println("start: " + name(screen) + " asked the system for " + next + " (not followed)");
                    continue;
                }
                return next;
            }
            TestSupport.step();
        }
        return null;
    }

    /**
     * The user's part on screens that wait for one: the guide is swiped to its last page and its start icon
     * tapped (true: a screen should follow); on the main screen each tab is opened once.
     */
    private boolean actAsUser(Activity screen) throws IOException {
        if (screen.getClass().getSimpleName().equals("StartGuideWelActivity")) {
            ViewPager pager = (ViewPager) screen.findViewById(R.id.page_welcome);
            System.out.println("start: acting as the user: swiping the guide to its last page");
            for (int i = pager.getCurrentItem() + 1; i < pager.getAdapter().getCount(); i++) {
                pager.setCurrentItem(i, true);
                TestSupport.run(1_000);
                save(screen, "page" + (i + 1));
            }
            System.out.println("start: acting as the user: tapping the guide's start icon");
            screen.findViewById(R.id.iv_starticon_down).performClick();
            return true;
        }
        if (screen.getClass().getSimpleName().equals("MainActivity")) {
            int[] tabs = {R.id.main_tab_channel, R.id.main_tab_user, R.id.main_tab_home};
            String[] names = {"channels", "me", "home"};
            for (int i = 0; i < tabs.length; i++) {
                System.out.println("start: acting as the user: tapping the " + names[i] + " tab");
                screen.findViewById(tabs[i]).performClick();
                TestSupport.run(2_000);
                save(screen, "tab-" + names[i]);
            }
        }
        return false;
    }

    private void save(Activity a, String moment) throws IOException {
        View decor = a.getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(dir, String.format("%02d-%s-%s.png", ++shots, name(a), moment));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start:   saved " + file.getPath());
    }

    private static String name(Activity a) {
        return a.getClass().getSimpleName();
    }
}
