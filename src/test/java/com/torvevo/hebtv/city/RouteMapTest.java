/*
 * Tests NeigRouteMapActivity. Given a location fix in MyApplication.mLocation, it takes a
 * destination from its extras, searches a route and shows it on the map with one marker layer. It
 * also writes the distance in metres or kilometres. The flag extra picks the source: 0 reads a
 * CarParkIng under PARKING, 1 a BikePoint under lastClickPoint. setUp clears mLocation; takeAFix
 * requests a fix and waits for mLocation before the screen is opened. getDistance's unit and
 * rounding rules are also tested directly.
 */
package com.torvevo.hebtv.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.app.MyApplication;
import com.torvevo.hebtv.bean.BikePoint;
import com.torvevo.hebtv.bean.CarParkIng;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.neighborhood.NeigRouteMapActivity;
import com.torvevo.hebtv.widget.MyMapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The route to a parking lot or a bike station. No screen of the app starts it (there is no parking or bike
 * screen), so the host starts it with the extras it reads, after the app has a location fix.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteMapTest {

    @Before
    public void setUp() {
        StandInServer.start();
        // mLocation is a static field, so it is cleared here and a fix comes only from takeAFix.
        MyApplication.mLocation = null;
    }

    private static void takeAFix() {
        MyApplication.getInstance().requestLocation(new BDLocationListener() {
            public void onReceiveLocation(BDLocation location) {
                // One fix is enough, so the client is stopped as soon as it reports.
                MyApplication.getInstance().stopLocationClient();
            }

            public void onReceivePoi(BDLocation location) {
            }
        });
        // Waits on mLocation, the field the route screen reads, not on the listener's call.
        TestSupport.waitUntil("a location fix", () -> MyApplication.mLocation != null);
    }

    private static NeigRouteMapActivity open(Intent intent) {
        NeigRouteMapActivity route = Robolectric.buildActivity(NeigRouteMapActivity.class, intent).setup().get();
        // The progress layout hides once the route search has answered, which the assertions need.
        TestSupport.waitUntil("the route", () -> route.findViewById(R.id.progressBarLayout).getVisibility() == View.GONE);
        return route;
    }

    private static String text(NeigRouteMapActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Counts overlays by kind: exactly one route and one marker layer must be present, so a route
     * added twice fails.
     */
    private static void assertRouteAndMarkersShown(NeigRouteMapActivity a) {
        List<Overlay> overlays = ((MyMapView) a.findViewById(R.id.activity_route_bmapView)).getOverlays();
        int routes = 0, markers = 0;
        for (Overlay o : overlays) {
            routes += o instanceof RouteOverlay ? 1 : 0;
            markers += o instanceof ItemizedOverlay ? 1 : 0;
        }
        assertEquals(1, routes);
        assertEquals(1, markers);
    }

    @Test
    public void routeToAParkingLotShowsTheDrivingDistance() {
        takeAFix();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NeigRouteMapActivity.class);
        intent.putExtra("flag", 0);
        intent.putExtra("PARKING", new CarParkIng("p7", "港城广场停车场", "86", 31.8700, 120.5500));
        NeigRouteMapActivity route = open(intent);
        assertEquals("港城广场停车场", text(route, R.id.activity_title_text_view));
        assertTrue(text(route, R.id.activity_route_txt_distance),
                text(route, R.id.activity_route_txt_distance).matches("距离港城广场停车场约\\d+(\\.\\d)?(公里|米)"));
        assertRouteAndMarkersShown(route);
    }

    @Test
    public void routeToABikeStationUsesTheCoordinateTheParserRead() {
        takeAFix();
        // The coordinate string puts longitude before latitude. Building the station through the
        // parser makes the route use the coordinate the parser read.
        List<BikePoint> points = JsonParser.getBikePointsList(
                "{\"list\":[{\"coordinate\":\"120.5702,31.8841\",\"location\":\"步行街站\",\"number\":\"0231\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NeigRouteMapActivity.class);
        intent.putExtra("flag", 1);
        intent.putExtra("lastClickPoint", points.get(0));
        NeigRouteMapActivity route = open(intent);
        assertEquals("步行街站", text(route, R.id.activity_title_text_view));
        // about 0.3 km north and 0.8 km east of the fix: a few hundred metres, not the thousands of kilometres to (0, 0)
        assertTrue(text(route, R.id.activity_route_txt_distance),
                text(route, R.id.activity_route_txt_distance).matches("距离步行街站约(\\d\\.\\d公里|\\d{3}米)"));
        assertRouteAndMarkersShown(route);
    }

    @Test
    public void withoutAFixNoRouteIsSearched() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NeigRouteMapActivity.class);
        intent.putExtra("PARKING", new CarParkIng("p7", "港城广场停车场", "86", 31.8700, 120.5500));
        // No takeAFix here: with mLocation null the screen searches no route and shows the failure
        // toast.
        Robolectric.buildActivity(NeigRouteMapActivity.class, intent).setup();
        TestSupport.run(500);
        assertEquals("获取路径失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void distancesReadAsMetresOrKilometresCutToOneDecimal() {
        // Below 1000 metres the value stays in metres. From 1000 up it becomes kilometres: an
        // exact multiple drops the decimal (2000 gives 2), otherwise it is truncated to one
        // decimal, so 1050 gives 1.0 and 12999 gives 12.9, not 13.0.
        assertEquals("999米", NeigRouteMapActivity.getDistance(999));
        assertEquals("2公里", NeigRouteMapActivity.getDistance(2000));
        assertEquals("1.2公里", NeigRouteMapActivity.getDistance(1234));
        assertEquals("1.0公里", NeigRouteMapActivity.getDistance(1050));
        assertEquals("12.9公里", NeigRouteMapActivity.getDistance(12999));
    }
}
