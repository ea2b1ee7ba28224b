/*
 * Drives the member flows through real screens under Robolectric, with a StandInServer started and
 * the process-wide User replaced in each test's setup so no login carries over between tests. A
 * test opens a screen, acts on its views by id, and then follows the app by taking the next
 * started intent with next or started. A finished login screen's result is handed back to its
 * caller with returnResult. Network work runs on app threads, so its effects are checked through
 * TestSupport.waitUntil rather than asserted at once.
 */
package com.torvevo.hebtv.user;

import static com.torvevo.hebtv.user.Member.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.*;

import com.torvevo.hebtv.*;
import com.torvevo.hebtv.api.*;
import com.torvevo.hebtv.app.MyApplication;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.handle.DetailHandler;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.utils.UserKeeper;
import com.torvevo.hebtv.view.download.MyDownLoadActivity;
import com.torvevo.hebtv.view.histroy.HistoryActivity;
import com.torvevo.hebtv.view.huodong.WodehuodongActivity;
import com.torvevo.hebtv.view.main.MainActivity;
import com.torvevo.hebtv.view.mycollect.MyCollectActivity;
import com.torvevo.hebtv.view.myrobvotes.MyRobVotesActivity;
import com.torvevo.hebtv.view.user.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Log in (from the member centre or another screen), register with an SMS code, Weibo and QQ, the centre's rows. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Kept so a test can read what the server recorded, such as the SMS code it issued for a
     * phone.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // Runs after the server starts, so each test begins logged out on a User object no earlier
        // test has touched.
        freshProcessUser();
    }

    /**
     * Reads from the fragment's own view, so the fragment must already be attached, as meTab
     * ensures.
     */
    private static String text(UserMainFragment me, int id) {
        return ((TextView) me.getView().findViewById(id)).getText().toString();
    }

    /**
     * Fetches the current user's record from the server by id and parses its gender, so it reports
     * what the server stored, not the local User.
     */
    private static String genderOnServer() {
        return JsonParser.getuserinfo(UserApi.getLastestInfo(User.getInstance().getUserId())).getGender();
    }

    @Test
    public void logInFromTheMemberCentreShowsTheMember() {
        MainActivity main = open(MainActivity.class);
        UserMainFragment me = meTab(main);
        // Before login the gold-coin row is hidden; it is checked again only indirectly through
        // the row clicks below.
        assertEquals(View.GONE, me.getView().findViewById(R.id.myaward).getVisibility());
        main.findViewById(R.id.loginButton).performClick();
        UserLoginActivity login = next(UserLoginActivity.class);
        logIn(login, "hebtv", "123456");
        // The login screen returns the User under the extra key "12"; the account "hebtv" is
        // expected to come back as id 101.
        assertEquals(101, ((User) shadowOf(login).getResultIntent().getSerializableExtra("12")).getUserId());
        // The centre only learns of the login once the caller receives the result, so the
        // visibility checks must come after this.
        returnResult(main, login);
        assertEquals(View.VISIBLE, me.getView().findViewById(R.id.logined).getVisibility());
        assertEquals("冀事儿观众", text(me, R.id.userName));
        assertEquals("50金币", text(me, R.id.tv_gold_num));
        assertFalse(dialog().isShowing()); // the account has a phone: no prompt to add one

        // Each pair is a row id and the screen that row must open.
        Object[][] rows = {{R.id.messageManager, AccountActivity.class}, {R.id.myaward, MyGoldCoinsActivity.class},
                {R.id.wdjp, MyPrizeActivity.class}, {R.id.myrobvotes, MyRobVotesActivity.class},
                {R.id.wodehuodong, WodehuodongActivity.class}, {R.id.myCollect, MyCollectActivity.class},
                {R.id.historyRecord, HistoryActivity.class}, {R.id.myDownload, MyDownLoadActivity.class},
                {R.id.myYuyue, ReservationActivity.class}, {R.id.mySetting, MySettingActivity.class}};
        for (Object[] row : rows) {
            // Each click must start exactly one screen: started() takes the next started intent,
            // so one extra or missing start shifts every later comparison.
            me.getView().findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), started());
        }
    }

    @Test
    public void anAccountWithAPhotoButNoPhoneIsAskedToAddAPhone() {
        MainActivity main = open(MainActivity.class);
        meTab(main);
        main.findViewById(R.id.loginButton).performClick();
        UserLoginActivity login = next(UserLoginActivity.class);
        logIn(login, "xiaoming", "abc123");
        returnResult(main, login);
        // This account has no phone, so unlike the first test the prompt must appear after the
        // result is returned.
        waitDialog("请补全手机号！");
        confirm();
        next(PhoneUpdateActivity.class);
    }

    @Test
    public void aLoginOnAnotherScreenReachesTheCentreAndLastsAcrossARestart() throws Exception {
        UserMainFragment me = meTab(open(MainActivity.class));
        logIn("hebtv", "123456");
        // The login happens on a separately opened screen, so the centre updates asynchronously
        // and is polled rather than asserted at once.
        TestSupport.waitUntil("the centre hears the login", () -> "冀事儿观众".equals(text(me, R.id.userName)));
        assertEquals("50金币", text(me, R.id.tv_gold_num));

        // Drops the in-memory User; the assertions that follow can only pass if the application's
        // onCreate restores the login from what was stored.
        freshProcessUser();
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate(); // a new process starts
        assertTrue(User.getInstance().isLogined());
        assertTrue(DetailHandler.getLogin(RuntimeEnvironment.getApplication()));
        UserMainFragment later = meTab(open(MainActivity.class));
        assertEquals(View.VISIBLE, later.getView().findViewById(R.id.logined).getVisibility());
    }

    @Test
    public void wrongOrMissingPasswordKeepsTheScreen() {
        UserLoginActivity login = open(UserLoginActivity.class);
        type(login, R.id.activity_setting_et_username, "hebtv");
        click(login, R.id.activity_setting_btn_login);
        // the error shows on the password field the user sees
        assertEquals("密码不能为空", ((EditText) login.findViewById(R.id.login_passworld)).getError().toString());
        type(login, R.id.login_passworld, "wrong");
        click(login, R.id.activity_setting_btn_login);
        // The server answers the wrong password asynchronously, so the toast is awaited before
        // checking that the screen stays open and no one is logged in.
        waitToast("用户名或密码错误");
        assertFalse(login.isFinishing());
        assertFalse(User.getInstance().isLogined());
    }

    @Test
    public void registerWithTheSmsCodeThenLogsIn() {
        UserLoginActivity login = open(UserLoginActivity.class);
        click(login, R.id.registerButton);
        assertEquals("会员注册", Member.text(login, R.id.activity_title_text_view));
        type(login, R.id.activity_setting_et_username, "newfan");
        type(login, R.id.activity_setting_et_userpwd, "secret1");
        type(login, R.id.activity_setting_et_confirmuserpwd, "secret1");
        type(login, R.id.activity_setting_et_email, "newfan@tvstation.example");
        type(login, R.id.activity_setting_et_phone, "13900000009");
        click(login, R.id.btn_get_code);
        waitToast("发送成功！");
        // Once the code is sent, the countdown button shows in place of the send button.
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_daojishi).getVisibility());
        String code = server.users.smsCode("13900000009");
        // Picks a code that surely differs from the real one: a real "000000" gives "111111", and
        // any other code gives "000000".
        type(login, R.id.activity_setting_et_phone_code, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.activity_setting_btn_register);
        waitToast("验证码错误");

        type(login, R.id.activity_setting_et_phone_code, code);
        click(login, R.id.activity_setting_btn_register);
        waitDialog("注册成功啦！");
        confirm();
        TestSupport.waitUntil("logged in", login::isFinishing);
        // After registering, the shared User carries the phone entered on the form.
        assertEquals("13900000009", User.getInstance().getPhone());
    }

    @Test
    public void weiboSignInIsKeptForTheQuickButtonAndSendsTheProfileGenderCodes() {
        UserLoginActivity login = open(UserLoginActivity.class);
        click(login, R.id.weiboLogin);
        TestSupport.waitUntil("weibo login", login::isFinishing);
        // A Weibo sign-in marks the user as third-party, and its Weibo id is kept on disk for the
        // quick button.
        assertTrue(User.getInstance().isThirdPartyUser());
        User kept = new UserKeeper(login).readUser();
        assertEquals(User.getInstance().getWeiboId(), kept.getWeiboId());
        assertEquals("1", genderOnServer()); // Weibo's "m"

        kept.setWeiboId("555"); // another, female, Weibo user kept for the quick button
        kept.setWeiboGender("f");
        new UserKeeper(login).writeUser(kept);
        // Logs out before reopening, so the quick button signs in instead of binding to a
        // logged-in account.
        User.clear();
        UserLoginActivity again = open(UserLoginActivity.class);
        click(again, R.id.weibohaslogin);
        TestSupport.waitUntil("quick weibo login", again::isFinishing);
        // The kept female profile is sent as "2", against "1" for the male one above.
        assertEquals("2", genderOnServer());
    }

    @Test
    public void qqAndWeiboBindToAnAccountAndTheKeptQqButtonLogsIntoIt() {
        logIn("hebtv", "123456");
        UserLoginActivity login = open(UserLoginActivity.class); // logged in: the QQ button binds
        click(login, R.id.qqLogin);
        TestSupport.waitUntil("qq bound", () -> login.findViewById(R.id.qqhaslogin).getVisibility() == View.VISIBLE);
        click(login, R.id.weiboLogin); // bound too, shown with its name
        TestSupport.waitUntil("weibo bound", () -> login.findViewById(R.id.weibohaslogin).getVisibility() == View.VISIBLE);
        // The bound Weibo account's nickname is shown on the login screen.
        assertEquals(User.getInstance().getWeiboNickname(), Member.text(login, R.id.weiboNick));
        // Rules out both sides of the check above being empty strings.
        assertFalse(Member.text(login, R.id.weiboNick).isEmpty());

        // With the login gone, the kept QQ button now signs in, and it must land on the account it
        // was bound to, id 101.
        User.clear();
        UserLoginActivity later = open(UserLoginActivity.class);
        click(later, R.id.qqhaslogin);
        TestSupport.waitUntil("qq login", later::isFinishing);
        assertEquals(101, User.getInstance().getUserId());
    }
}
