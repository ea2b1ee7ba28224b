package com.torvevo.hebtv.news;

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
import com.torvevo.hebtv.view.channel.handler.ClickHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the news-area tests: what a screen shows, list rows, pulls and taps. */
final class NewsTests {
    private NewsTests() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A plain activity to start screens from, as the app's screens do. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens a channel as the channel tab does and launches the screen it starts. */
    static Activity openChannel(int type) {
        ClickHandler.openChannel(new HomeMainChannel(type), host());
        return TestSupport.launch(TestSupport.waitForStarted());
    }

    /** The texts of the TextViews shown under v. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    static boolean shows(Activity a, String text) {
        return texts(a.getWindow().getDecorView()).contains(text);
    }

    static void waitShown(Activity a, String text) {
        TestSupport.waitUntil("screen shows " + text, () -> shows(a, text));
    }

    static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** The list's own adapter (without the pull-to-refresh header and footer). */
    static ListAdapter rows(ListView lv) {
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    /** A pull gesture's end: the list's refresh listener hears a pull from the end (up) or the start. */
    static void pull(Activity a, int id, boolean up) {
        PullToRefreshBase<?> ptr = a.findViewById(id);
        try {
            Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            f.setAccessible(true);
            @SuppressWarnings({"unchecked", "rawtypes"})
            PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) f.get(ptr);
            if (up) {
                l.onPullUpToRefresh(ptr);
            } else {
                l.onPullDownToRefresh(ptr);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the row at a list position (headers included) as the list would. */
    static void tap(ListView lv, int position) {
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getAdapter().getItemId(position));
    }

    /** The first view shown under v whose text is text. */
    static TextView withText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent started() {
        return TestSupport.waitForStarted();
    }
}
