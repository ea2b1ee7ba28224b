/*
 * Covers downloading a video from its player screen and managing it in the download list. A
 * download button tap on TVLiveActivity starts a download whose progress and state are stored
 * through DownloadDao, which the tests read back. The list screen shows running items on its
 * default tab and finished ones on the complete tab. One test holds the media response on a latch
 * so a download can be paused and resumed at a known point.
 */
package com.torvevo.hebtv.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.download.DownloadDao;
import com.torvevo.hebtv.download.DownloadInfo;
import com.torvevo.hebtv.download.adapter.LoadAdapter;
import com.torvevo.hebtv.standin.Reply;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.download.MyDownLoadActivity;
import com.torvevo.hebtv.view.main.MainActivity;
import com.torvevo.hebtv.view.video.TVLiveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Downloading a video from its detail screen, and the download list. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // The user comes from the main screen, which starts the download service.
        Robolectric.buildActivity(MainActivity.class).create();
    }

    /**
     * The download button can appear after the screen opens, so it is awaited before a test taps
     * it.
     */
    private TVLiveActivity videoWithDownload() {
        TVLiveActivity a = Player.open(TVLiveActivity.HEBEI_XINWEN, null, 0);
        TestSupport.waitUntil("the download button", () -> a.findViewById(R.id.page_player_download_button).isShown());
        return a;
    }

    /**
     * Reads every stored download row afresh on each call, so polling it sees the service's latest
     * writes.
     */
    private List<DownloadInfo> stored() {
        return DownloadDao.getInstance(app).queryAll();
    }

    @Test
    public void downloadCompletesIntoDownloadFolderAndLists() {
        TVLiveActivity a = videoWithDownload();
        a.findViewById(R.id.page_player_download_button).performClick();
        // Done only when exactly one row exists and it has reached STATE_DONE.
        TestSupport.waitUntil("the download completes",
                () -> stored().size() == 1 && stored().get(0).getState() == DownloadInfo.STATE_DONE);
        DownloadInfo info = stored().get(0);
        File file = new File(info.getFileUrl());
        assertEquals(new File(android.os.Environment.getExternalStorageDirectory(), "HeBTV/download"), file.getParentFile());
        // Expects exactly 24,044 bytes, which is 44 plus 24,000, so a partial or doubled write
        // fails.
        assertEquals(44 + 3 * 8000, file.length());
        assertEquals("河北新闻联播 省两会开幕", info.getName());

        a.findViewById(R.id.page_player_download_button).performClick();
        TestSupport.run(200);
        // Tapping again for a video already downloaded must not add a second row.
        assertEquals("a second tap downloads nothing more", 1, stored().size());

        MyDownLoadActivity list = (MyDownLoadActivity) TestSupport.launch(new Intent(app, MyDownLoadActivity.class));
        ListView lv = list.findViewById(R.id.download_listview);
        // The default tab lists only unfinished downloads, so the finished one appears only after
        // switching tabs.
        assertEquals(0, lv.getAdapter().getCount());
        list.findViewById(R.id.download_tab_complete).performClick();
        TestSupport.run(100);
        assertEquals(1, lv.getAdapter().getCount());
        assertTrue(VideoPlayerTest.shows(lv, "河北新闻联播 省两会开幕"));
    }

    @Test
    public void pauseResumeAndDelete() throws Exception {
        CountDownLatch serve = new CountDownLatch(1);
        // The media response is held on the latch, so the download stays at zero percent until the
        // test releases it.
        server.path("/hv-media/9101_sd.wav", req -> {
            serve.await();
            return Reply.bytes(new byte[50_000], "audio/wav");
        });
        videoWithDownload().findViewById(R.id.page_player_download_button).performClick();
        MyDownLoadActivity list = (MyDownLoadActivity) TestSupport.launch(new Intent(app, MyDownLoadActivity.class));
        ListView lv = list.findViewById(R.id.download_listview);
        TestSupport.waitUntil("the download runs", () -> VideoPlayerTest.shows(lv, "已下载0%"));

        lv.getChildAt(0).findViewById(R.id.load_item_btn_operating).performClick();
        TestSupport.waitUntil("paused", () -> VideoPlayerTest.shows(lv, "已暂停"));
        // Releasing the server only after the pause lets the check below show the held response
        // did not complete the paused download.
        serve.countDown();
        TestSupport.run(500);
        assertEquals(DownloadInfo.STATE_PAUSED, stored().get(0).getState());

        // The same button now resumes, and the download finishes with the full body.
        lv.getChildAt(0).findViewById(R.id.load_item_btn_operating).performClick();
        TestSupport.waitUntil("done after resuming", () -> stored().get(0).getState() == DownloadInfo.STATE_DONE);
        // A finished download leaves the unfinished tab, so its count drops to zero.
        TestSupport.waitUntil("listed as completed", () -> lv.getAdapter().getCount() == 0);

        list.findViewById(R.id.download_tab_complete).performClick();
        TestSupport.run(100);
        File file = new File(stored().get(0).getFileUrl());
        // The resumed download holds all 50,000 bytes the route serves.
        assertEquals(50_000, file.length());
        lv.getChildAt(0).findViewById(R.id.loadcomplete_item_btn_operating).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.run(100);
        // Confirming the delete dialog removes the stored row, the file on disk and the list
        // entry.
        assertTrue(stored().isEmpty());
        assertFalse(file.exists());
        assertEquals(0, lv.getAdapter().getCount());
    }

    /** An item listed twice (setInfos appends) goes away entirely on removal. */
    @Test
    public void removeItemRemovesEveryCopy() {
        DownloadInfo info = new DownloadInfo();
        info.setTaskId(7);
        LoadAdapter adapter = new LoadAdapter(app);
        adapter.setInfos(Collections.singletonList(info));
        // After the second call the adapter holds two entries for the same task id 7; removing it
        // once must bring the count from 2 to 0.
        adapter.setInfos(Collections.singletonList(info));
        adapter.removeItem(info);
        assertEquals(0, adapter.getCount());
    }
}
