/*
 * Drives the housing project detail screen under Robolectric. setUp starts StandInServer and opens
 * HouseDetailActivity with the House from house(). Each test then reaches a page through tab(),
 * which moves the ViewPager and fetches the fragment the pager attached for that position. Several
 * pages fill in after they appear, so checks go through TestSupport waits before reading views
 * with text(). The first test walks the seven tabs in order. The second covers the guide overlay,
 * the favourite toggle, the dial and map buttons and the history count. The third reopens the
 * screen with an id whose reply lacks type codes.
 */
package com.torvevo.hebtv.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.database.HouseHistoryService;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.house.HouseDetailActivity;
import com.torvevo.hebtv.view.house.HouseMapAty;
import com.torvevo.hebtv.view.house.VideoDetailActivity;
import com.torvevo.hebtv.view.house.bean.House;
import com.torvevo.hebtv.view.house.db.HouseService;
import com.torvevo.hebtv.view.news.NewsDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** A project's detail: its seven tabs, favourite, call and map. */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailTest {
    /**
     * Both fields are replaced on every open() call, so after a test reopens the screen, pages
     * must be fetched again through tab().
     */
    private HouseDetailActivity detail;
    private ViewPager pager;

    /**
     * Fixed project with id "101"; later assertions compare against its telephone, address,
     * latitude and intro, so changing a field here means changing its assertion too.
     */
    static House house() {
        House h = new House();
        h.setId("101");
        h.setTitle("暨阳湖畔花园");
        h.setBigimg("http://cms.tvstation.example/uploads/house/101-b.png");
        h.setIntro("<p>临湖而建的低密度住宅。</p>");
        h.setTelephone("0512-58100101");
        h.setPrice("9800");
        h.setState(1);
        h.setAddress("杨舍镇暨阳湖路18号");
        h.setLatitude(31.8702);
        h.setLongitude(120.5530);
        return h;
    }

    @Before
    public void setUp() {
        // Called before open() so StandInServer is already started when the activity is created
        // and its pages begin loading.
        StandInServer.start();
        open(house());
    }

    private void open(House h) {
        // as DetailHandler.openDetailActivity(8, ...) starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseDetailActivity.class)
                .putExtra("house", h).putExtra("title", h.getTitle()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setup() takes the activity through create, start and resume, so the pager exists when it
        // is looked up on the next line.
        detail = Robolectric.buildActivity(HouseDetailActivity.class, intent).setup().get();
        pager = detail.findViewById(R.id.pager);
    }

    /** The tab's page, once the pager has shown it. */
    private View tab(int position) {
        // The 200 ms run gives the pager time to add the fragment for the new position; until then
        // findFragmentByTag returns null and getView throws.
        pager.setCurrentItem(position);
        TestSupport.run(200);
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives the
        // fragments it adds, which is why the lookup can use the position.
        Fragment f = detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        return f.getView();
    }

    /**
     * Casts whatever view the id names to TextView; an id not present on the page makes this throw
     * NullPointerException.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsShowTheProject() throws Exception {
        // Tab 0 loads a bundled asset page and hands it the intro through the JavaScript interface
        // registered as "news".
        WebView web = tab(0).findViewById(R.id.webView);
        assertEquals("file:///android_asset/house_intro.html", shadowOf(web).getLastLoadedUrl());
        Object news = shadowOf(web).getJavascriptInterface("news");
        // getBody is found by reflection because the interface object's class is not visible to
        // the test; setAccessible lets the call go through even if that class is not public.
        Method body = news.getClass().getMethod("getBody");
        body.setAccessible(true);
        // endsWith rather than equals, so markup placed before the intro does not fail the check.
        assertTrue(((String) body.invoke(news)).endsWith("临湖而建的低密度住宅。</p>"));

        View info = tab(1);
        // The developer field starts empty and is filled once the details arrive, so its length is
        // the readiness signal.
        TestSupport.waitUntil("details", () -> text(info, R.id.tv_info_kaifashang).length() > 0);
        assertEquals("港城置业有限公司", text(info, R.id.tv_info_kaifashang));
        assertEquals("商品房", text(info, R.id.tv_info_wuye_type));
        assertEquals("52000平米", text(info, R.id.tv_zhandi_areas));

        View pictures = tab(2);
        TestSupport.waitUntil("pictures", () -> text(pictures, R.id.image_number).length() > 0);
        // "1/2" means the first of two pictures is on screen.
        assertEquals("1/2", text(pictures, R.id.image_number));
        assertEquals("小区鸟瞰", text(pictures, R.id.intro_text));
        View rooms = tab(3);
        TestSupport.waitUntil("sample rooms", () -> text(rooms, R.id.image_number).length() > 0);
        assertEquals("A户型 三室两厅 128平米", text(rooms, R.id.intro_text));

        ListView videos = tab(4).findViewById(android.R.id.list);
        // The adapter counts a header and a footer, so two videos give 4, and position 1 is the
        // first video after the header.
        TestSupport.waitUntil("videos", () -> videos.getAdapter().getCount() == 2 + 2); // with header and footer
        videos.performItemClick(null, 1, 1);
        Intent video = TestSupport.waitForStarted();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        // The video's id travels as the int extra "newsId"; 0 is the default when the extra is
        // absent.
        assertEquals(5001, video.getIntExtra("newsId", 0));

        ListView trends = tab(5).findViewById(android.R.id.list);
        // One trend plus header and footer gives 3.
        TestSupport.waitUntil("trends", () -> trends.getAdapter().getCount() == 1 + 2);
        trends.performItemClick(null, 1, 1);
        Intent news1 = TestSupport.waitForStarted();
        assertEquals(NewsDetailActivity.class.getName(), news1.getComponent().getClassName());
        assertEquals(1006, news1.getIntExtra("contentId", 0));
        assertEquals("动态", news1.getStringExtra("title"));

        View contact = tab(6);
        TestSupport.waitUntil("contact", () -> text(contact, R.id.tv_contract_tel).contains("0512"));
        assertEquals("楼盘地址：杨舍镇暨阳湖路18号", text(contact, R.id.tv_contract_address));
        contact.findViewById(R.id.btn_contract_call).performClick();
        // The contact page's call button builds its data as "tel:" followed by the project's
        // telephone from house().
        assertEquals("tel:0512-58100101", TestSupport.waitForStarted().getDataString());
    }

    @Test
    public void favouriteCallMapAndHistory() {
        Context app = RuntimeEnvironment.getApplication();
        // setUp's open() has already recorded one history entry for id 101.
        assertEquals(1, new HouseHistoryService(app).getCountByHouseId(101));
        View guide = detail.findViewById(R.id.use_guide_image);
        // The guide overlay shows on this first open; a tap hides it and writes useGuide1=false
        // into the "app_config" preferences.
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertTrue(!app.getSharedPreferences("app_config", Context.MODE_PRIVATE).getBoolean("useGuide1", true));

        // The favourite button toggles: the first click stores a row and toasts success, and the
        // second removes it and toasts the cancellation.
        detail.findViewById(R.id.radioButton0_collect).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new HouseService(app).getCountByHouseId(101));
        detail.findViewById(R.id.radioButton0_collect).performClick();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new HouseService(app).getCountByHouseId(101));

        detail.findViewById(R.id.radioButton1_tel).performClick();
        Intent dial = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0512-58100101", dial.getDataString());
        // nextStarted() returning null here shows the dial click started no second activity.
        assertNull(TestSupport.nextStarted());

        detail.findViewById(R.id.radioButton2_map).performClick();
        Intent map = TestSupport.nextStarted();
        assertEquals(HouseMapAty.class.getName(), map.getComponent().getClassName());
        // The detail's map button passes type 1, whereas the home list's location button passes
        // type 2 with a list of houses.
        assertEquals(1, map.getIntExtra("type", 0));
        assertEquals("101", map.getStringExtra("id"));
        // A 1e-9 tolerance accepts the double exactly as set in house().
        assertEquals(31.8702, map.getDoubleExtra("latitude", 0), 1e-9);
        assertNull(TestSupport.nextStarted());
    }

    @Test
    public void detailsShowWhenTheTypeCodesAreMissing() {
        House h = house();
        h.setId("102"); // its details are not published: no type codes in the reply
        open(h);
        View info = tab(1);
        // Waiting on the telephone field and then running another 200 ms lets every field's update
        // land, so the empty-string checks below cannot pass merely because nothing has been
        // written yet.
        TestSupport.waitUntil("details", () -> text(info, R.id.tv_info_tel).length() > 0);
        TestSupport.run(200);
        assertEquals("0512-58100102", text(info, R.id.tv_info_tel));
        assertEquals("", text(info, R.id.tv_info_wuye_type));
        assertEquals("", text(info, R.id.tv_zhandi_areas)); // no area, not "null平米"
    }
}
