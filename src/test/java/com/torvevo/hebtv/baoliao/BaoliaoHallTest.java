/*
 * Drives BaoliaoMainActivity, which holds both the tip list with its category tabs and the submit
 * form, through tab clicks, pull-up paging, form filling and submission. Each test logs in as
 * "tester", calls open or openForm to set the hall field, and then works through helpers that all
 * read views from that activity. Picker results come back through the shadow's receiveResult,
 * voice notes through touch events on the record button, and uploads and submission run on app
 * threads while waitUntil steps the main looper. rows and pullUp are package-wide helpers that
 * HomeBaoLiaoTest reuses for its own pull-to-refresh list.
 */
package com.torvevo.hebtv.baoliao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.album.AlbumActivity;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.utils.Constants;
import com.torvevo.hebtv.utils.HttpUtils;
import com.torvevo.hebtv.view.baoliao.BaoLiaoDetailActivity;
import com.torvevo.hebtv.view.baoliao.BaoliaoMainActivity;
import com.torvevo.hebtv.view.baoliao.bean.ContentBaoliao;
import com.torvevo.hebtv.view.baoliao.util.JsonParser;
import com.torvevo.hebtv.widget.CustomPullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/** The tip hall: categories, tips per category, my tips, drafts, and submitting a tip with uploads. */
@RunWith(RobolectricTestRunner.class)
public class BaoliaoHallTest {
    /**
     * Set by open; every helper reads from it, so open or openForm must run before any of them.
     */
    private BaoliaoMainActivity hall;

    @Before
    public void setUp() {
        StandInServer.start();
        // My tips and submission go by this user name; the resume test later queries
        // listProgramByUser for "tester" directly.
        User.getInstance().setUsername("tester");
        User.getInstance().setCurrentState(User.LOGINED);
    }

    /** Channel start (no extras): category tabs, the first category's approved tips paged by 10, another tab. */
    @Test
    public void hallListsTipsPerCategory() throws Exception {
        // An empty Intent adds no extras, so the hall starts on its first category tab.
        open(new Intent());
        LinearLayout tabs = hall.findViewById(R.id.baoliao_main_tab_layout);
        assertEquals("突发 民生 交通 我的爆料 草稿箱", tabTexts(tabs));
        // The first page holds 10 tips; rows skips any adapter item that is not a ContentBaoliao,
        // so header rows do not count.
        TestSupport.waitUntil("first page", () -> rows(hall, R.id.baoliao_main_listview).size() == 10);
        ContentBaoliao first = rows(hall, R.id.baoliao_main_listview).get(0);
        assertEquals("裕华路一商铺冒出浓烟", first.getTitle());
        // The thumbnail is the picture URL, the picture id only marks that there is one
        assertEquals("http://cms.tvstation.example/uploads/baoliao/smoke1.png", first.getImgUrl());
        assertTrue(first.haspicFile());
        // pullUp calls the refresh listener directly; reaching 12 rows means the second page
        // appended 2 tips to the first 10.
        pullUp(hall, R.id.baoliao_main_listview);
        TestSupport.waitUntil("second page", () -> rows(hall, R.id.baoliao_main_listview).size() == 12);

        // Tab index 2 is the third tab, 交通, whose list replaces the previous one rather than
        // adding to it.
        tabs.getChildAt(2).performClick();
        TestSupport.waitUntil("交通 tips", () -> rows(hall, R.id.baoliao_main_listview).size() == 2);
        assertEquals("二环高架早高峰拥堵", rows(hall, R.id.baoliao_main_listview).get(0).getTitle());
    }

    /** A home item's CAID opens its category; tips under review are not listed. */
    @Test
    public void caidOpensThatCategory() {
        // CAID "2" selects the second tab (index 1), 民生, before any tap.
        open(new Intent().putExtra("CAID", "2"));
        TestSupport.waitUntil("民生 tips", () -> rows(hall, R.id.baoliao_main_listview).size() == 2);
        LinearLayout tabs = hall.findViewById(R.id.baoliao_main_tab_layout);
        assertTrue(tabs.getChildAt(1).isSelected());
    }

