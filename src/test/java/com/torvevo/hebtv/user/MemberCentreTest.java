package com.torvevo.hebtv.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.app.MyApplication;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.handle.DetailHandler;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.download.MyDownLoadActivity;
import com.torvevo.hebtv.view.histroy.HistoryActivity;
import com.torvevo.hebtv.view.huodong.WodehuodongActivity;
import com.torvevo.hebtv.view.main.MainActivity;
import com.torvevo.hebtv.view.mycollect.MyCollectActivity;
import com.torvevo.hebtv.view.myrobvotes.MyRobVotesActivity;
import com.torvevo.hebtv.view.user.AccountActivity;
import com.torvevo.hebtv.view.user.MyGoldCoinsActivity;
import com.torvevo.hebtv.view.user.MyPrizeActivity;
import com.torvevo.hebtv.view.user.MySettingActivity;
import com.torvevo.hebtv.view.user.ReservationActivity;
import com.torvevo.hebtv.view.user.UserLoginActivity;
import com.torvevo.hebtv.view.user.UserMainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The member centre ("me" tab): its rows, a login heard from another screen, the login kept across a restart. */
@RunWith(RobolectricTestRunner.class)
public class MemberCentreTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        Member.freshProcessUser();
    }

    /** Logs in as the login screen does when another screen opens it. */
    static UserLoginActivity logInElsewhere(String name, String password) {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        Member.type(login, R.id.activity_setting_et_username, name);
        Member.type(login, R.id.login_passworld, password);
        Member.click(login, R.id.activity_setting_btn_login);
        TestSupport.waitUntil("logged in", login::isFinishing);
        return login;
    }

    private static String text(UserMainFragment me, int id) {
        return ((TextView) me.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void everyRowOpensItsScreen() {
        MainActivity main = Member.main();
        UserMainFragment me = Member.meTab(main);
        assertEquals(View.GONE, me.getView().findViewById(R.id.myaward).getVisibility());
        me.getView().findViewById(R.id.loginButton).performClick();
        assertEquals(UserLoginActivity.class.getName(), TestSupport.waitForStarted().getComponent().getClassName());

        logInElsewhere("hebtv", "123456");
        main = Member.main();
        me = Member.meTab(main);
        Object[][] rows = {{R.id.messageManager, AccountActivity.class}, {R.id.myaward, MyGoldCoinsActivity.class},
                {R.id.wdjp, MyPrizeActivity.class}, {R.id.myrobvotes, MyRobVotesActivity.class},
                {R.id.wodehuodong, WodehuodongActivity.class}, {R.id.myCollect, MyCollectActivity.class},
                {R.id.historyRecord, HistoryActivity.class}, {R.id.myDownload, MyDownLoadActivity.class},
                {R.id.myYuyue, ReservationActivity.class}, {R.id.mySetting, MySettingActivity.class}};
        for (Object[] row : rows) {
            View v = me.getView().findViewById((Integer) row[0]);
            assertEquals(View.VISIBLE, v.getVisibility());
            v.performClick();
            assertEquals(((Class<?>) row[1]).getName(), TestSupport.waitForStarted().getComponent().getClassName());
        }
    }

    @Test
    public void aLoginOnAnotherScreenReachesTheMemberCentre() {
        MainActivity main = Member.main();
        UserMainFragment me = Member.meTab(main);
        assertEquals("", text(me, R.id.userName));
        // a content page opens the login screen; the centre is not the one waiting for its result
        logInElsewhere("hebtv", "123456");
        TestSupport.waitUntil("the centre hears the login", () -> "冀事儿观众".equals(text(me, R.id.userName)));
        assertEquals("50金币", text(me, R.id.tv_gold_num));
    }

    @Test
    public void theLoginLastsAcrossARestart() throws Exception {
        logInElsewhere("hebtv", "123456");
        Member.freshProcessUser();
        assertFalse(User.getInstance().isLogined());
        // a new process: the application starts again
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertTrue(User.getInstance().isLogined());
        assertTrue(DetailHandler.getLogin(RuntimeEnvironment.getApplication()));
        UserMainFragment me = Member.meTab(Member.main());
        assertEquals(View.VISIBLE, me.getView().findViewById(R.id.logined).getVisibility());
        assertEquals("冀事儿观众", text(me, R.id.userName));
    }
}
