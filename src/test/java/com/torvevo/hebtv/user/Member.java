package com.torvevo.hebtv.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.torvevo.hebtv.*;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.view.main.MainActivity;
import com.torvevo.hebtv.view.user.*;

import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.lang.reflect.*;

/** What the member tests share: a fresh process-wide User, the me tab, logging in, typing, toasts, dialogs. */
final class Member {
    private Member() {
    }

    /** The User singleton of a new process (Robolectric keeps statics between tests). */
    static void freshProcessUser() throws Exception {
        Field f = User.class.getDeclaredField("instance");
        f.setAccessible(true);
        Constructor<User> c = User.class.getDeclaredConstructor();
        c.setAccessible(true);
        f.set(null, c.newInstance());
    }

    static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The me tab; where MainActivity does not attach the member centre, it goes in the tab's container. */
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

    static void logIn(Activity login, String name, String password) {
        type(login, R.id.activity_setting_et_username, name);
        type(login, R.id.login_passworld, password);
        click(login, R.id.activity_setting_btn_login);
        TestSupport.waitUntil("login screen closes", login::isFinishing);
        // the log-in's GetUserInfo still runs and parses onto the shared User: let it land first
        TestSupport.waitUntil("the log-in's tasks to end", () -> !TestSupport.appThreadsBusy());
    }

    /** Logs in on a login screen opened by another screen. */
    static void logIn(String name, String password) {
        logIn(open(UserLoginActivity.class), name, password);
    }

    /** Opens the screen the app starts next. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = TestSupport.waitForStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return type.cast(TestSupport.launch(intent));
    }

    /** The class of the screen the app starts next. */
    static String started() {
        return TestSupport.waitForStarted().getComponent().getClassName();
    }

    /** Hands a finished screen's result to the one that started it for a result. */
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

    static android.app.AlertDialog dialog() {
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
