/*
 * Checks the gallery screens against the data of the StandInServer that NewsScreens starts before
 * each test. The first test opens the gallery channel, pages a gallery, saves it as a favourite,
 * then finds it on the third tab of history and favourites and deletes it there by long press. The
 * second launches the detail as a push does, with only a Content extra, and checks that back leads
 * to MainActivity. The third checks the zoom viewer and the web viewer, which loads an asset page,
 * passes the URL to setImg once the page finishes, saves the download and closes on back.
 */
package com.torvevo.hebtv.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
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
import com.torvevo.hebtv.view.gallery.GalleryDetailActivity;
import com.torvevo.hebtv.view.histroy.HistoryActivity;
import com.torvevo.hebtv.view.main.MainActivity;
import com.torvevo.hebtv.view.mycollect.MyCollectActivity;
import com.torvevo.hebtv.view.news.NewsDtailImageActivity;
import com.torvevo.hebtv.view.news.NewsImageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Gallery list and pages, the gallery tabs of history and favourites, and the two image viewers. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends NewsScreens {
    /**
     * The title of the snow gallery, used as the marker that a list or tab has loaded the gallery
     * data.
     */
    private static final String SNOW = "图说：坝上草原春雪";

    /**
     * Returns only once the snow gallery is shown, so callers can rely on the chosen tab being
     * loaded.
     */
    private static void showTab(Activity a, int index) {
        ((ViewPager) a.findViewById(R.id.base_viewpager)).setCurrentItem(index);
        waitShown(a, SNOW);
    }

    /** The list under v whose first row is the snow gallery. */
    private static ListView snowList(View v) {
        // Matches only a list that has rows and whose row 0 is a Content titled SNOW.
        if (v instanceof ListView && ((ListView) v).getCount() > 0
                && SNOW.equals(((Content) ((ListView) v).getItemAtPosition(0)).getTitle())) {
            return (ListView) v;
        }
        ListView found = null;
        // Depth-first over the children, stopping at the first match. A ViewPager can keep
        // neighbouring tab pages as children, so the list is picked by its first row rather than
        // by its id.
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = snowList(((ViewGroup) v).getChildAt(i));
        }
        // Null when no list under v starts with the snow gallery.
        return found;
    }

    @Test
    public void galleryPagesAndItsFavouriteAndHistoryTabs() throws Exception {
        Activity list = openChannel(HomeMainChannel.GALLERY);
        waitShown(list, SNOW);
        ListView lv = list(list, R.id.gallery_list_view);
        // rows() leaves out the pull-to-refresh wrapper, so 3 is the number of galleries alone.
        assertEquals(3, rows(lv).getCount());
        // tap() positions count the list's headers. The row at position 1 opens content 6001, as
        // the extra below checks.
        tap(lv, 1);
        Intent open = started(GalleryDetailActivity.class);
        assertEquals(6001, open.getIntExtra("contentId", 0));

        Activity pages = launch(open);
        // "1/3" is the page indicator: page one of three pictures.
        waitShown(pages, "1/3");
        assertTrue(shows(pages, "雪后的草原"));
        ((ViewPager) pages.findViewById(R.id.gallery_detail_viewpager)).setCurrentItem(1);
        waitShown(pages, "2/3");
        assertTrue(shows(pages, "牧民赶着羊群"));
        // Favourites the gallery while page 2 is shown. The gallery is stored with type and
        // type_id 6, which the deletion below depends on.
        pages.findViewById(R.id.gallery_detail_favorite_button).performClick();
        assertEquals("收藏成功", toast());

        // Opening history's third tab and waiting for SNOW checks that viewing the gallery was
        // recorded there.
        showTab(launch(HistoryActivity.class), 2);
        // the favourites' 图集 tab lists by type and deletes all by type_id: the gallery is stored with both 6
        Activity fav = launch(MyCollectActivity.class);
        showTab(fav, 2);
        ListView tab = snowList(fav.findViewById(R.id.base_viewpager));
        // The listener is called directly with a null view, which is enough to open its dialog.
        tab.getOnItemLongClickListener().onItemLongClick(tab, null, 0, 0);
        // Item 1 of that dialog is the option that the next two assertions show empties all of
        // type_id 6.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Both the database and the tab's adapter must be empty, not just one of them.
        assertEquals(0, new ContentService(app()).queryByListContentByTypeId(6).size());
        assertEquals(0, tab.getAdapter().getCount());
    }

    @Test
    public void pushedGalleryLoadsByItsContentAndGoesBackToMain() {
        // as PushMessageReceiver starts it: the content only, no contentId
        Content c = new Content();
        // Only the id and type are set. The screen must fetch the pictures by this id, since no
        // contentId extra is sent.
        c.setId(6002);
        c.setType(6);
        Bundle b = new Bundle();
        b.putSerializable("content", c);
        // FLAG_ACTIVITY_NEW_TASK matches a start from outside an activity, as a push receiver
        // does.
        Activity pages = launch(new Intent(app(), GalleryDetailActivity.class).putExtras(b)
                .putExtra("isPushNews", true).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // "1/2" shows that the two pictures of gallery 6002 were loaded.
        waitShown(pages, "1/2");
        assertTrue(shows(pages, "图说：石家庄夜景"));
        pages.onBackPressed();
        // The next started screen must be MainActivity, since a pushed screen has no screen of the
        // app below it.
        started(MainActivity.class);
    }

    @Test
    public void imageViewers() throws Exception {
        String url = "http://cms.tvstation.example/uploads/news/1001.png";
        Activity zoom = launch(new Intent(app(), NewsImageDetailActivity.class).putExtra("imgURL", url));
        ImageView photo = zoom.findViewById(R.id.gallery_detail_list_item_imageview);
        // The picture is loaded asynchronously, so the test polls until the ImageView has a
        // drawable.
        TestSupport.waitUntil("picture shown", () -> photo.getDrawable() != null);

        Activity web = launch(new Intent(app(), NewsDtailImageActivity.class).putExtra("imgURL", url));
        WebView view = web.findViewById(R.id.news_detail_img_webview);
        ShadowWebView shadow = shadowOf(view);
        // The web viewer shows the bundled showimgs.html asset rather than the image URL itself.
        assertEquals("file:///android_asset/showimgs.html", shadow.getLastLoadedUrl());
        // The activity itself is registered as the page's "news" JavaScript object.
        assertEquals(web, shadow.getJavascriptInterface("news"));
        // Checks that the asset really defines the setImg function that the viewer calls. The
        // stream is closed by try-with-resources.
        try (InputStream in = web.getAssets().open("showimgs.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("function setImg(url)"));
        }
        // once the page has loaded, the picture goes to its setImg
        shadow.getWebViewClient().onPageFinished(view, "file:///android_asset/showimgs.html");
        // The URL is passed as a single-quoted JavaScript string literal inside a javascript: URL.
        TestSupport.waitUntil("setImg called", () -> ("javascript:setImg('" + url + "')").equals(shadow.getLastLoadedUrl()));
        // its download saves the picture in the app's pictures folder, named after the URL
        File saved = new File(web.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "1001.png");
        // The toast below names the file that was written, so the test can check the path and that
        // the file isn't empty.
        web.findViewById(R.id.news_detail_img_download_button).performClick();
        TestSupport.waitUntil("saved toast", () -> ("已保存到：" + saved.getPath()).equals(toast()));
        assertTrue(saved.length() > 0);
        web.findViewById(R.id.news_detail_img_back_button).performClick();
        assertTrue(web.isFinishing());
    }
}
