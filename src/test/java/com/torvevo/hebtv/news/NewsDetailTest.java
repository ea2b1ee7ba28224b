package com.torvevo.hebtv.news;

import static com.torvevo.hebtv.news.NewsTests.app;
import static com.torvevo.hebtv.news.NewsTests.started;
import static com.torvevo.hebtv.news.NewsTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.SharedUser;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.database.ContentService;
import com.torvevo.hebtv.database.HistoryService;
import com.torvevo.hebtv.handle.DetailHandler;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.comment.CommentMainActivity;
import com.torvevo.hebtv.view.main.MainActivity;
import com.torvevo.hebtv.view.news.NewsDetailActivity;
import com.torvevo.hebtv.view.user.UserLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** News detail (history, favourite, comments) and the comment screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {
    @Before
    public void setUp() {
        StandInServer.start();
        User.clear();
    }

    private static Activity openDetail(int id) {
        Content c = new Content();
        c.setId(id);
        c.setType(Content.TYPE_NEWS);
        new DetailHandler().openDetailActivity(0, c, NewsTests.host(), null);
        return TestSupport.launch(started());
    }

    @Test
    public void detailShowsTheStoryKeepsHistoryAndFavourite() throws Exception {
        Activity d = openDetail(1001);
        NewsTests.waitShown(d, "全省春耕生产全面展开");
        assertTrue(NewsTests.shows(d, "新闻详情"));
        assertTrue(NewsTests.shows(d, "2条评论"));
        assertTrue(NewsTests.texts(d.getWindow().getDecorView()).toString().contains("农业部门组织技术人员深入田间指导。"));
        // history and favourites keep plain news under type_id 0, the 新闻 tabs' filter
        assertEquals(1001, new HistoryService(app()).queryByListContentByTypeId(0).get(0).getId());
        d.findViewById(R.id.news_detail_favorite_button).performClick();
        assertEquals("收藏成功", toast());
        assertEquals(1001, new ContentService(app()).queryByListContentByTypeId(0).get(0).getId());

        d.findViewById(R.id.activity_comment_button).performClick();
        Intent comments = started();
        assertEquals(CommentMainActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(1001, ((Content) comments.getSerializableExtra("content")).getId());
    }

    @Test
    public void unknownStoryShowsFailureAndRecordsNothing() throws Exception {
        Activity d = openDetail(9999);
        TestSupport.waitUntil("failure toast", () -> "加载失败".equals(toast()));
        assertEquals(0, new HistoryService(app()).queryAll().size());
    }

    @Test
    public void pushedStoryGoesBackToTheMainScreen() {
        // as PushMessageReceiver starts it
        Intent push = new Intent(app(), NewsDetailActivity.class).putExtra("contentId", 1021)
                .putExtra("contentType", 1).putExtra("isPushNews", true).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity d = TestSupport.launch(push);
        NewsTests.waitShown(d, "石家庄正定古城修复开放");
        d.findViewById(R.id.activity_back_button).performClick();
        Intent main = started();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(d.isFinishing());
    }

    @Test
    public void commentsListAndAMemberAddsOne() {
        Content c = new Content();
        c.setId(1001);
        DetailHandler.openCommentActivity(c, NewsTests.host());
        Activity cm = TestSupport.launch(started());
        NewsTests.waitShown(cm, "欢迎大家来田间看看。");
        ListView lv = NewsTests.list(cm, R.id.comment_list_view);
        assertEquals(2, NewsTests.rows(lv).getCount());
        assertEquals("欢迎大家来田间看看。", ((Content) NewsTests.rows(lv).getItem(0)).getComment());

        EditText box = cm.findViewById(R.id.comment_edit_text);
        box.setText("说得好");
        cm.findViewById(R.id.comment_send_button).performClick();
        assertEquals(UserLoginActivity.class.getName(), started().getComponent().getClassName());

        User u = User.getInstance();
        u.setUserId(7);
        u.setCurrentState(User.LOGINED);
        new SharedUser(app()).writeUserInfo(u);
        cm.findViewById(R.id.comment_send_button).performClick();
        TestSupport.waitUntil("comment sent", () -> "评论成功".equals(toast()));
        NewsTests.waitShown(cm, "说得好");
        assertTrue(NewsTests.shows(cm, "网友7"));
        assertEquals(3, NewsTests.rows(lv).getCount());
        assertEquals("", box.getText().toString());
    }
}
