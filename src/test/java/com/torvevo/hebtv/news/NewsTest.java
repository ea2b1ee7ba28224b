/*
 * Checks the news channel list, its category tabs, the news detail and comments against the server
 * data. openDetail() opens a story through DetailHandler as the app does and launches what it
 * starts. The tests cover paging the list to its end toast, the recommendation pager keeping one
 * page either side, history and favourite records under type_id 0, a failure toast with no history
 * for an unknown id, back from a pushed story, and posting a comment only after login.
 */
package com.torvevo.hebtv.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.HomeMainChannel;
import com.torvevo.hebtv.bean.SharedUser;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.database.ContentService;
import com.torvevo.hebtv.database.HistoryService;
import com.torvevo.hebtv.handle.DetailHandler;
import com.torvevo.hebtv.view.comment.CommentMainActivity;
import com.torvevo.hebtv.view.main.MainActivity;
import com.torvevo.hebtv.view.news.NewsDetailActivity;
import com.torvevo.hebtv.view.user.UserLoginActivity;
import com.torvevo.hebtv.view.video.fragment.DianBoThreeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The news channel (tabs, paged lists), the news detail (history, favourite, push) and comments. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends NewsScreens {

    private static Activity openDetail(int id) {
        // A Content with just an id and TYPE_NEWS is enough: the detail fetches the rest by id.
        Content c = new Content();
        c.setId(id);
        c.setType(Content.TYPE_NEWS);
        new DetailHandler().openDetailActivity(0, c, host(), null);
        // Fails unless DetailHandler starts NewsDetailActivity for a news item.
        return launch(started(NewsDetailActivity.class));
    }

    @Test
    public void newsTabsListPagesAndOpenTheDetail() throws Exception {
        Activity news = openChannel(HomeMainChannel.NEWS);
        waitShown(news, "全省春耕生产全面展开");
        // The channel's tab titles must be shown along with the list.
        assertTrue(shows(news, "新闻") && shows(news, "河北"));
        ListView lv = list(news, R.id.content_list_view);
        // the recommendation pager, then the first page of ten
        ListAdapter rows = rows(lv);
        TestSupport.waitUntil("first page", () -> rows.getCount() == 11);
        ViewPager recommends = news.findViewById(R.id.vp_recommend_viewpager);
        // The pager has three recommendations.
        assertEquals(3, recommends.getAdapter().getCount());
        // on the last recommendation the first page is dropped (one kept either side)
        recommends.setCurrentItem(2, false);
        TestSupport.run(200);
        // With index 2 current and one page kept on either side, only pages 1 and 2 remain as
        // children, giving 2.
        assertEquals(2, recommends.getChildCount());

        pull(news, R.id.content_list_view, true);
        // The second page adds two stories: 11 + 2 = 13.
        TestSupport.waitUntil("second page", () -> rows.getCount() == 13);
        // Index 12 is the last row, the newest addition.
        assertEquals("全省启动植树造林行动", ((Content) rows.getItem(12)).getTitle());
        pull(news, R.id.content_list_view, true);
        // A third page has no data, and the screen says so with a toast instead of adding rows.
        TestSupport.waitUntil("end of the list", () -> "无更多数据".equals(toast()));
        assertEquals(13, rows.getCount());

        tap(lv, 3);
        // Tap position 3 opens story 1002.
        assertEquals(1002, started(NewsDetailActivity.class).getIntExtra("contentId", 0));
    }

    @Test
    public void categoryWithSubCategoriesGetsTheProgrammeGrid() {
        // is_son_id arrives as the string "1"
        Activity web = openChannel(HomeMainChannel.NET_HE);
        // The second tab's title shows that the categories have loaded.
        waitShown(web, "网播栏目");
        ViewPager pager = web.findViewById(R.id.base_viewpager);
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
        assertFalse(pages.getItem(0) instanceof DianBoThreeFragment);
        // Only the tab whose category has sub-categories gets the programme grid fragment.
        assertTrue(pages.getItem(1) instanceof DianBoThreeFragment);
    }

    @Test
    public void detailShowsTheStoryKeepsHistoryAndFavourite() throws Exception {
        Activity d = openDetail(1001);
        waitShown(d, "全省春耕生产全面展开");
        // "2条评论" matches the two comments the comment list shows for story 1001.
        assertTrue(shows(d, "新闻详情") && shows(d, "2条评论"));
        // Joining all texts and searching for a substring lets the sentence sit inside a longer
        // body text.
        assertTrue(texts(d.getWindow().getDecorView()).toString().contains("农业部门组织技术人员深入田间指导。"));
        // plain news is kept under type_id 0, the filter of the 新闻 tabs
        assertEquals(1001, new HistoryService(app()).queryByListContentByTypeId(0).get(0).getId());
        // Favouriting records the story under type_id 0, like the history.
        d.findViewById(R.id.news_detail_favorite_button).performClick();
        assertEquals("收藏成功", toast());
        assertEquals(1001, new ContentService(app()).queryByListContentByTypeId(0).get(0).getId());

        d.findViewById(R.id.activity_comment_button).performClick();
        Intent comments = started(CommentMainActivity.class);
        // The comment screen receives the whole Content, and its id must be the story's.
        assertEquals(1001, ((Content) comments.getSerializableExtra("content")).getId());
    }

    @Test
    public void unknownStoryShowsFailureAndRecordsNothing() {
        // Id 9999 has no story on the server.
        openDetail(9999);
        TestSupport.waitUntil("failure toast", () -> "加载失败".equals(toast()));
        // A failed load writes no history row at all.
        assertEquals(0, new HistoryService(app()).queryAll().size());
    }

    @Test
    public void pushedStoryGoesBackToTheMainScreen() {
        // as PushMessageReceiver starts it
        Activity d = launch(new Intent(app(), NewsDetailActivity.class).putExtra("contentId", 1021)
                .putExtra("contentType", 1).putExtra("isPushNews", true).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        waitShown(d, "石家庄正定古城修复开放");
        d.findViewById(R.id.activity_back_button).performClick();
        // CLEAR_TOP is a bit flag, so it is tested with a mask. It brings an existing main screen
        // forward instead of stacking a new one.
        assertTrue((started(MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The pushed story closes itself once it has started the main screen.
        assertTrue(d.isFinishing());
    }

    @Test
    public void commentsListAndAMemberAddsOne() {
        // Starting logged out is what makes the first send go to the login screen.
        User.clear();
        Content c = new Content();
        c.setId(1001);
        DetailHandler.openCommentActivity(c, host());
        Activity cm = launch(started());
        waitShown(cm, "欢迎大家来田间看看。");
        ListAdapter rows = rows(list(cm, R.id.comment_list_view));
        // The comment list shows the two stored comments.
        assertEquals(2, rows.getCount());
        assertEquals("欢迎大家来田间看看。", ((Content) rows.getItem(0)).getComment());

        EditText box = cm.findViewById(R.id.comment_edit_text);
        box.setText("说得好");
        // A logged-out send opens the login screen instead of posting.
        cm.findViewById(R.id.comment_send_button).performClick();
        started(UserLoginActivity.class);

        User u = User.getInstance();
        u.setUserId(7);
        u.setCurrentState(User.LOGINED);
        // The login is written through SharedUser as well as set on the User instance before the
        // second send.
        new SharedUser(app()).writeUserInfo(u);
        cm.findViewById(R.id.comment_send_button).performClick();
        TestSupport.waitUntil("comment sent", () -> "评论成功".equals(toast()));
        waitShown(cm, "说得好");
        // The new comment is shown under "网友7", a name that carries the user id 7 set above.
        assertTrue(shows(cm, "网友7"));
        // The list grows from 2 to 3 rows.
        assertEquals(3, rows.getCount());
        // A successful send leaves the input box empty.
        assertEquals("", box.getText().toString());
    }
}
