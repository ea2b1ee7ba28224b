/*
 * Robolectric tests of the account screens, run against a fresh StandInServer with the test
 * account logged in by setUp. Each test drives a screen through Member helpers, then checks both
 * the shared User and what onServer() reads back for member 101. save() ends each edit: it taps
 * save, waits for the screen to finish, then waits for the app's threads to go idle. That wait
 * makes the next edit or check see the refreshed User.
 */
package com.torvevo.hebtv.user;

import static com.torvevo.hebtv.user.Member.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torvevo.hebtv.*;
import com.torvevo.hebtv.api.*;
import com.torvevo.hebtv.bean.*;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.main.MainActivity;
import com.torvevo.hebtv.view.user.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The account hub (from the member centre), its edit screens, binding a phone, log-out, and the forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        freshProcessUser();
        logIn("hebtv", "123456");
    }

    private static User onServer() {
        // Asks the server directly for member 101's latest info and parses it, without going
        // through the app's User.
        return JsonParser.getuserinfo(UserApi.getLastestInfo(101));
    }

    private static void save(Activity edit) {
        click(edit, R.id.save_icon_id);
        TestSupport.waitUntil("saved", edit::isFinishing);
        // the save's GetUserInfo refresh still parses onto the shared User: let it land before the next edit
        TestSupport.waitUntil("the save's tasks to end", () -> !TestSupport.appThreadsBusy());
    }

    @Test
    public void theHubOpensEachEditScreenAndLogOutReturnsToTheCentre() {
        MainActivity main = open(MainActivity.class);
        UserMainFragment me = meTab(main);
        me.getView().findViewById(R.id.messageManager).performClick();
        AccountActivity account = next(AccountActivity.class);
        assertEquals("冀事儿观众", text(account, R.id.account_nick_text));
        assertEquals("男", text(account, R.id.account_sex_text));
        assertEquals("13800000001", text(account, R.id.account_phone_text));
        // Each row id is paired with the screen its click must start. The loop clicks each row in
        // turn and compares the started class name.
        Object[][] rows = {{R.id.account_nick, NiChengActivity.class}, {R.id.account_name, FamilyNameActivity.class},
                {R.id.account_sex, UpdateSexActivity.class}, {R.id.account_email, EmailNameActivity.class},
                {R.id.account_qq, QQNameActivity.class}, {R.id.account_phone, PhoneUpdateActivity.class},
                {R.id.account_password, UpdatePassworldActivity.class}, {R.id.account_bind, UserLoginActivity.class}};
        for (Object[] row : rows) {
            click(account, (Integer) row[0]);
            assertEquals(((Class<?>) row[1]).getName(), started());
        }

        // Once confirmed, logging out finishes the hub and clears the user both in memory and in
        // SharedUser.
        click(account, R.id.account_logout);
        confirm();
        assertTrue(account.isFinishing());
        assertFalse(User.getInstance().isLogined());
        assertFalse(new SharedUser(account).isExistUserInfo());
        // Handing the hub's result back to the main screen makes the me tab show its logged-out
        // view.
        returnResult(main, account);
        assertEquals(View.VISIBLE, me.getView().findViewById(R.id.unlogin).getVisibility());
    }

    @Test
    public void nicknameIsCheckedThenSaved() {
        NiChengActivity nick = open(NiChengActivity.class);
        assertEquals("冀事儿观众", text(nick, R.id.nicheng_input));
        // The check refuses one nickname and accepts another. Only the accepted one is saved, both
        // to the User and on the server.
        type(nick, R.id.nicheng_input, "小明");
        click(nick, R.id.check_btn);
        waitToast("此昵称不可用");
        type(nick, R.id.nicheng_input, "老观众");
        click(nick, R.id.check_btn);
        waitToast("昵称可用");
        save(nick);
        assertEquals("老观众", User.getInstance().getUsernikename());
        assertEquals("老观众", onServer().getUsernikename());
    }

    @Test
    public void realNameEmailQqGenderAndPasswordAreSaved() {
        // These three screens share the nicheng_input field. Each gets its value typed and saved
        // in turn, and the server is read once after all of them.
        Object[][] edits = {{FamilyNameActivity.class, "李四"}, {EmailNameActivity.class, "lisi@tvstation.example"},
                {QQNameActivity.class, "20002"}};
        for (Object[] edit : edits) {
            Activity screen = open(((Class<?>) edit[0]).asSubclass(Activity.class));
            type(screen, R.id.nicheng_input, (String) edit[1]);
            save(screen);
        }
        UpdateSexActivity sex = open(UpdateSexActivity.class);
        assertEquals(View.VISIBLE, sex.findViewById(R.id.maleImg).getVisibility());
        // Switching from male to female saves gender "2" on the server, and a reopened screen
        // marks female.
        click(sex, R.id.femaleId);
        save(sex);
        User saved = onServer();
        assertEquals("李四", saved.getName());
        assertEquals("lisi@tvstation.example", saved.getEmail());
        assertEquals("20002", saved.getQq());
        assertEquals("2", saved.getGender());
        assertEquals(View.VISIBLE, open(UpdateSexActivity.class).findViewById(R.id.femaleImg).getVisibility());

        UpdatePassworldActivity pwd = open(UpdatePassworldActivity.class);
        assertEquals("hebtv", text(pwd, R.id.zhanghaoText));
        // A wrong old password gives the failure toast and changes nothing. With the right one the
        // save goes through, and a log-in with the new password must return status "000".
        type(pwd, R.id.oldpassworld, "wrong");
        type(pwd, R.id.newpassworld, "654321");
        type(pwd, R.id.confimpassword, "654321");
        click(pwd, R.id.save_icon_id);
        waitToast("密码修改失败");
        type(pwd, R.id.oldpassworld, "123456");
        save(pwd);
        assertEquals("000", JsonParser.register(UserApi.login("hebtv", "654321")).getStatus());
    }

    @Test
    public void aPhoneIsBoundWithTheSmsCodeSentToIt() {
        PhoneUpdateActivity phone = open(PhoneUpdateActivity.class);
        type(phone, R.id.photo_number_text, "13800000002");
        click(phone, R.id.codeBtn);
        waitToast("验证码发送成功,请注意查收短信！");
        assertFalse(phone.findViewById(R.id.codeBtn).isEnabled());
        String code = server.users.smsCode("13800000002");
        // Whichever code was sent, the one typed here differs from it, so the check must fail and
        // the server keeps the old phone.
        type(phone, R.id.yanzhengma, code.equals("000000") ? "111111" : "000000");
        click(phone, R.id.save_icon_id);
        waitToast("验证码错误");
        assertEquals("13800000001", onServer().getPhone());

        // With the real code, the new phone is saved both to the User and on the server.
        type(phone, R.id.yanzhengma, code);
        save(phone);
        assertEquals("13800000002", User.getInstance().getPhone());
        assertEquals("13800000002", onServer().getPhone());
    }

    @Test
    public void aForgottenPasswordDialsTheServiceLine() {
        click(open(UserLoginActivity.class), R.id.forgetbutton);
        click(next(FindPassworldActivity.class), R.id.call_phonenumber);
        // The call button must start a dial intent carrying the service number.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13000000000", dial.getDataString());
    }
}
