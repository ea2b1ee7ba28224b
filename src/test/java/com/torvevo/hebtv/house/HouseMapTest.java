/*
 * Drives the projects' map. The test opens HouseMapAty the way the home screen's location button
 * does, with type 2 and a list of two projects. After the location fix and two zoom-out clicks, it
 * taps where one project is drawn and checks that the popup shows that project rather than the
 * other. It then follows the popup's go button into RouteHouseMapAty and waits for the distance
 * text. tap() turns a coordinate into screen pixels through MapView's non-public toPixels and
 * touches there.
 */
package com.torvevo.hebtv.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.house.HouseMapAty;
import com.torvevo.hebtv.view.house.RouteHouseMapAty;
import com.torvevo.hebtv.view.house.bean.House;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;

/** The projects' map: a marker's popup, and the driving route to it. */
@RunWith(RobolectricTestRunner.class)
public class HouseMapTest {
    @Before
    public void setUp() {
        StandInServer.start();
    }

    /**
     * Sets only the fields the map screen reads; every project gets the same price.
     */
    private static House house(String id, String title, int state, String address, double lat, double lng) {
        House h = new House();
        h.setId(id);
        h.setTitle(title);
        h.setPrice("7300");
        h.setState(state);
        h.setAddress(address);
        h.setLatitude(lat);
        h.setLongitude(lng);
        return h;
    }

    /** A finger tap on the map where a point is drawn. */
    private static void tap(MapView map, double lat, double lng) throws Exception {
        // getDeclaredMethod plus setAccessible reaches toPixels even though the test cannot call
        // it directly.
        Method toPixels = MapView.class.getDeclaredMethod("toPixels", GeoPoint.class);
        toPixels.setAccessible(true);
        // GeoPoint takes microdegrees: 31.8810 becomes 31881000, and the int cast truncates any
        // fraction.
        PointF p = (PointF) toPixels.invoke(map, new GeoPoint((int) (lat * 1e6), (int) (lng * 1e6)));
        long t = SystemClock.uptimeMillis();
        // Down and up share the same point ten pixels above the projected one, 50 ms apart, which
        // the map takes as a tap rather than a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 10, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 10, 0));
        // The 500 ms run lets the tap be handled and the popup be added before the caller reads
        // it.
        TestSupport.run(500);
    }

    @Test
    public void eachMarkerShowsItsOwnProjectAndRoutesToIt() throws Exception {
        ArrayList<House> houses = new ArrayList<>();
        // The two projects differ in title, state and address, so the popup's fields show which
        // marker was hit; state 3 appears as "销售状态:售完".
        houses.add(house("107", "梁丰公寓", 3, "杨舍镇梁丰路88号", 31.8810, 120.5490));
        houses.add(house("102", "港城国际", 1, "杨舍镇人民路66号", 31.8790, 120.5610));
        // as HouseHomePageActivity's location button starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseMapAty.class)
                .putExtra("type", 2).putExtra("houseList", houses);
        HouseMapAty map = Robolectric.buildActivity(HouseMapAty.class, intent).setup().get();
        TestSupport.run(500); // the location fix
        // tap() projects the coordinate after these clicks, so it uses the final zoom level.
        map.findViewById(R.id.mapview_btn_zoom_small).performClick();
        map.findViewById(R.id.mapview_btn_zoom_small).performClick();
        TestSupport.run(200);

        MapView mapView = map.findViewById(R.id.activity_stopcar_bmapView);
        tap(mapView, 31.8810, 120.5490);
        View pop = mapView.findViewById(R.id.stopcar_window_park_location);
        assertEquals("梁丰公寓", ((TextView) pop.findViewById(R.id.stopcar_window_txt_name)).getText().toString());
        assertEquals("销售状态:售完", ((TextView) pop.findViewById(R.id.stopcar_window_txt_parknum)).getText().toString());
        assertEquals("杨舍镇梁丰路88号", ((TextView) pop.findViewById(R.id.stopcar_window_txt_address)).getText().toString());

        pop.findViewById(R.id.stopcar_window_btn_go).performClick();
        Intent go = TestSupport.waitForStarted();
        assertEquals(RouteHouseMapAty.class.getName(), go.getComponent().getClassName());
        // The route screen receives the project id as "sid" and its longitude as "loy".
        assertEquals("107", go.getStringExtra("sid"));
        assertEquals(120.5490, go.getDoubleExtra("loy", 0), 1e-9);

        // The route activity is started from the go button's own intent, so it sees exactly the
        // extras checked above.
        RouteHouseMapAty route = (RouteHouseMapAty) TestSupport.launch(go);
        TextView distance = route.findViewById(R.id.activity_route_txt_distance);
        TestSupport.waitUntil("the route", () -> distance.getText().length() > 0);
        // The pattern accepts any distance of 1.x kilometres, so small changes in the computed
        // route do not fail the test; the message argument shows the actual text on failure.
        assertTrue(distance.getText().toString(), distance.getText().toString().matches("距离梁丰公寓约1\\.\\d公里"));
    }
}
