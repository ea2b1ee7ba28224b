/*
 * Checks that CarfansremitActivity loads the portal address named by the server's SelectAutoNew
 * answer into its web view, with JavaScript enabled, and loads nothing when the answer lacks an
 * address. setUp keeps the started server so a test can replace an action's reply before the
 * screen opens. open builds the activity through its full lifecycle. The request then runs on app
 * threads, so each test waits for its effect instead of asserting at once.
 */
package com.torvevo.hebtv.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.standin.Reply;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.carfans.CarfansremitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Car fans (channel type 28): the CMS names the portal's address (SelectAutoNew) and the web view loads it. */
@RunWith(RobolectricTestRunner.class)
public class CarfansTest {
    /**
     * Kept so a test can override an action's reply before calling open.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
    }

    private static CarfansremitActivity open() {
        return Robolectric.buildActivity(CarfansremitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarfansremitActivity.class)).setup().get();
    }

    @Test
    public void portalAddressFromTheCmsIsLoaded() {
        CarfansremitActivity carfans = open();
        assertEquals("车迷汇", ((TextView) carfans.findViewById(R.id.activity_title_text_view)).getText().toString());
        WebView web = carfans.findViewById(R.id.webview);
        // The address arrives asynchronously, so the test polls the shadow's last loaded URL
        // before comparing it.
        TestSupport.waitUntil("the portal page", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://cms.tvstation.example/carfans/index.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(true, web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void anAnswerWithoutAnAddressLoadsNothing() {
        server.action("SelectAutoNew", req -> Reply.json(Map.of("code", "000")));
        WebView web = open().findViewById(R.id.webview);
        // With no URL ever loaded there is nothing to poll for. The test lets a second pass, then
        // waits for app threads to go idle before asserting null, so the check cannot pass before
        // the request has even answered.
        TestSupport.run(1_000);
        TestSupport.waitUntil("the request to end", () -> !TestSupport.appThreadsBusy());
        assertNull(shadowOf(web).getLastLoadedUrl());
    }
}
