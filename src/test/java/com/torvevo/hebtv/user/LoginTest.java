package com.torvevo.hebtv.user;

import static com.torvevo.hebtv.user.Member.click;
import static com.torvevo.hebtv.user.Member.text;
import static com.torvevo.hebtv.user.Member.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.api.UserApi;
import com.torvevo.hebtv.bean.SharedUser;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.utils.UserKeeper;
import com.torvevo.hebtv.view.main.MainActivity;
import com.torvevo.hebtv.view.user.PhoneUpdateActivity;
import com.torvevo.hebtv.view.user.UserLoginActivity;
import com.torvevo.hebtv.view.user.UserMainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Log in, register with an SMS code, Weibo and QQ sign-in and binding. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Member.freshProcessUser();
    }

    private static UserLoginActivity loginScreen() {
        return Robolectric.buildActivity(UserLoginActivity.class).setup().get();
    }

    private static void logIn(Activity login, String name, String password) {
        type(login, R.id.activity_setting_et_username, name);
        type(login, R.id.login_passworld, password);
        click(login, R.id.activity_setting_btn_login);
        TestSupport.waitUntil("login screen closes", login::isFinishing);
    }

    @Test
    public void logInFromTheMemberCentreShowsTheMemberAndKeepsTheLogin() {
        MainActivity main = Member.main();
        UserMainFragment me = Member.meTab(main);
        main.findViewById(R.id.loginButton).performClick();
        UserLoginActivity login = Member.next(UserLoginActivity.class);
        logIn(login, "hebtv", "123456");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(101, ((User) shadowOf(login).getResultIntent().getSerializableExtra("12")).getUserId());

        Member.returnResult(main, login);
        assertEquals(View.VISIBLE, me.getView().findViewById(R.id.logined).getVisibility());
        assertEquals("冀事儿观众", ((TextView) me.getView().findViewById(R.id.userName)).getText().toString());
        assertEquals("50金币", ((TextView) me.getView().findViewById(R.id.tv_gold_num)).getText().toString());
        // the account has a phone: no prompt to add one
        assertFalse(Member.dialog().isShowing());
        SharedUser stored = new SharedUser(RuntimeEnvironment.getApplication());
        assertEquals(101, stored.shared.getInt(SharedUser.key_userId, 0));
        assertEquals(User.LOGINED, stored.shared.getInt(SharedUser.key_state, 0));
    }

    @Test
    public void anAccountWithAPhotoButNoPhoneIsAskedToAddAPhone() {
        MainActivity main = Member.main();
        Member.meTab(main);
        main.findViewById(R.id.loginButton).performClick();
        UserLoginActivity login = Member.next(UserLoginActivity.class);
        logIn(login, "xiaoming", "abc123");
        Member.returnResult(main, login);
        Member.waitDialog("请补全手机号！");
        Member.confirm();
        Member.next(PhoneUpdateActivity.class);
    }

    @Test
    public void wrongOrMissingPasswordKeepsTheScreen() {
        UserLoginActivity login = loginScreen();
        type(login, R.id.activity_setting_et_username, "hebtv");
        click(login, R.id.activity_setting_btn_login);
        // the error shows on the password field the user sees
        assertEquals("密码不能为空", ((EditText) login.findViewById(R.id.login_passworld)).getError().toString());
        type(login, R.id.login_passworld, "wrong");
        click(login, R.id.activity_setting_btn_login);
        Member.waitToast("用户名或密码错误");
        assertFalse(login.isFinishing());
        assertFalse(User.getInstance().isLogined());
    }

    @Test
    public void registerWithTheSmsCodeThenLogsIn() {
        UserLoginActivity login = loginScreen();
        click(login, R.id.registerButton);
        assertEquals("会员注册", text(login, R.id.activity_title_text_view));
        assertEquals(View.VISIBLE, login.findViewById(R.id.activity_setting_et_phone_code).getVisibility());
        type(login, R.id.activity_setting_et_username, "newfan");
        type(login, R.id.activity_setting_et_userpwd, "secret1");
        type(login, R.id.activity_setting_et_confirmuserpwd, "secret1");
        type(login, R.id.activity_setting_et_email, "newfan@tvstation.example");
        type(login, R.id.activity_setting_et_phone, "13900000009");
        click(login, R.id.btn_get_code);
        Member.waitToast("发送成功！");
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_daojishi).getVisibility());

        String code = server.users.smsCode("13900000009");
        type(login, R.id.activity_setting_et_phone_code, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.activity_setting_btn_register);
        Member.waitToast("验证码错误");

        type(login, R.id.activity_setting_et_phone_code, code);
        click(login, R.id.activity_setting_btn_register);
        Member.waitDialog("注册成功啦！");
        Member.confirm();
        TestSupport.waitUntil("logged in", login::isFinishing);
        assertEquals("newfan", User.getInstance().getUsername());
        assertEquals("13900000009", User.getInstance().getPhone());
    }

    @Test
    public void weiboSignInLogsInAndIsKeptForTheQuickButton() {
        UserLoginActivity login = loginScreen();
        click(login, R.id.weiboLogin);
        TestSupport.waitUntil("weibo login", login::isFinishing);
        User u = User.getInstance();
        assertTrue(u.isLogined());
        assertTrue(u.isThirdPartyUser());
        User kept = new UserKeeper(login).readUser();
        assertEquals(u.getWeiboId(), kept.getWeiboId());
        // Weibo's "m" reaches the server as the code the profile screens use
        assertEquals("1", JsonParser.getuserinfo(UserApi.getLastestInfo(u.getUserId())).getGender());

        // the kept Weibo identity of another (female) Weibo user, from the quick button
        kept.setWeiboId("555");
        kept.setWeiboGender("f");
        new UserKeeper(login).writeUser(kept);
        User.clear();
        UserLoginActivity again = loginScreen();
        assertEquals(View.VISIBLE, again.findViewById(R.id.weibohaslogin).getVisibility());
        click(again, R.id.weibohaslogin);
        TestSupport.waitUntil("quick weibo login", again::isFinishing);
        assertEquals("2", JsonParser.getuserinfo(UserApi.getLastestInfo(User.getInstance().getUserId())).getGender());
    }

    @Test
    public void qqBoundToAnAccountLogsIntoItFromTheKeptQqButton() {
        UserLoginActivity first = loginScreen();
        logIn(first, "hebtv", "123456");
        // logged in, the QQ button binds QQ to the account
        UserLoginActivity login = loginScreen();
        click(login, R.id.qqLogin);
        TestSupport.waitUntil("qq bound", () -> login.findViewById(R.id.qqhaslogin).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, login.findViewById(R.id.qqLogin).getVisibility());

        User.clear();
        UserLoginActivity later = loginScreen();
        click(later, R.id.qqhaslogin);
        TestSupport.waitUntil("qq login", later::isFinishing);
        assertEquals(101, User.getInstance().getUserId());
        assertTrue(User.getInstance().isLogined());
    }
}
