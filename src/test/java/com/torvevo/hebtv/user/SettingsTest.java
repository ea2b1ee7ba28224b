package com.torvevo.hebtv.user;

import static com.torvevo.hebtv.user.Member.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.bean.SharedUser;
import com.torvevo.hebtv.handle.DetailHandler;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.utils.ImageLoaderInterface;
import com.torvevo.hebtv.utils.SharedPreferencesHelper;
import com.torvevo.hebtv.view.main.AboutActivity;
import com.torvevo.hebtv.view.user.MySettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings: mobile-network playback, push, the image cache, the update check, About. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private MySettingActivity settings;
    private SharedPreferencesHelper prefs;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        Member.freshProcessUser();
    }

    private void open() {
        settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        prefs = new SharedPreferencesHelper(settings, "HeBTV");
    }

    private int toggle(int id) {
        return shadowOf(((ImageView) settings.findViewById(id)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void mobilePlaybackAndPushToggleAndPushOffKeepsTheLogin() {
        MemberCentreTest.logInElsewhere("hebtv", "123456");
        open();
        assertEquals(R.drawable.toggle_bg_on, toggle(R.id.activity_setting_image_download));
        click(settings, R.id.activity_setting_rt_download);
        assertFalse(prefs.getBooleanValue("setting_playanddownload_type", true));
        assertEquals(R.drawable.toggle_bg_off, toggle(R.id.activity_setting_image_download));

        click(settings, R.id.activity_setting_rt_push);
        assertEquals("已关闭推送", Member.toast());
        assertEquals(R.drawable.toggle_bg_off, toggle(R.id.activity_setting_push));
        assertFalse(settings.getSharedPreferences("baidu_push_standin", Context.MODE_PRIVATE).getBoolean("bound", true));
        assertTrue(new SharedUser(settings).isExistUserInfo());
        assertTrue(DetailHandler.getLogin(settings));
        click(settings, R.id.activity_setting_rt_push);
        assertEquals("已开启推送", Member.toast());
        assertTrue(settings.getSharedPreferences("baidu_push_standin", Context.MODE_PRIVATE).getBoolean("bound", false));
    }

    @Test
    public void clearingTheImageCacheTellsItsSize() {
        open();
        click(settings, R.id.activity_setting_rt_clean);
        assertEquals("没有缓存，不需要清空", Member.toast());
        ImageLoaderInterface.imageLoader.loadImageSync("http://cms.tvstation.example/uploads/user/viewer.png");
        assertTrue(ImageLoaderInterface.imageLoader.getDiscCacheLength() > 0);
        click(settings, R.id.activity_setting_rt_clean);
        TestSupport.waitUntil("cleared", () -> Member.toast().startsWith("已清空,共清理了"));
        assertEquals(0, ImageLoaderInterface.imageLoader.getDiscCacheLength());
    }

    @Test
    public void theUpdateCheckAnswersEvenWhenTheAnswerComesLate() throws Exception {
        open();
        click(settings, R.id.activity_setting_rt_check);
        assertTrue(Member.dialog().isShowing());
        // the main thread is busy past the two seconds: the SDK's answer waits in its queue
        Thread.sleep(2_500);
        TestSupport.run(2_500);
        assertEquals("已是最新版本", Member.toast());
        assertFalse(Member.dialog().isShowing());

        click(settings, R.id.activity_setting_rt_aboutus);
        assertEquals(AboutActivity.class.getName(), TestSupport.waitForStarted().getComponent().getClassName());
    }
}
