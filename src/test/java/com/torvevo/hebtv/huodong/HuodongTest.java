/*
 * Robolectric tests of the activity screens: the paged list, the detail with joining gated on
 * log-in, the participant WebView and nickname search, an entry's files, answers and likes, a
 * member's own entries, and the sign-up form with picture and video uploads. setUp starts
 * StandInServer and clears both the in-memory User and its saved copy, so each test begins logged
 * out. Tests then call login, override single paths with server.path, and call
 * StandInServer.start() again before the retries that are expected to succeed. Static helpers
 * count and click list rows past the header views, take started intents in order, and wait on
 * loading views or dialogs.
 */
package com.torvevo.hebtv.huodong;

import static com.torvevo.hebtv.TestSupport.nextStarted;
import static com.torvevo.hebtv.TestSupport.waitForStarted;
import static com.torvevo.hebtv.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.bean.SharedUser;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.standin.Reply;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.utils.HttpUtils;
import com.torvevo.hebtv.view.huodong.ContentDetailActivity2;
import com.torvevo.hebtv.view.huodong.HuodongActivity;
import com.torvevo.hebtv.view.huodong.HuodongDetailActivity;
import com.torvevo.hebtv.view.huodong.JoinListActivity;
import com.torvevo.hebtv.view.huodong.MyAlertDialog;
import com.torvevo.hebtv.view.huodong.SearchHuodongActivity;
import com.torvevo.hebtv.view.huodong.TojionActivity;
import com.torvevo.hebtv.view.huodong.WodehuodongActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

