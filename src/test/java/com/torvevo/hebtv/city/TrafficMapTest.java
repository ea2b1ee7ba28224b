/*
 * Tests TrafficActivity with a GPS fix planted in the shadow LocationManager. The screen stores
 * the fix in MyApplication.alat and alng, turns on the map's traffic layer and adds one
 * MyLocationOverlay. A tap on the fix shows MyMapView's shared pop-up. setUp grants location
 * permission and sets the last known location before building the activity, then waits for the
 * loading layout to hide as the mark of the first fix. tap sends a down and up pair at one point
 * of the map view, then lets 400 ms pass for the overlays to react.
 */
package com.torvevo.hebtv.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Overlay;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.app.MyApplication;
import com.torvevo.hebtv.standin.StandInServer;
import com.torvevo.hebtv.view.traffic.TrafficActivity;
import com.torvevo.hebtv.widget.MyMapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The traffic map (channel type 15): the fix, the traffic layer, the address pop-up, "my location". */
@RunWith(RobolectricTestRunner.class)
public class TrafficMapTest {
    private TrafficActivity traffic;
    private MyMapView map;

    @Before
    public void setUp() {
        StandInServer.start();
        // the host's part: the device knows where it is
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(38.042307);
        fix.setLongitude(114.514976);
        fix.setAccuracy(30);
        fix.setTime(System.currentTimeMillis());
        // The provider is enabled and given its fix before the activity is built, so the fix is
        // already there when the screen asks for a location.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        traffic = Robolectric.buildActivity(TrafficActivity.class, new Intent(app, TrafficActivity.class)).setup().get();
        map = traffic.findViewById(R.id.activity_stopcar_bmapView);
        TestSupport.waitUntil("the first fix", () -> traffic.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
    }

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Same point, 50 ms later, so the pair reads as a tap and not a drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestSupport.run(400);
    }

    private int locationOverlays() {
        int n = 0;
        for (Overlay o : map.getOverlays()) {
            // Counts only MyLocationOverlay instances, ignoring the other layers.
            n += o instanceof MyLocationOverlay ? 1 : 0;
        }
        return n;
    }

    @Test
    public void mapShowsTrafficAtTheFixAndATapOnItShowsThePopup() {
        assertEquals("路况", ((TextView) traffic.findViewById(R.id.activity_title_text_view)).getText().toString());
        // A delta of 1e-6 allows for rounding in the stored coordinates.
        assertEquals(38.042307, MyApplication.alat, 1e-6);
        assertEquals(114.514976, MyApplication.alng, 1e-6);
        assertTrue(map.isTraffic());
        assertEquals(1, locationOverlays());

        // the fix is at the map's centre
        tap(map, map.getWidth() / 2f, map.getHeight() / 2f);
        // pop is a static field of MyMapView, so one pop-up view is shared by every map.
        View popup = MyMapView.pop;
        assertTrue(shown(popup));
        // no address is known for this fix, so the pop-up keeps its own words
        assertEquals("我的位置", ((TextView) popup.findViewById(R.id.stopcar_window_my_location)).getText().toString());
        assertEquals(View.GONE, popup.findViewById(R.id.stopcar_window_park_location).getVisibility());

        // a tap on the bare map closes it, a tap on the fix opens it again
        tap(map, 5, 5);
        assertFalse(shown(popup));
        tap(map, map.getWidth() / 2f, map.getHeight() / 2f);
        assertTrue(shown(popup));
    }

    private boolean shown(View popup) {
        // Shown means both attached to this map and visible; either check alone would miss a
        // detached or hidden pop-up.
        return popup.getParent() == map && popup.getVisibility() == View.VISIBLE;
    }

    @Test
    public void myLocationButtonKeepsOneLocationOverlay() {
        // Two presses of car_huifu must leave exactly one location overlay, not add one per press.
        traffic.findViewById(R.id.car_huifu).performClick();
        traffic.findViewById(R.id.car_huifu).performClick();
        assertEquals(1, locationOverlays());
    }
}
