/*
 * Tests the home tab of MainActivity and HomeMoreActivity against the feed StandInServer serves.
 * setUp waits for HomeMainAdapter to hold its 8 rows and keeps the inner ListView. row binds a
 * fresh view for a position through adapter.getView, so a row can be read whether or not it is on
 * screen. Rows 0, 1 and 7 are fixed and have no item; rows 2 to 6 are sections with ids 11 to 15.
 * started pops the next started Intent and checks its short class name or action, so taps are
 * checked in the order they were made. Some tests set screen qualifiers so that every row gets
 * laid out.
 */
package com.torvevo.hebtv.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.HomeMainSection;
import com.torvevo.hebtv.standin.Reply;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.home.HomeMainFragment;
import com.torvevo.hebtv.view.home.HomeMoreActivity;
import com.torvevo.hebtv.view.home.adapter.HomeMainAdapter;
import com.torvevo.hebtv.view.main.MainActivity;
import com.torvevo.hebtv.widget.CustomPullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/** The home tab (carousel, sections by style 1-5 from the stand-in feed, what each tap opens) and the "more" list. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    private StandInServer server;
    private MainActivity main;
    private HomeMainAdapter adapter;
    private ListView list;

    @Before
    public void setUp() {
        server = StandInServer.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        adapter = ((HomeMainFragment) main.getTabFragment(MainActivity.TAB_HOME)).getAdapter();
        TestSupport.waitUntil("the home feed", () -> adapter.getCount() == 8);
        list = ((CustomPullToRefreshListView) main.findViewById(R.id.home_pulltorefreshlistview)).getRefreshableView();
    }

    private View row(int position) {
        // A null convertView makes the adapter inflate and bind a new row, apart from the list's
        // visible children.
        return adapter.getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps item i of a section's inner list. */
    private static void tapItem(View row, int listId, int i) {
        AdapterView<?> inner = row.findViewById(listId);
        // Builds the item's view from the inner adapter and clicks it, so the section's item
        // listener runs without any layout.
        inner.performItemClick(inner.getAdapter().getView(i, null, inner), i, i);
    }

    /** The screen (short class name, or action) the app started last. */
    private static Intent started(String cls) {
        Intent intent = TestSupport.nextStarted();
        assertNotNull("nothing started, expected " + cls, intent);
        // Intents with no component, such as a browser view, are matched by their action.
        assertEquals(cls, intent.getComponent() == null ? intent.getAction() : intent.getComponent().getShortClassName());
        return intent;
    }

    @Test
    public void feedShowsTheStandInSectionsAndCarousel() {
        // Row 0 holds the carousel, with five pages in this feed.
        assertEquals(5, ((ViewPager) row(0).findViewById(R.id.recommended_viewpager)).getAdapter().getCount());
        assertEquals("河北新闻", text(row(2), R.id.home_list_news_section_textView));
        assertEquals("河北旅游年卡", ((Content) row(3).findViewById(R.id.image_switcher).getTag()).getTitle());
        assertEquals("图集", text(row(4), R.id.home_list_gallery_section_textView));
        assertEquals("专题", text(row(5), R.id.home_list_topic_section_textView));
        assertEquals("视频", text(row(6), R.id.home_list_video_section_textView));
        assertEquals(3, ((ListView) row(2).findViewById(R.id.home_list_news_section_listview)).getAdapter().getCount());
        // getItem gives the section each row shows, and nothing for the fixed rows
        for (int i = 2; i <= 6; i++) {
            // Section ids run 11 to 15 for rows 2 to 6, so id = 9 + row.
            assertEquals(9 + i, ((HomeMainSection) adapter.getItem(i)).getId());
        }
        assertNull(adapter.getItem(0));
        assertNull(adapter.getItem(1));
        assertNull(adapter.getItem(7));
    }

    @Test
    public void itemsAndMoreOpenWhatTheyAre() {
        tapItem(row(2), R.id.home_list_news_section_listview, 0);
        // A news item opens the news detail with its content id.
        assertEquals(2101, started(".view.news.NewsDetailActivity").getIntExtra("contentId", 0));
        tapItem(row(4), R.id.home_list_gallery_section_gridview, 1);
        assertEquals(2302, started(".view.gallery.GalleryDetailActivity").getIntExtra("contentId", 0));
        tapItem(row(6), R.id.home_list_video_section_listview, 0);
        Intent video = started(".view.video.TVLiveActivity");
        // A video item opens TVLiveActivity with detailType 4 and its id as detailID.
        assertEquals(4, video.getIntExtra("detailType", 0));
        assertEquals(2501, video.getIntExtra("detailID", 0));
        row(3).findViewById(R.id.image_switcher).performClick();
        // The ad row opens its link through a browser Intent.
        assertEquals("http://cms.tvstation.example/ads/travel.html", started(Intent.ACTION_VIEW).getDataString());
        ViewPager topics = row(5).findViewById(R.id.home_list_topic_section_viewpager);
        ((View) topics.getAdapter().instantiateItem(topics, 0)).performClick();
        assertEquals(301, started(".view.topic.TopicListItemActivity").getIntExtra("itemId", 0));

        row(2).findViewById(R.id.home_list_news_section_more_layout).performClick();
        // More of the news section and more of the video section both open NewsMainActivity, with
        // type 1 and type 3.
        assertEquals(1, started(".view.news.NewsMainActivity").getIntExtra("type", 0));
        row(4).findViewById(R.id.home_list_gallery_section_more_layout).performClick();
        started(".view.gallery.GalleryMainActivity");
        row(5).findViewById(R.id.home_list_topic_section_more_layout).performClick();
        started(".view.topic.TopicMainActivity");
        row(6).findViewById(R.id.home_list_video_section_more_layout).performClick();
        assertEquals(3, started(".view.news.NewsMainActivity").getIntExtra("type", 0));
    }

    @Test
    public void carouselItemsOpenTheirTargets() {
        ViewPager carousel = row(0).findViewById(R.id.recommended_viewpager);
        Map<Integer, String> expected = Map.of(1001, ".view.news.NewsDetailActivity", 1002, ".view.video.TVLiveActivity",
                1003, ".view.topic.TopicListItemActivity", 1004, ".view.vote.VoteMainActivity",
                1005, ".view.robvotes.RobVotesDetailActivity");
        // All five pages must be child views so each can be clicked in turn.
        assertEquals(5, carousel.getChildCount());
        for (int i = 0; i < carousel.getChildCount(); i++) {
            View page = carousel.getChildAt(i);
            page.performClick();
            int id = ((Content) page.getTag()).getId();
            Intent intent = started(expected.get(id));
            // Topic pages carry itemId and the others id. Only 1003 (itemId 301) and 1005 (id 1)
            // pass a non-zero value; the rest must pass none.
            assertEquals(id == 1003 ? 301 : id == 1005 ? 1 : 0, intent.getIntExtra(id == 1003 ? "itemId" : "id", 0));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h3000dp") // every row bound
    public void rebindingTheAdSectionKeepsOneRotation() {
        // Six rebinds, each followed by a second of time, give the ad row repeated chances to
        // start a second rotation.
        for (int i = 0; i < 6; i++) {
            adapter.notifyDataSetChanged();
            TestSupport.run(1_000);
        }
        int rotations = 0;
        // Walks the main looper's pending messages through the private mMessages and next fields.
        Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        for (; m != null; m = ReflectionHelpers.getField(m, "next")) {
            // A message whose callback is an AutoSwitchImages is one scheduled rotation step;
            // exactly one may be pending.
            if (m.getCallback() != null && m.getCallback().getClass().getSimpleName().equals("AutoSwitchImages")) {
                rotations++;
            }
        }
        assertEquals(1, rotations);
    }

    @Test
    public void pullDownReloadsTheFeedAndDragsHideAndShowTheTabBar() {
        // The reply has no carousel entries and a single style-1 section, so the reloaded adapter
        // holds the 3 fixed rows plus 1.
        server.action("homepage_recommend", req -> Reply.json(Map.of("code", "000", "recommend_lists", List.of(),
                "content_lists", List.of(Map.of("section_id", 16, "style_type", 1, "section_title", "快讯", "content_list", List.of())))));
        View pull = main.findViewById(R.id.home_pulltorefreshlistview);
        // True pulls down to refresh; false drags the other way.
        TestSupport.pull(pull, true);
        TestSupport.waitUntil("the reloaded feed", () -> adapter.getCount() == 4);
        assertEquals("快讯", text(row(2), R.id.home_list_news_section_textView));
        TestSupport.pull(pull, false);
        // Dragging up hides the tab bar and pulling down shows it again.
        assertEquals(View.GONE, main.findViewById(R.id.main_tab_bar).getVisibility());
        TestSupport.pull(pull, true);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_tab_bar).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // with real text metrics the "+" tile is shorter than a channel's
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stripUnfoldsByItselfInRowsAndItsPlusTileOpensTheChannelTab() {
        // A new MainActivity, so the strip unfolds from a state with no second-row tile laid out.
        main = Robolectric.buildActivity(MainActivity.class).setup().get(); // a new start: no tile of row 2 laid out yet
        ListView fresh = ((CustomPullToRefreshListView) main.findViewById(R.id.home_pulltorefreshlistview)).getRefreshableView();
        TestSupport.waitUntil("the strip unfolded", () -> fresh.findViewById(R.id.channel_item_addbutton) != null);
        ViewGroup tiles = fresh.findViewById(R.id.home_channel_relativelayout);
        // Tile index 4 begins the second row, so its top margin is the row step.
        int secondRowTop = ((ViewGroup.MarginLayoutParams) tiles.getChildAt(4).getLayoutParams()).topMargin;
        // The step must exceed a tile's own height.
        assertTrue(secondRowTop > tiles.getChildAt(0).getMeasuredHeight());
        for (int i = 0; i < tiles.getChildCount(); i++) { // the shorter "+" tile too
            // Four tiles per row: tile i gets a top margin of (i / 4) steps, so tile 9 sits at 2
            // steps. The shorter plus tile must follow the same grid.
            assertEquals(i / 4 * secondRowTop, ((ViewGroup.MarginLayoutParams) tiles.getChildAt(i).getLayoutParams()).topMargin);
        }
        tiles.findViewById(R.id.channel_item_addbutton).performClick();
        TestSupport.run(100);
        assertEquals(MainActivity.TAB_CHANNEL, main.getCurrentTab());
        // The channel fragment's view must sit in main_channel_layout; switching the tab index
        // alone is not enough.
        assertEquals(main.findViewById(R.id.main_channel_layout), main.getTabFragment(MainActivity.TAB_CHANNEL).getView().getParent());
    }

    @Test
    @Config(qualifiers = "w360dp-h6000dp") // all rows on screen: the list is at its end, and at its top
    public void moreListPagesToTheEndThenSaysSoAndPullDownStartsAgain() {
        // HomeMoreActivity: nothing in the app starts it; the host does, with the extras it reads
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeMoreActivity.class)
                .putExtra("sectionId", 11).putExtra("sectionTitle", "河北新闻").putExtra("sectionType", 1);
        HomeMoreActivity more = Robolectric.buildActivity(HomeMoreActivity.class, intent).setup().get();
        CustomPullToRefreshListView pull = more.findViewById(R.id.home_more_pulltorefreshlistview);
        ListView list = pull.getRefreshableView();
        assertEquals("河北新闻", ((TextView) more.findViewById(R.id.activity_title_text_view)).getText().toString());
        // Counts data rows only, excluding header and footer views; the first page has 10.
        TestSupport.waitUntil("the first page", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10);

        // Pages hold 10. The second load brings 20, the third 23 as the section ends, and a fourth
        // leaves 23 and shows the no-more-data toast.
        int[] after = {20, 23, 23};
        for (int expected : after) {
            TestSupport.pull(pull, false);
            // Also waits for refreshing to stop, so the count is read only after the load has
            // finished.
            TestSupport.waitUntil(expected + " items", () -> !pull.isRefreshing()
                    && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == expected);
        }
        assertEquals(more.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());

        // Pulling down goes back to the first page of 10.
        TestSupport.pull(pull, true);
        TestSupport.waitUntil("the first page again", () -> !pull.isRefreshing()
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10);
    }

    @Test
    public void galleryRowsOfAMoreListOpenTheirGallery() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeMoreActivity.class)
                .putExtra("sectionId", 13).putExtra("sectionTitle", "图集").putExtra("sectionType", 3);
        ListView list = ((CustomPullToRefreshListView) Robolectric.buildActivity(HomeMoreActivity.class, intent).setup().get()
                .findViewById(R.id.home_more_pulltorefreshlistview)).getRefreshableView();
        // Waits until at least two children beyond the headers are laid out, so the first data row
        // exists.
        TestSupport.waitUntil("the gallery rows", () -> list.getChildCount() > list.getHeaderViewsCount() + 1);
        // The first data row follows the headers, both as a child index and as a list position.
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(first), first, first);
        // The gallery section's first row opens the gallery detail with contentId 2301.
        assertEquals(2301, started(".view.gallery.GalleryDetailActivity").getIntExtra("contentId", 0));
    }
}