/** Activities: list, detail, participants, search, entry with likes, sign-up with uploads, my entries. */
@RunWith(RobolectricTestRunner.class)
public class HuodongTest {
    /**
     * Base of the portal pages that the detail and participant screens load into their WebViews.
     * hrefs scraped from those pages are relative to it.
     */
    private static final String PORTAL = "http://portal.example:8088/ams/portal/";
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // login writes both the singleton and the saved copy, so both are cleared to keep a test
        // from inheriting the previous test's member.
        User.clear();
        new SharedUser(RuntimeEnvironment.getApplication()).clearUserInfo();
    }

    /** A logged-in member with a phone, as the log-in screen leaves it. */
    public static void login(int id, String nick) {
        // Fills the shared User singleton, marks it LOGINED, and writes it through SharedUser, so
        // screens see the member whether they read memory or storage.
        User u = User.getInstance();
        u.setUserId(id);
        u.setUsername("user" + id);
        u.setUsernikename(nick);
        u.setPhone("13812345678");
        u.setCurrentState(User.LOGINED);
        new SharedUser(RuntimeEnvironment.getApplication()).writeUserInfo(u);
    }

    /** Starts a screen with String extras given as key, value, ... */
    public static <T extends Activity> T start(Class<T> c, String... extras) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), c);
        // Extras come in key/value pairs: start(X, "activityid", "1") puts one extra. An odd count
        // would read past the array and throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            in.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(c, in).setup().get();
    }

    /** The user pulls the list up for its next page. */
    @SuppressWarnings("unchecked")
    private static void pullUp(PullToRefreshBase<?> list) throws Exception {
        // The pull-up callback sits in the library's private mOnRefreshListener2 field. It is
        // invoked directly, with a null view, instead of simulating a drag.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list)).onPullUpToRefresh(null);
    }

    public static int rows(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        // Counts data rows only, because the refreshable ListView can carry header and footer
        // views. With 10 items, one header and one footer, getCount() is 12 and this returns 10.
        // With no adapter set yet, it returns 0.
        return lv.getAdapter() == null ? 0 : lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    public static View row(PullToRefreshListView list, int row) {
        ListView lv = list.getRefreshableView();
        // Adapter positions are shifted by the header count. A fresh row view is built from the
        // adapter, so this works even for rows that are not laid out.
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + row, null, lv);
    }

    public static void clickRow(PullToRefreshListView list, int row) {
        ListView lv = list.getRefreshableView();
        // Passes the same header-shifted position, so the item-click listener sees what a real tap
        // would give it.
        lv.performItemClick(row(list, row), lv.getHeaderViewsCount() + row, 0);
    }

    /** The next activity the app started, checked to be of class c. */
    public static Intent started(Class<?> c) {
        // Each call takes one intent off the started queue, so calls must follow the order in
        // which screens were started. An empty queue fails here with NullPointerException.
        Intent i = nextStarted();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /** What the screen started for a result (also dropped from the plain list). */
    private static ShadowActivity.IntentForResult forResult(Activity a) {
        // Read before the loop, because the loop empties the whole plain started queue, including
        // anything started before this intent.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        while (nextStarted() != null) {
            continue;
        }
        return r;
    }

    public static void waitLoaded(Activity a) {
        // loading_layout goes GONE when a request ends, whether it succeeded or failed, which is
        // why tests use this wait after forced failures.
        waitUntil("loading done", () -> a.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** A tap on a dialog button (handed on through the main looper). */
    public static void tap(AlertDialog d, int button) {
        d.getButton(button).performClick();
        // The click's handling runs through the main looper. Idling it runs that handling before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listPagesRetriesAFailedPageOpensDetail() throws Exception {
        HuodongActivity a = start(HuodongActivity.class);
        PullToRefreshListView list = a.findViewById(R.id.huodong_listview);
        // The first page holds 10 rows.
        waitUntil("first page", () -> rows(list) == 10);
        // A 500 on the list path makes the next page fail. The toast and the unchanged count of 10
        // show that nothing was appended.
        server.path("/ams/client/activity/listActivity", req -> Reply.text(500, "down"));
        pullUp(list);
        waitLoaded(a);
        assertEquals("加载失败", getTextOfLatestToast());
        assertEquals(10, rows(list));
        // After StandInServer.start(), the same pull-up asks for the page again and gets its
        // single row (10 becomes 11), so the failed page was not skipped.
        StandInServer.start();
        pullUp(list);
        waitUntil("page 2 on retry", () -> rows(list) == 11);
        // A further pull-up past the last page only shows 没有更多数据 and keeps 11 rows.
        pullUp(list);
        waitLoaded(a);
        assertEquals("没有更多数据", getTextOfLatestToast());
        assertEquals(11, rows(list));
        // Row 0 passes its activityId on as a String extra, "1".
        clickRow(list, 0);
        assertEquals("1", started(HuodongDetailActivity.class).getStringExtra("activityId"));
    }

    @Test
    public void detailJoinsAfterLogInOpensParticipants() {
        HuodongDetailActivity a = start(HuodongDetailActivity.class, "activityId", "1");
        // The join buttons become visible only once the detail data is in. Meanwhile the WebView
        // gets the portal page for the same activityId.
        waitUntil("buttons", () -> a.findViewById(R.id.toJoin_button_both).getVisibility() == View.VISIBLE);
        assertEquals(PORTAL + "hd_detail.html?activityId=1", shadowOf((WebView) a.findViewById(R.id.webview_huodongdetail)).getLastLoadedUrl());
        a.findViewById(R.id.btn_join_huodongdetail).performClick();
        assertEquals("请先登录!", getTextOfLatestToast());
        // Logged out, the join tap starts log-in for result with request code 4. After login fills
        // the user, delivering RESULT_OK for that request makes the detail go on to TojionActivity
        // without another tap.
        ShadowActivity.IntentForResult toLogin = forResult(a);
        assertEquals(4, toLogin.requestCode);
        login(301, "测试用户");
        shadowOf(a).receiveResult(toLogin.intent, Activity.RESULT_OK, new Intent());
        assertEquals("1", started(TojionActivity.class).getStringExtra("activityid"));
        // The participants button passes on the activity name and status taken from the loaded
        // detail.
        a.findViewById(R.id.btn_joinlist_huodongdetail).performClick();
        Intent joinList = started(JoinListActivity.class);
        assertEquals("最美冀事儿随手拍", joinList.getStringExtra("activityName"));
        assertEquals("1", joinList.getStringExtra("activityStatus"));
    }

    @Test
    public void participantLinksOpenEntryAndSearchByNickname() throws Exception {
        JoinListActivity a = start(JoinListActivity.class, "activityid", "1", "activityStatus", "1");
        WebView web = a.findViewById(R.id.webview_joinlist);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(PORTAL + "cj_list.html?order=1&activityid=1", url);
        // the user taps the first entry of the page as served (most liked first)
        String href = PORTAL + HttpUtils.getContent(url).replaceAll("(?s).*?<li><a href=\"([^\"]+)\".*", "$1");
        // Handing the link to the WebViewClient opens the entry with applyFormId 1002.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, href);
        assertEquals("1002", started(ContentDetailActivity2.class).getStringExtra("applyFormId"));
        // An extra query parameter and a fragment after the id still give 1002, so the id is read
        // without the rest of the URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, href + "&from=list#top");
        assertEquals("1002", nextStarted().getStringExtra("applyFormId"));

        a.findViewById(R.id.activity_search_huodong).performClick();
        // The search screen is launched from the intent that the participant list started.
        SearchHuodongActivity s = (SearchHuodongActivity) TestSupport.launch(started(SearchHuodongActivity.class));
        PullToRefreshListView list = s.findViewById(R.id.listview_search_huodong);
        ((EditText) s.findViewById(R.id.etSearch)).setText("晨风");
        s.findViewById(R.id.imageBtn_Search).performClick();
        // 晨风 matches 2 rows, and the pull-up after that moves the search past its first page.
        waitUntil("results", () -> rows(list) == 2);
        pullUp(list);
        waitLoaded(s);
        ((EditText) s.findViewById(R.id.etSearch)).setText("河");
        s.findViewById(R.id.imageBtn_Search).performClick();
        waitUntil("a new search from page 1", () -> rows(list) == 1);
        clickRow(list, 0);
        Intent entry = started(ContentDetailActivity2.class);
        assertEquals("1002", entry.getStringExtra("applyFormId"));
        assertEquals("1", entry.getStringExtra("activityStatus"));
        // Opening a result also finishes the search screen.
        assertTrue(s.isFinishing());
    }

    @Test
    public void entryShowsFilesAnswersAndOneLikePerMember() {
        login(301, "测试用户");
        // All four extras are given here, including contentUrl.
        ContentDetailActivity2 a = start(ContentDetailActivity2.class, "contentUrl", PORTAL + "cj_detail.html?id=201&applyFormId=1001",
                "applyFormId", "1001", "applyCheckStatus", "1", "activityStatus", "1");
        // The title is filled with the rest of the entry. The asserts show 2 children in each
        // layout for this entry.
        waitUntil("entry", () -> text(a, R.id.content_title).equals("太行晨风"));
        ViewGroup images = a.findViewById(R.id.image_layout);
        ViewGroup answers = a.findViewById(R.id.message_layout);
        assertEquals(2, images.getChildCount());
        assertEquals(2, answers.getChildCount());
        images.getChildAt(0).findViewById(R.id.image_item).performClick();
        // Tapping an image starts a viewer with that image's full URL in imgURL.
        assertEquals("http://cms.tvstation.example/uploads/huodong/e1001-1.png", nextStarted().getStringExtra("imgURL"));

        a.findViewById(R.id.iv_dianzan).performClick();
        // One like moves the count from its served value to 13, and the answers must not be added
        // a second time: there are still 2, and the first is titled 作品名称:.
        waitUntil("like counted", () -> text(a, R.id.huodongContent_topcount).equals("13"));
        assertEquals(2, answers.getChildCount());
        assertEquals("作品名称:", text(answers.getChildAt(0), R.id.huodong_content_msg_title));
        a.findViewById(R.id.iv_dianzan).performClick();
        // The same member's second like is refused with the server's message as a toast, and the
        // count stays 13.
        waitUntil("second like refused", () -> "您已经为TA点过赞了".equals(getTextOfLatestToast()));
        assertEquals("13", text(a, R.id.huodongContent_topcount));

        // Only applyFormId is given this time, with no contentUrl or status extras.
        ContentDetailActivity2 gone = start(ContentDetailActivity2.class, "applyFormId", "999");
        waitLoaded(gone);
        TestSupport.run(500); // an entry the server no longer has: an empty page, no crash
        assertEquals(View.GONE, gone.findViewById(R.id.message_layout).getVisibility());
    }

    @Test
    public void myEntriesOpenWithTheActivityState() {
        // Member 202 has two entries. Row 1 belongs to the activity named below and shows the
        // guo_wdhd mark.
        login(202, "滹沱河畔");
        PullToRefreshListView list = start(WodehuodongActivity.class).findViewById(R.id.listview_wdhd);
        waitUntil("my entries", () -> rows(list) == 2);
        assertEquals("最美冀事儿随手拍", text(row(list, 1), R.id.title_wdhd));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.guo_wdhd).getVisibility());
        // The click passes the entry's applyFormId together with the activity's status.
        clickRow(list, 1);
        Intent entry = nextStarted();
        assertEquals("1002", entry.getStringExtra("applyFormId"));
        assertEquals("1", entry.getStringExtra("activityStatus"));
    }

    // ---------- sign-up ----------

    private static TojionActivity join(String activityId) {
        // Logs in member 301 first. The wait then passes once the latest dialog is not a showing
        // ProgressDialog. That includes the case where no dialog was shown, or where an error
        // AlertDialog is the latest one, so formThatCannotLoadIsReported can use join too.
        login(301, "测试用户");
        TojionActivity a = start(TojionActivity.class, "activityid", activityId);
        waitUntil("form", () -> !(getLatestDialog() instanceof ProgressDialog) || !getLatestDialog().isShowing());
        return a;
    }

    private static EditText field(Activity a, String title) {
        // Form rows are generated from the activity's form model. A row is found by its title
        // text, and its input is taken to be the row's second child. An unknown title fails with
        // AssertionError.
        ViewGroup form = a.findViewById(R.id.layout_zidingyi);
        for (int i = 0; i < form.getChildCount(); i++) {
            if (text(form.getChildAt(i), R.id.tv_title_huodong_custom).equals(title)) {
                return (EditText) ((ViewGroup) form.getChildAt(i)).getChildAt(1);
            }
        }
        throw new AssertionError("no field " + title);
    }

    private static File file(String name, int size) throws Exception {
        // Creates a zero-filled file of the given size in the cache dir. Reusing a name overwrites
        // the file. The sizes matter where the served length is compared, such as 120_000 for
        // v.mp4.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), new byte[size]);
        return f;
    }

    /** Pictures picked in the album, which returns their paths. */
    private static void pickPictures(TojionActivity a, File... pictures) {
        // The upload button shows a confirmation whose positive button leads to a source chooser.
        // Item 1 opens the album, started for result with a limit of 3 pictures.
        a.findViewById(R.id.btn_upload).performClick();
        tap(getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        shadowOf(getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult album = forResult(a);
        assertEquals(3, album.intent.getIntExtra("limit", 0));
        ArrayList<String> paths = new ArrayList<>();
        for (File p : pictures) {
            paths.add(p.getPath());
        }
        // The album answers with the paths as a String list under PIC_URL.
        shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PIC_URL", paths));
    }

    private static void submitted() {
        // A successful submit ends with the form starting WodehuodongActivity. waitForStarted
        // waits for that intent.
        assertEquals(WodehuodongActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void signUpUploadsWithProgressAndEntryIsListed() throws Exception {
        TojionActivity a = join("1");
        field(a, "作品名称").setText("雪后西柏坡");
        pickPictures(a, file("p1.jpg", 40_000), file("p2.jpg", 30_000));
        a.findViewById(R.id.btn_uploadvideo).performClick();
        // Item 1 of the video chooser asks with ACTION_GET_CONTENT, and the result is delivered as
        // a file URI.
        shadowOf(getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult video = forResult(a);
        assertEquals(Intent.ACTION_GET_CONTENT, video.intent.getAction());
        shadowOf(a).receiveResult(video.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("v.mp4", 120_000))));
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.selected_file_layout)).getChildCount());

        a.findViewById(R.id.btn_biaoliao_submit).performClick();
        // The progress dialog is captured right after submit, before the uploads finish, and it
        // must read 100 once the entry is sent.
        MyAlertDialog progress = (MyAlertDialog) getLatestDialog();
        submitted();
        assertEquals(100, progress.getProgress());

        // A fresh my-entries screen shows the new entry with the dai_wdhd mark.
        PullToRefreshListView rows = TestSupport.launch(new Intent(a, WodehuodongActivity.class)).findViewById(R.id.listview_wdhd);
        waitUntil("my entry", () -> rows(rows) == 1);
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.dai_wdhd).getVisibility());
        clickRow(rows, 0);
        Activity entry = TestSupport.launch(nextStarted());
        // Opening the entry shows both pictures and the title as the first answer's text.
        waitUntil("entry", () -> ((ViewGroup) entry.findViewById(R.id.image_layout)).getChildCount() == 2);
        assertEquals("雪后西柏坡", text(entry.findViewById(R.id.message_layout), R.id.huodong_content_msg_desc));
        entry.findViewById(R.id.video_layout).findViewById(R.id.video_icon).performClick();
        String playUrl = nextStarted().getStringExtra("playUrl");
        // The video is played from the upload host, and that URL serves the same 120_000 bytes
        // that were uploaded.
        assertTrue(playUrl, playUrl.matches("http://media.tvstation.example:8088/UploadUtil/files/.*v.mp4"));
        assertEquals(120_000, HttpUtils.getContent(playUrl).length());
    }

    @Test
    public void cancelledUploadSendsNoEntry() throws Exception {
        TojionActivity a = join("1");
        field(a, "作品名称").setText("半途取消");
        pickPictures(a, file("big.jpg", 200_000));
        server.path("/UploadUtil/servlet/uploadFileServlet", req -> { // a slow link: still uploading when cancelled
            Thread.sleep(3_000);
            return Reply.json(Map.of("code", "000", "accessPath", "http://media.tvstation.example:8088/UploadUtil/files/x.jpg"));
        });
        a.findViewById(R.id.btn_biaoliao_submit).performClick();
        MyAlertDialog progress = (MyAlertDialog) getLatestDialog();
        // Cancelling the progress asks for confirmation first. Its positive button closes the
        // progress dialog.
        progress.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        tap(getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(progress.isShowing());
        // Waits past the 3 s upload delay and runs the looper, so a late upload reply has arrived.
        // Still no screen opens, and member 301's entry list on the server stays empty.
        Thread.sleep(3_500);
        TestSupport.run(1_000);
        assertNull(nextStarted());
        assertEquals("{\"code\":\"000\",\"list\":[]}",
                HttpUtils.getContent("http://mm.tvportal.example:8088/ams/client/applyForm/listApplyFormByMemberId?memberId=301"));
    }

    @Test
    public void refusedSubmitResentWithFreshProgressAndFiles() throws Exception {
        TojionActivity a = join("1");
        field(a, "作品名称").setText("再试一次");
        pickPictures(a, file("p.jpg", 50_000));
        // The add call answers code 000 but result 0. The form reports message as a refusal and
        // does not move on.
        server.path("/ams/client/applyForm/addApplyForm", req -> Reply.json(Map.of("code", "000", "result", "0", "message", "系统维护中")));
        a.findViewById(R.id.btn_biaoliao_submit).performClick();
        waitUntil("refusal", () -> "系统维护中".equals(getTextOfLatestToast()));
        // The resubmit must build a new progress dialog and send the picture once. Entry 2001
        // holds exactly one imgUrl, because splitting on the quoted key gives one more piece than
        // there are occurrences.
        StandInServer.start();
        a.findViewById(R.id.btn_biaoliao_submit).performClick();
        MyAlertDialog progress = (MyAlertDialog) getLatestDialog();
        submitted();
        assertEquals(100, progress.getProgress());
        String entry = HttpUtils.getContent("http://portal.example:8088/ams/client/member/getMemberInfo?id=2001");
        assertEquals(1, entry.split("\"imgUrl\"").length - 1);
    }

    @Test
    public void formWithOtherTypesAndSortGapsSubmits() {
        TojionActivity a = join("2");
        // Activity 2's form model yields two custom fields.
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.layout_zidingyi)).getChildCount());
        field(a, "孩子姓名").setText("小禾"); // 孩子年龄 (digits, optional) stays empty
        ((EditText) a.findViewById(R.id.toJoinPhone)).setText("17712345678"); // a 17x number
        a.findViewById(R.id.btn_biaoliao_submit).performClick();
        submitted();
    }

    @Test
    public void formThatCannotLoadIsReported() {
        // The form model request fails. join still returns, because its wait accepts the error
        // AlertDialog as the latest dialog, and confirming that dialog finishes the screen.
        server.path("/ams/client/applyFormModel/getApplyFormModelByActivityId", req -> Reply.text(500, "down"));
        TojionActivity a = join("1");
        assertEquals("报名表加载失败，请稍后再试", shadowOf(getLatestAlertDialog()).getMessage().toString());
        tap(getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }
}
