package com.torvevo.hebtv.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.view.main.MainActivity;
import com.torvevo.hebtv.view.user.UserMainFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/** What the member tests share: a fresh process-wide User, the me tab, typing, clicking, toasts and dialogs. */
final class Member {
    private Member() {
    }

    /** The User singleton as a new process has it (Robolectric keeps statics between tests). */
    static void freshProcessUser() throws Exception {
        Field f = User.class.getDeclaredField("instance");
        f.setAccessible(true);
        Constructor<User> c = User.class.getDeclaredConstructor();
        c.setAccessible(true);
        f.set(null, c.newInstance());
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Chooses the me tab; where MainActivity does not attach the member centre, puts it in the tab's container. */
    static UserMainFragment meTab(MainActivity main) {
        main.findViewById(R.id.main_tab_user).performClick();
        TestSupport.run(100);
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.main_user_layout);
        if (f == null) {
            f = new UserMainFragment();
            main.getSupportFragmentManager().beginTransaction().add(R.id.main_user_layout, f).commit();
            main.getSupportFragmentManager().executePendingTransactions();
        }
        return (UserMainFragment) f;
    }

    /** Opens the screen the app starts next, checking its class. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = TestSupport.waitForStarted();
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return type.cast(TestSupport.launch(intent));
    }

    /** Hands the result of a finished screen back to the one that started it for a result. */
    static void returnResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    static void waitToast(String text) {
        TestSupport.waitUntil("toast " + text, () -> text.equals(toast()));
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits for a showing dialog with this message. */
    static void waitDialog(String message) {
        TestSupport.waitUntil("dialog " + message, () -> dialog() != null && dialog().isShowing()
                && message.equals(((TextView) dialog().findViewById(android.R.id.message)).getText().toString()));
    }

    static void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.run(100);
    }
}
