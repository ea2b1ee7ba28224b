/*
 * Opens TrendsInfoAty directly with an id and a title extra, as its caller would. It then checks
 * that the trend's HTML, handed to the WebView through loadDataWithBaseURL, contains the headline
 * as an h3 and body text that keeps its br line breaks.
 */
package com.torvevo.hebtv.house;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.house.TrendsInfoAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** TrendsInfoAty, which nothing in the app starts: opened as the host would, with the extras it reads. */
@RunWith(RobolectricTestRunner.class)
public class TrendsInfoTest {
    @Test
    public void showsTheTrend() {
        StandInServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrendsInfoAty.class)
                .putExtra("id", "1006").putExtra("title", "动态");
        TrendsInfoAty a = Robolectric.buildActivity(TrendsInfoAty.class, intent).setup().get();
        WebView web = a.findViewById(R.id.webView);
        // The content arrives asynchronously. The shadow records the last loadDataWithBaseURL
        // call, and that record stays null until the page has been built.
        TestSupport.waitUntil("the trend", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h3>今年将新建保障性住房十万套</h3>"));
        assertTrue(html, html.contains("配建其中三百套。<br/>"));
    }
}
