package com.torvevo.hebtv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared test helper: runs the app's main looper and background threads, and follows started activities. */
public final class TestSupport {
    /** App time the main looper advances per step (postDelayed work, animations). */
    public static final long STEP_MS = 50;
    private static long busySince;

    private TestSupport() {
    }

    /** One step: the main looper runs STEP_MS ahead (held up to 2 s while app threads work), threads get real time. */
    public static void step() {
        long now = System.currentTimeMillis();
        if (!appThreadsBusy()) {
            busySince = 0;
        } else if (busySince == 0) {
            busySince = now;
        }
        if (busySince == 0 || now - busySince > 2_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        }
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a MyAsyncTask thread or another plain app thread ("Thread-N") runs. */
    public static boolean appThreadsBusy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("MyAsyncTask") || t.getName().startsWith("Thread-")) {
                return true;
            }
        }
        return false;
    }

    /** Steps until cond holds; fails naming what after realMs of real time. */
    public static void waitUntil(String what, BooleanSupplier cond, long realMs) {
        long end = System.currentTimeMillis() + realMs;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for: " + what);
            }
            step();
        }
    }

    /** waitUntil with 20 s of real time. */
    public static void waitUntil(String what, BooleanSupplier cond) {
        waitUntil(what, cond, 20_000);
    }

    /** Steps until appMs of app time have passed. */
    public static void run(long appMs) {
        long end = SystemClock.uptimeMillis() + appMs;
        waitUntil(appMs + " ms of app time", () -> SystemClock.uptimeMillis() >= end);
    }

    /** Pulls a pull-to-refresh view from its top (down) or bottom (up) in 10 px moves and lets go, as a user does. */
    public static void pull(View view, boolean down) {
        int x = view.getWidth() / 2, from = down ? 5 : view.getHeight() - 5, d = down ? 10 : -10, n = 80;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= n; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + d * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + n * 10 + 10, MotionEvent.ACTION_UP, x, from + d * n, 0));
    }

    /** Steps until the app starts an activity; returns its intent. */
    public static Intent waitForStarted() {
        Intent[] next = new Intent[1];
        waitUntil("an activity to start", () -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** The next activity intent the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity an intent names, as the system would. */
    public static Activity launch(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
