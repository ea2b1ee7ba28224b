package com.torvevo.hebtv.news;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.bean.HomeMainChannel;
import com.torvevo.hebtv.standin.Reply;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.channel.handler.ClickHandler;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Base of the news-area tests: the stand-in server, what a screen shows, list rows, pulls and taps. */
abstract class NewsScreens {
    StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A plain activity to start screens from, as the app's screens do. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static Activity launch(Intent i) {
        return TestSupport.launch(i);
    }

    static Activity launch(Class<? extends Activity> c) {
        return launch(new Intent(app(), c));
    }

    /** Opens a channel as the channel tab does and launches the screen it starts. */
    static Activity openChannel(int type) {
        ClickHandler.openChannel(new HomeMainChannel(type), host());
        return launch(started());
    }

    static Intent started() {
        return TestSupport.waitForStarted();
    }

    /** The next started screen, which must be c. */
    static Intent started(Class<? extends Activity> c) {
        Intent i = started();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The texts of the TextViews shown under v. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    static boolean shows(Activity a, String text) {
        return texts(a.getWindow().getDecorView()).contains(text);
    }

    static void waitShown(Activity a, String text) {
        TestSupport.waitUntil("screen shows " + text, () -> shows(a, text));
    }

    /** The first view shown under v whose text is text. */
    static TextView withText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        TextView found = null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = withText(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** The list's own adapter (without the pull-to-refresh header and footer). */
    static ListAdapter rows(ListView lv) {
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    /** Taps the row at a list position (headers included) as the list would. */
    static void tap(ListView lv, int position) {
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getAdapter().getItemId(position));
    }

    /** The end of a pull gesture: the list's refresh listener hears a pull from the end (up) or the start. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void pull(Activity a, int id, boolean up) throws Exception {
        PullToRefreshBase<?> ptr = a.findViewById(id);
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) f.get(ptr);
        if (up) {
            l.onPullUpToRefresh(ptr);
        } else {
            l.onPullDownToRefresh(ptr);
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The next page fails twice: no row comes twice, and both times page 2 is asked for again. toast: what the
     * screen says then (null if nothing).
     */
    void failedNextPage(Activity a, int listId, String action, String toast) throws Exception {
        ListAdapter rows = rows(list(a, listId));
        int before = rows.getCount();
        List<String> asked = new ArrayList<>();
        server.action(action, req -> {
            asked.add(req.param("page"));
            return Reply.text(500, "down");
        });
        for (int i = 1; i <= 2; i++) {
            ShadowToast.reset();
            pull(a, listId, true);
            int n = i;
            TestSupport.waitUntil("failed page", () -> asked.size() == n && (toast == null || toast.equals(toast())));
            TestSupport.run(3000);
        }
        assertEquals(Arrays.asList("2", "2"), asked);
        assertEquals(before, rows.getCount());
    }
}
