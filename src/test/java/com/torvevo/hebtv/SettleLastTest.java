package com.torvevo.hebtv;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;

/**
 * Robolectric plug-in (named in META-INF/services), run as each test's set-up begins. The app work that the last
 * test left running (image loaders, tasks) may finish, and what it posted to the main looper since that test ended
 * is dropped, as Robolectric drops what is left when a test ends. Robolectric idles the main looper while it builds
 * the next application: a post run there finds no application (ActivityThread.currentApplication() is null) and
 * fails the next test; run here, against the last test's half-reset state, it fails in other ways.
 */
public class SettleLastTest implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        if (RuntimeEnvironment.getActivityThread() == null) {
            return; // the first test of its sandbox: nothing ran before it
        }
        long end = System.currentTimeMillis() + 5_000;
        while (appThreadsRunning() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ShadowPausedMessageQueue queue = Shadow.extract(Looper.getMainLooper().getQueue());
        queue.reset();
    }

    /** Whether an app worker thread (task, loader pool, plain or HTTP thread) runs rather than waits. */
    private static boolean appThreadsRunning() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getState() == Thread.State.RUNNABLE
                    && t.getName().matches("(MyAsyncTask|AsyncTask|Thread-|pool-|xutils-http).*")) {
                return true;
            }
        }
        return false;
    }
}