    /** Submit with a picture (album), a video (gallery) and a voice note; my tips lists it (by its title); its detail shows all. */
    @Test
    public void submittedTipIsListedInMyTipsAndOpens() throws Exception {
        // The file contents come from a Random seeded with the size, so they are the same on every
        // run.
        File picture = file("pic.jpg", 30_000);
        File video = file("clip.mp4", 70_000);
        openForm();
        LinearLayout keywords = hall.findViewById(R.id.baoliao_submit_keywords);
        // The keyword chips load asynchronously; once all 6 are shown, tapping the first copies
        // its text into the keyword field.
        TestSupport.waitUntil("keywords", () -> keywords.getChildCount() == 6);
        keywords.getChildAt(0).performClick();
        assertEquals("火情", this.<EditText>view(R.id.baoliao_submit_keyword).getText().toString());
        fill("楼道堆放杂物", "单元楼道堆满杂物，存在消防隐患。");
        addPicture(picture);
        hall.findViewById(R.id.baoliao_submit_btn_video).performClick();
        // Item 1 of the video dialog picks from the gallery, which starts an ACTION_GET_CONTENT
        // request for a result; the test answers it with the file's Uri.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(hall).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(hall).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        // A 1.5 s hold is longer than the one-second minimum, and no app time is run, so the note
        // is kept.
        recordVoice(1_500, 0);
        // Three attachment rows: the picture, the video and the voice note.
        assertEquals(3, this.<LinearLayout>view(R.id.baoliao_submit_files).getChildCount());

        submit("提交成功，请等待审核");
        // After submitting, the hall shows my tips, which must hold exactly this one tip.
        TestSupport.waitUntil("my tips", () -> rows(hall, R.id.baoliao_main_listview).size() == 1);
        View row = rowView(0);
        assertEquals("楼道堆放杂物", HomeBaoLiaoTest.text(row, R.id.home_list_baoliao_item_titleview));
        assertEquals(View.VISIBLE, row.findViewById(R.id.home_list_baoliao_item_videoicon).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.home_list_baoliao_item_audioicon).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.home_list_baoliao_item_imgicon).getVisibility());

        CustomPullToRefreshListView list = hall.findViewById(R.id.baoliao_main_listview);
        list.getRefreshableView().performItemClick(row, 0, 0);
        // The click only starts the activity; waitForStarted steps until the intent appears, and
        // launch then creates it the way the system would.
        Activity detail = TestSupport.launch(TestSupport.waitForStarted());
        assertEquals(BaoLiaoDetailActivity.class, detail.getClass());
        TestSupport.waitUntil("detail", () -> "楼道堆放杂物".equals(HomeBaoLiaoTest.text(detail.getWindow().getDecorView(), R.id.baoliao_detail_title)));
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.baoliao_detail_pictures)).getChildCount());
        // One picture, plus two media rows: the video and the voice note.
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.baoliao_detail_medias)).getChildCount());
    }

    /** An upload broken off earlier resumes from the server's count: the server ends up with the file intact. */
    @Test
    public void uploadResumesFromTheServersCount() throws Exception {
        File picture = file("resume.jpg", 50_000);
        byte[] bytes = java.nio.file.Files.readAllBytes(picture.toPath());
        // Before the app uploads, the test starts the same upload by hand on port 9102: a one-line
        // JSON header (type 1, file name, full size), then the server's one-line reply, then only
        // the first 20,000 of the 50,000 bytes before closing. The app's later upload must send
        // only the remaining 30,000 bytes.
        try (Socket s = new Socket(StandInServer.IP, 9102)) {
            OutputStream out = s.getOutputStream();
            out.write(("{\"type\":1,\"fileName\":\"resume.jpg\",\"fileSize\":" + bytes.length + "}\n").getBytes("UTF-8"));
            InputStream in = s.getInputStream();
            // Reads byte by byte up to the newline so the server's reply is consumed before any
            // file bytes are sent.
            while (in.read() != '\n') {
            }
            out.write(bytes, 0, 20_000);
            out.flush();
        }
        openForm();
        fill("断点续传", "上传中断后续传");
        addPicture(picture);
        submit("提交成功，请等待审核");
        // Queries the list and detail URLs directly from the test thread, page 1 with 10 per page,
        // and takes the first of tester's tips.
        List<ContentBaoliao> mine = JsonParser.parseUploadedList(HttpUtils.getContent(String.format(Constants.listProgramByUser, "tester", 1, 10)));
        ContentBaoliao tip = JsonParser.parseContentDetail(HttpUtils.getContent(String.format(Constants.getProgram, mine.get(0).getId())));
        // Downloads the stored picture and compares every byte, so a gap or a repeated range at
        // the 20,000-byte resume point fails the test.
        try (InputStream in = new URL(tip.getImgUrlList().get(0)).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    /** A draft is kept in the draft box, opens into the form again and leaves the box once submitted. */
    @Test
    public void draftStaysUntilSubmitted() throws Exception {
        openForm();
        fill("草稿标题", "还没写完的爆料");
        addPicture(file("draft.jpg", 10_000));
        // Saving a draft is checked right after the click without stepping, so the toast must
        // appear during the click itself.
        hall.findViewById(R.id.baoliao_submit_btn_draft).performClick();
        assertEquals("已存入草稿箱", ShadowToast.getTextOfLatestToast());
        // Back from the form returns to the list part of the same activity.
        hall.onBackPressed();
        LinearLayout tabs = hall.findViewById(R.id.baoliao_main_tab_layout);
        // Tab index 4 is the draft box; the count is read at once, without waiting.
        tabs.getChildAt(4).performClick();
        assertEquals(1, rows(hall, R.id.baoliao_main_listview).size());
        // Opening a draft brings the form back with its saved title and its one picture.
        this.<CustomPullToRefreshListView>view(R.id.baoliao_main_listview).getRefreshableView().performItemClick(rowView(0), 0, 0);
        assertEquals(View.VISIBLE, hall.findViewById(R.id.baoliao_main_submit_layout).getVisibility());
        assertEquals("草稿标题", this.<EditText>view(R.id.baoliao_submit_title).getText().toString());
        assertEquals(1, this.<LinearLayout>view(R.id.baoliao_submit_files).getChildCount());
        submit("提交成功，请等待审核");
        // Once the draft has been submitted, the draft box is empty.
        tabs.getChildAt(4).performClick();
        assertEquals(0, rows(hall, R.id.baoliao_main_listview).size());
    }

    /** A voice note under a second is dropped; one held past the time limit stops by itself and is kept. */
    @Test
    public void voiceNoteLimits() throws Exception {
        openForm();
        // Released at once: under a second, so no attachment row is added.
        recordVoice(0, 0);
        assertEquals(0, this.<LinearLayout>view(R.id.baoliao_submit_files).getChildCount());
        // After 1.5 s of real time, 61 s of app time pass while the button is held; the recorder
        // must stop by itself, the note is kept, and its time label ends with the seconds mark.
        recordVoice(1_500, 61_000);
        assertEquals(1, this.<LinearLayout>view(R.id.baoliao_submit_files).getChildCount());
        assertTrue(this.<TextView>view(R.id.baoliao_submit_voice_time).getText().toString().endsWith("\""));
    }

    private void open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaoliaoMainActivity.class).putExtras(extras);
        hall = (BaoliaoMainActivity) TestSupport.launch(intent);
        LinearLayout tabs = hall.findViewById(R.id.baoliao_main_tab_layout);
        // The tab strip fills once the categories load: three categories plus my tips and the
        // draft box make five.
        TestSupport.waitUntil("tabs", () -> tabs.getChildCount() == 5);
    }

    private void openForm() {
        open(new Intent());
        // The form is a layout inside the same activity, not a separate activity.
        hall.findViewById(R.id.baoliao_main_btn_tosubmit).performClick();
        assertEquals(View.VISIBLE, hall.findViewById(R.id.baoliao_main_submit_layout).getVisibility());
    }

    private void fill(String title, String content) {
        this.<EditText>view(R.id.baoliao_submit_title).setText(title);
        this.<EditText>view(R.id.baoliao_submit_content).setText(content);
        this.<EditText>view(R.id.baoliao_submit_site).setText("石家庄");
    }

    private void addPicture(File picture) {
        hall.findViewById(R.id.baoliao_submit_btn_picture).performClick();
        // Item 1 of the picture dialog opens AlbumActivity for a result with a limit of 3; the
        // test answers with a PIC_URL list holding one absolute path.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(hall).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(3, album.getIntExtra("limit", 0));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        shadowOf(hall).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PIC_URL", paths));
    }

    /** Holds the voice button for realMs of real time and appMs of app time; the recorder's file is made by the test. */
    private void recordVoice(long realMs, long appMs) throws Exception {
        long now = System.currentTimeMillis();
        // Writes an AMR header file for the current second and the next two (t = now, now + 1000,
        // now + 2000), named in the recorder's yyyyMMdd_HHmmss pattern, so a file exists whichever
        // of those seconds the recording starts in.
        for (long t = now; t <= now + 2_000; t += 1_000) {
            File f = new File(Environment.getExternalStorageDirectory() + "/HeBTV/voice/voice_"
                    + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(t)) + ".amr");
            f.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(f)) {
                out.write("#!AMR\n".getBytes("US-ASCII"));
            }
        }
        View button = hall.findViewById(R.id.baoliao_submit_btn_voice);
        // The button reacts only to the down and up actions, so zero times and coordinates are
        // enough; a down must show the recording dialog.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // realMs passes in real time while the main looper is not stepped.
        Thread.sleep(realMs);
        if (appMs > 0) {
            TestSupport.run(appMs);
            // The dialog closing before the finger lifts shows that the recorder stopped at its
            // limit on its own.
            assertTrue("stopped at the limit", !ShadowDialog.getLatestDialog().isShowing());
        }
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private void submit(String toast) {
        // Resetting first keeps an older toast from satisfying the wait below.
        ShadowToast.reset();
        hall.findViewById(R.id.btn_biaoliao_submit).performClick();
        TestSupport.waitUntil("submit answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private File file(String name, int size) throws Exception {
        // Files go in the app's external files directory, and the Random is seeded with the size,
        // so equal sizes give equal bytes.
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }

    private <T extends View> T view(int id) {
        return hall.findViewById(id);
    }

    /** The view of the i-th tip row. */
    private View rowView(int i) {
        ListAdapter adapter = this.<CustomPullToRefreshListView>view(R.id.baoliao_main_listview).getRefreshableView().getAdapter();
        int j = 0;
        // Skips items that are not tips and counts i down only on tips. For adapter items [header,
        // tipA, tipB] and i = 1: j = 0 is a header, so j becomes 1; tipA takes i from 1 to 0 and j
        // becomes 2; at tipB the check 0 > 0 is false, so the loop stops with j = 2.
        while (!(adapter.getItem(j) instanceof ContentBaoliao) || i-- > 0) {
            j++;
        }
        // A null convertView and parent make the adapter build a fresh row view.
        return adapter.getView(j, null, null);
    }

    private static String tabTexts(LinearLayout tabs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            sb.append(i > 0 ? " " : "").append(((TextView) tabs.getChildAt(i)).getText());
        }
        return sb.toString();
    }

    /** The tips a pull-to-refresh list shows (its header rows left out). */
    static List<ContentBaoliao> rows(Activity a, int listId) {
        ListAdapter adapter = ((CustomPullToRefreshListView) a.findViewById(listId)).getRefreshableView().getAdapter();
        List<ContentBaoliao> rows = new ArrayList<>();
        // A null adapter yields an empty list, so waits on the row count simply keep stepping
        // until the list is set up.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ContentBaoliao) {
                rows.add((ContentBaoliao) adapter.getItem(i));
            }
        }
        return rows;
    }

    /** What a pull-up gesture at the end of the list triggers. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void pullUp(Activity a, int listId) throws Exception {
        PullToRefreshBase list = a.findViewById(listId);
        // Reads the private mOnRefreshListener2 field by reflection and calls onPullUpToRefresh
        // directly, which is the call the pull-up gesture would end in, without any touch events.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2) f.get(list)).onPullUpToRefresh(list);
    }
}
