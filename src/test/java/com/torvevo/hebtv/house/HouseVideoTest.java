/*
 * Robolectric tests that open a project video's detail screen with a numeric newsId extra, wait
 * for its title to fill, and then use the play button. The first test follows the mobile-data
 * warning's positive button to the player intent, launches that intent, and ends playback, which
 * closes the player. The second test checks that a video with no play address shows a toast and
 * disables the button.
 */
package com.torvevo.hebtv.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.house.VideoDetailActivity;
import com.torvevo.hebtv.view.house.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A project video's detail and its player. */
@RunWith(RobolectricTestRunner.class)
public class HouseVideoTest {
    @Before
    public void setUp() {
        // Runs before each test, because open waits on data that the detail screen loads.
        StandInServer.start();
    }

    private VideoDetailActivity open(int cid) {
        // as house/VideoFragment starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("newsId", cid);
        // setup() takes the activity through create, start and resume, so any load it starts there
        // is already running when waitUntil begins polling.
        VideoDetailActivity a = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        TextView title = a.findViewById(R.id.TITLE);
        // The title stays empty until the detail has been bound, so a non-empty TITLE is the sign
        // that the other text views can be checked.
        TestSupport.waitUntil("the video's detail", () -> title.getText().length() > 0);
        return a;
    }

    @Test
    public void detailPlaysAfterTheMobileDataWarning() {
        VideoDetailActivity a = open(5001);
        assertEquals("暨阳湖畔花园 样板间实拍", ((TextView) a.findViewById(R.id.TITLE)).getText().toString());
        assertEquals("楼盘视频", ((TextView) a.findViewById(R.id.activity_title_text_view)).getText().toString());
        assertEquals("\t样板间采用现代简约风格。\n", ((TextView) a.findViewById(R.id.FULLTEXT)).getText().toString());

        a.findViewById(R.id.play).performClick();
        // The play tap raises a warning dialog instead of starting the player. Only its positive
        // button goes on.
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The player is started from the dialog's click handler, and waitForStarted picks it up
        // from the started-activity queue.
        Intent play = TestSupport.waitForStarted();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://hd.housing.example/house-media/v5001.wav", play.getStringExtra("playUrl"));

        // Launching the captured intent gives the player the same playUrl extra that the detail
        // screen put in.
        VideoPlayerActivity player = (VideoPlayerActivity) TestSupport.launch(play);
        VideoView video = player.findViewById(R.id.videoView);
        assertEquals("http://hd.housing.example/house-media/v5001.wav", shadowOf(video).getVideoURIString());
        // Calls the completion listener the player registered, as if the video had reached its
        // end, and the player finishes itself.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void aVideoWithoutStreamCannotPlay() {
        // In the data served for id 5002 there is no play address, so tapping play reports this
        // instead of asking about mobile data.
        VideoDetailActivity a = open(5002);
        a.findViewById(R.id.play).performClick();
        assertEquals("没有播放地址", ShadowToast.getTextOfLatestToast());
        assertFalse(a.findViewById(R.id.play).isEnabled());
    }
}
