/*
 * Exercises the settings screen: mobile-network playback and push toggles, clearing the image
 * cache, the update check and the About link. Each toggle is judged by the resource its image
 * background was created from and by the stored preference behind it. Actions that finish
 * asynchronously are awaited or run on the main looper before their toasts and dialogs are
 * checked.
 */
package com.torvevo.hebtv.user;

import static com.torvevo.hebtv.user.Member.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageView;

import com.torvevo.hebtv.*;
import com.torvevo.hebtv.bean.SharedUser;
import com.torvevo.hebtv.handle.DetailHandler;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.utils.*;
import com.torvevo.hebtv.view.main.AboutActivity;
import com.torvevo.hebtv.view.user.MySettingActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings: mobile-network playback, push, the image cache, the update check, About. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        // The server is not kept, since no test adds routes; the process-wide User is reset after
        // it starts.
        StandInServer.start();
        freshProcessUser();
    }

    /**
     * Returns the drawable resource id the toggle's background was inflated from, to compare with
     * toggle_bg_off.
     */
    private static int toggle(MySettingActivity s, int id) {
        return shadowOf(((ImageView) s.findViewById(id)).getBackground()).getCreatedFromResId();
    }

    /**
     * Reads the flag that push binding writes, defaulting to false when it was never written.
     */
    private static boolean pushBound(Context c) {
        return c.getSharedPreferences("baidu_push_standin", Context.MODE_PRIVATE).getBoolean("bound", false);
    }

    @Test
    public void mobilePlaybackAndPushToggleAndPushOffKeepsTheLogin() {
        logIn("hebtv", "123456");
        MySettingActivity s = open(MySettingActivity.class);
        click(s, R.id.activity_setting_rt_download);
        // The stored default is true, so reading false proves the click turned mobile playback
        // off.
        assertFalse(new SharedPreferencesHelper(s, "HeBTV").getBooleanValue("setting_playanddownload_type", true));
        assertEquals(R.drawable.toggle_bg_off, toggle(s, R.id.activity_setting_image_download));

        click(s, R.id.activity_setting_rt_push);
        assertEquals("已关闭推送", toast());
        assertEquals(R.drawable.toggle_bg_off, toggle(s, R.id.activity_setting_push));
        assertFalse(pushBound(s));
        // Turning push off unbinds it without clearing the saved user info or the login flag.
        assertTrue(new SharedUser(s).isExistUserInfo());
        assertTrue(DetailHandler.getLogin(s));
        click(s, R.id.activity_setting_rt_push);
        assertEquals("已开启推送", toast());
        assertTrue(pushBound(s));
    }

    @Test
    public void clearingTheImageCacheTellsItsSize() {
        MySettingActivity s = open(MySettingActivity.class);
        click(s, R.id.activity_setting_rt_clean);
        assertEquals("没有缓存，不需要清空", toast());
        // Loads one image synchronously so the disk cache is no longer empty for the second clean.
        ImageLoaderInterface.imageLoader.loadImageSync("http://cms.tvstation.example/uploads/user/viewer.png");
        click(s, R.id.activity_setting_rt_clean);
        // Cleaning runs off the main thread, so the size toast is polled for its prefix; the byte
        // count itself varies.
        TestSupport.waitUntil("cleared", () -> toast().startsWith("已清空,共清理了"));
        assertEquals(0, ImageLoaderInterface.imageLoader.getDiscCacheLength());
    }

    @Test
    public void theUpdateCheckAnswersEvenWhenTheAnswerComesLate() throws Exception {
        MySettingActivity s = open(MySettingActivity.class);
        click(s, R.id.activity_setting_rt_check);
        assertTrue(dialog().isShowing());
        Thread.sleep(2_500); // the main thread is busy past the two seconds: the SDK's answer waits
        // Runs the main looper's delayed messages so the late update answer is handled, closing
        // the dialog and showing its toast.
        TestSupport.run(2_500);
        assertEquals("已是最新版本", toast());
        assertFalse(dialog().isShowing());

        click(s, R.id.activity_setting_rt_aboutus);
        assertEquals(AboutActivity.class.getName(), started());
    }
}
