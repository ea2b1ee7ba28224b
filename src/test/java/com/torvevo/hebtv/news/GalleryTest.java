package com.torvevo.hebtv.news;

import static com.torvevo.hebtv.news.NewsTests.started;
import static com.torvevo.hebtv.news.NewsTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.HomeMainChannel;
import com.torvevo.hebtv.database.ContentService;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.gallery.GalleryDetailActivity;
import com.torvevo.hebtv.view.histroy.HistoryActivity;
import com.torvevo.hebtv.view.main.MainActivity;
import com.torvevo.hebtv.view.mycollect.MyCollectActivity;
import com.torvevo.hebtv.view.news.NewsDtailImageActivity;
import com.torvevo.hebtv.view.news.NewsImageDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Gallery list and pages, the history and favourite gallery tabs, and the two image viewers. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    @Before
    public void setUp() {
        StandInServer.start();
    }

    private static void showTab(Activity a, int index, String title) {
        ((ViewPager) a.findViewById(R.id.base_viewpager)).setCurrentItem(index);
        NewsTests.waitShown(a, title);
    }

    /** The list under v that holds a row with this title. */
    private static ListView listWith(View v, String title) {
        if (v instanceof ListView && ((ListView) v).getCount() > 0
                && title.equals(((Content) ((ListView) v).getItemAtPosition(0)).getTitle())) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = listWith(((ViewGroup) v).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void galleryPagesAndItsFavouriteAndHistoryTabs() throws Exception {
        Activity list = NewsTests.openChannel(HomeMainChannel.GALLERY);
        NewsTests.waitShown(list, "图说：坝上草原春雪");
        ListView lv = NewsTests.list(list, R.id.gallery_list_view);
        assertEquals(3, NewsTests.rows(lv).getCount());
        NewsTests.tap(lv, 1);
        Intent open = started();
        assertEquals(GalleryDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(6001, open.getIntExtra("contentId", 0));

        Activity pages = TestSupport.launch(open);
        NewsTests.waitShown(pages, "1/3");
        assertTrue(NewsTests.shows(pages, "雪后的草原"));
        ((ViewPager) pages.findViewById(R.id.gallery_detail_viewpager)).setCurrentItem(1);
        NewsTests.waitShown(pages, "2/3");
        assertTrue(NewsTests.shows(pages, "牧民赶着羊群"));
        pages.findViewById(R.id.gallery_detail_favorite_button).performClick();
        assertEquals("收藏成功", toast());

        showTab(TestSupport.launch(new Intent(NewsTests.app(), HistoryActivity.class)), 2, "图说：坝上草原春雪");
        // the favourites' 图集 tab lists by type, its 全部删除 deletes by type_id: the gallery is stored with both 6
        Activity fav = TestSupport.launch(new Intent(NewsTests.app(), MyCollectActivity.class));
        showTab(fav, 2, "图说：坝上草原春雪");
        ListView tab = listWith(fav.findViewById(R.id.base_viewpager), "图说：坝上草原春雪");
        tab.getOnItemLongClickListener().onItemLongClick(tab, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(0, new ContentService(NewsTests.app()).queryByListContentByTypeId(6).size());
        assertEquals(0, tab.getAdapter().getCount());
    }

    @Test
    public void pushedGalleryLoadsByItsContentAndGoesBackToMain() {
        // as PushMessageReceiver starts it: the content only, no contentId
        Content c = new Content();
        c.setId(6002);
        c.setType(6);
        Bundle b = new Bundle();
        b.putSerializable("content", c);
        Activity pages = TestSupport.launch(new Intent(NewsTests.app(), GalleryDetailActivity.class).putExtras(b)
                .putExtra("isPushNews", true).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        NewsTests.waitShown(pages, "1/2");
        assertTrue(NewsTests.shows(pages, "图说：石家庄夜景"));
        pages.onBackPressed();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void imageViewers() throws Exception {
        String url = "http://cms.tvstation.example/uploads/news/1001.png";
        Activity zoom = TestSupport.launch(new Intent(NewsTests.app(), NewsImageDetailActivity.class).putExtra("imgURL", url));
        ImageView photo = zoom.findViewById(R.id.gallery_detail_list_item_imageview);
        TestSupport.waitUntil("picture shown", () -> photo.getDrawable() != null);

        Activity web = TestSupport.launch(new Intent(NewsTests.app(), NewsDtailImageActivity.class).putExtra("imgURL", url));
        WebView view = web.findViewById(R.id.news_detail_img_webview);
        ShadowWebView shadow = shadowOf(view);
        assertEquals("file:///android_asset/showimgs.html", shadow.getLastLoadedUrl());
        assertEquals(web, shadow.getJavascriptInterface("news"));
        try (InputStream in = web.getAssets().open("showimgs.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("function setImg(url)"));
        }
        // the page finished loading: the picture goes to the page's setImg
        shadow.getWebViewClient().onPageFinished(view, "file:///android_asset/showimgs.html");
        TestSupport.waitUntil("setImg called", () -> ("javascript:setImg('" + url + "')").equals(shadow.getLastLoadedUrl()));
    }
}
