/*
 * Launches BaoLiaoDetailActivity with a "BID" int extra and checks the screen once the detail has
 * loaded. The open helper uses TestSupport.launch to create and resume the activity, then steps
 * the main looper until the title view has text, since it stays empty until the detail is bound.
 * Each test then reads views by id through HomeBaoLiaoTest.text. Tip 101 is the full case with a
 * playable video, 102 and 202 differ in whether their voice note can play, 103 has a video that
 * cannot be played yet, and 9999 makes the activity show the load-failure toast.
 */
package com.torvevo.hebtv.baoliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.baoliao.BaoLiaoDetailActivity;
import com.torvevo.hebtv.view.house.VideoPlayerActivity;
import com.torvevo.hebtv.view.share.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Tip detail (BID → getProgram): text, reply, pictures, video and voice with their transcoding state, share. */
@RunWith(RobolectricTestRunner.class)
public class BaoLiaoDetailTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    @Test
    public void detailShowsTheTip() {
        Activity a = open(101);
        View root = a.getWindow().getDecorView();
        assertEquals("下午三点左右，裕华路与体育大街交口附近一家商铺冒出浓烟，消防车已赶到。", HomeBaoLiaoTest.text(root, R.id.baoliao_detail_message));
        assertEquals("回复：消防部门回复：明火已扑灭，无人员伤亡。", HomeBaoLiaoTest.text(root, R.id.baoliao_detail_reply));
        // Only the leading user, time and place part is compared, so anything shown after it on
        // the same line does not break the test.
        assertTrue(HomeBaoLiaoTest.text(root, R.id.baoliao_detail_info).startsWith("hb_li  2014-06-03 15:20:00  石家庄裕华路"));
        assertEquals(2, ((LinearLayout) a.findViewById(R.id.baoliao_detail_pictures)).getChildCount());
        Button video = (Button) ((LinearLayout) a.findViewById(R.id.baoliao_detail_medias)).getChildAt(0);
        assertEquals("播放视频1", video.getText().toString());
        // The click starts the player activity at once, so nextStarted can be read without
        // stepping the looper; only the end of the play URL is checked.
        video.performClick();
        Intent play = TestSupport.nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("playUrl").endsWith("/file/video.mp4"));

        // Sharing passes the tip as a serializable Content whose title must equal the tip's title.
        a.findViewById(R.id.baoliao_detail_btn_share).performClick();
        Intent share = TestSupport.nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("裕华路一商铺冒出浓烟", ((Content) share.getSerializableExtra("content")).getTitle());
    }

    /** A video still transcoding cannot be played; a playable voice note plays on tap, one transcoding does not. */
    @Test
    public void mediaFollowTheirTranscodingState() {
        // Tip 103's first media button is labelled as transcoding and is disabled, so it can never
        // start the player.
        Button video = (Button) ((LinearLayout) open(103).findViewById(R.id.baoliao_detail_medias)).getChildAt(0);
        assertEquals("视频1转码中", video.getText().toString());
        assertFalse(video.isEnabled());

        String voice = "http://mm.tvstation.example:8080/mms4.4.2/disclose/file/voice-102.wav";
        // ShadowMediaPlayer needs media info registered for the exact data source the activity
        // sets, here 500 ms long with no preparation delay. The URL string must match tip 102's
        // voice URL exactly or the shadow player will not accept it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(500, 0));
        LinearLayout row = (LinearLayout) ((LinearLayout) open(102).findViewById(R.id.baoliao_detail_medias)).getChildAt(0);
        row.performClick();
        // A playing voice row swaps its icon background for an AnimationDrawable, so the type
        // check is how the test sees that playback began.
        assertTrue(((ImageView) row.getChildAt(0)).getBackground() instanceof AnimationDrawable);

        LinearLayout waiting = (LinearLayout) ((LinearLayout) open(202).findViewById(R.id.baoliao_detail_medias)).getChildAt(0);
        assertEquals("语音1转码中", ((TextView) waiting.getChildAt(1)).getText().toString());
        // The transcoding voice row has no click listener at all, so tapping it does nothing.
        assertFalse(waiting.hasOnClickListeners());
    }

    @Test
    public void unknownTipSaysSo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaoLiaoDetailActivity.class).putExtra("BID", 9999);
        TestSupport.launch(intent);
        // launch does not wait for data, so the test steps until any toast appears, for at most 20
        // s of real time.
        TestSupport.waitUntil("toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
    }

    private Activity open(int bid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaoLiaoDetailActivity.class).putExtra("BID", bid);
        Activity a = TestSupport.launch(intent);
        // The title stays empty until the detail is bound, so a non-empty title means the load has
        // finished.
        TestSupport.waitUntil("detail " + bid, () -> HomeBaoLiaoTest.text(a.getWindow().getDecorView(), R.id.baoliao_detail_title).length() > 0);
        return a;
    }
}
