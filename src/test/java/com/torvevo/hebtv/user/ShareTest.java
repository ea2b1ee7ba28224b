/*
 * Checks sharing one news item to WeChat friends and timeline, Sina Weibo and Tencent Weibo. Setup
 * builds the content, hands it to DetailHandler.shareContent and takes the ShareActivity that call
 * starts. The SDK classes record what they send in static lists, which are emptied in setup and
 * read by the tests. Both Weibo tests cover the first tap authorising and only the second posting,
 * plus a picture that fails and a token that has expired.
 */
package com.torvevo.hebtv.user;

import static com.torvevo.hebtv.user.Member.click;
import static org.junit.Assert.*;

import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.mm.sdk.openapi.*;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.torvevo.hebtv.*;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.handle.DetailHandler;
import com.torvevo.hebtv.standin.Reply;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.utils.ImageLoaderInterface;
import com.torvevo.hebtv.view.share.ShareActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.net.URLEncoder;

/** Sharing a content to Sina Weibo, Tencent Weibo and WeChat (authorising first where there is no token). */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String URL = "http://cms.tvstation.example/news/101.html";
    private ShareActivity share;
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // The recording lists are static and outlive a test, so they are emptied here to let
        // counts start at zero.
        WXAPIFactory.SENT.clear();
        StatusesAPI.POSTED.clear();
        WeiboAPI.POSTED.clear();
        Content c = new Content();
        c.setTitle("河北新闻联播");
        c.setIntroduce("今日要闻");
        c.setImg_url("http://cms.tvstation.example/uploads/news/101.png");
        c.setRefUrl(URL);
        DetailHandler.shareContent(c, RuntimeEnvironment.getApplication());
        share = Member.next(ShareActivity.class);
        assertEquals("河北新闻联播", Member.text(share, R.id.tv_share_title));
        assertEquals("今日要闻", Member.text(share, R.id.tv_share_des));
    }

    @Test
    public void weChatFriendsAndTimelineGetTheLinkWithItsPicture() {
        click(share, R.id.share_to_weixin_pengyou);
        // Waiting for the first message before the second tap keeps entry 0 as the friends share
        // and entry 1 as the timeline share.
        TestSupport.waitUntil("friends share", () -> WXAPIFactory.SENT.size() == 1);
        click(share, R.id.share_to_weixin_pengyouquan);
        TestSupport.waitUntil("timeline share", () -> WXAPIFactory.SENT.size() == 2);
        SendMessageToWX.Req friends = (SendMessageToWX.Req) WXAPIFactory.SENT.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, friends.scene);
        assertEquals("河北新闻联播", friends.message.title);
        assertEquals("今日要闻", friends.message.description);
        assertEquals(URL, ((WXWebpageObject) friends.message.mediaObject).webpageUrl);
        // A non-empty thumbnail shows the content's picture was fetched and attached.
        assertTrue(friends.message.thumbData.length > 0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.SENT.get(1)).scene);
        assertFalse(share.isFinishing());
    }

    @Test
    public void sinaWeiboAuthorisesFirstThenPostsOnTheNextTap() {
        click(share, R.id.share_to_sina_weibo);
        Member.waitToast("授权成功,再次点击分享");
        assertFalse(share.isFinishing());
        // The first tap only authorised, so nothing has been posted yet.
        assertTrue(StatusesAPI.POSTED.isEmpty());
        click(share, R.id.share_to_sina_weibo);
        Member.waitToast("新浪微博分享成功");
        // The post is the title in book-title marks, a comma, the link, and a picture marker when
        // the image attached.
        assertEquals("《河北新闻联播》," + URL + " [图片]", StatusesAPI.POSTED.get(0));
        assertFalse(Member.dialog().isShowing());

        // a slow picture that fails: the tap returns at once with the dialog up, and the text goes alone
        ImageLoaderInterface.imageLoader.clearMemoryCache();
        // Both caches are emptied so the next share has to fetch the picture from the server route
        // below.
        ImageLoaderInterface.imageLoader.clearDiskCache();
        server.path("/uploads/news/101.png", req -> {
            Thread.sleep(3_000);
            return Reply.notFound();
        });
        long tapped = System.currentTimeMillis();
        click(share, R.id.share_to_sina_weibo);
        // The tap must return well within the three-second image delay, so the fetch cannot run on
        // the main thread.
        assertTrue(System.currentTimeMillis() - tapped < 2_000);
        assertTrue(Member.dialog().isShowing());
        TestSupport.waitUntil("text-only post", () -> StatusesAPI.POSTED.size() == 2);
        // With the picture missing, the post is the same text without the picture marker.
        assertEquals("《河北新闻联播》," + URL, StatusesAPI.POSTED.get(1));
    }

    @Test
    public void tencentWeiboAuthorisesFirstThenPostsOnTheNextTap() throws Exception {
        click(share, R.id.share_to_tencent_weibo);
        Member.waitToast("授权成功,再次点击分享");
        assertFalse(share.isFinishing());
        click(share, R.id.share_to_tencent_weibo);
        Member.waitToast("腾讯微博分享成功");
        // Tencent receives the title URL-encoded as UTF-8, followed by the picture marker.
        assertEquals(URLEncoder.encode("河北新闻联播", "UTF-8") + " [图片]", WeiboAPI.POSTED.get(0));
        // Lets the main looper relabel the button with the authorised account's handle after the
        // "@".
        TestSupport.run(100);
        assertTrue(Member.text(share, R.id.share_to_tencent_weibo).startsWith("分享到腾讯微博\n@"));

        // a token issued more than its lifetime ago: refused once, then the next tap authorises again
        Util.saveSharePersistent(share, "ACCESS_TOKEN", String.format("%016x%016x", 1L, 0L));
        click(share, R.id.share_to_tencent_weibo);
        Member.waitToast("授权已过期，请重新授权");
        click(share, R.id.share_to_tencent_weibo);
        Member.waitToast("授权成功,再次点击分享");
    }
}
