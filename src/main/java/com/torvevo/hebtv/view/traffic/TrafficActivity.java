/*
 * Shows a map with the traffic layer turned on, centred on the device location. onCreate finds the
 * views and sets up the map at zoom 14, then asks MyApplication for a location; the first non-null
 * fix fills locData and the static mGeoPoint, stops the location client and draws a location
 * overlay there. The recentre button redraws that overlay at the saved fix without asking for a
 * new one. Tapping the overlay pins a popup with the fix's address above the point. The activity's
 * resume, pause, save and destroy calls are passed on to the map view.
 */
package com.torvevo.hebtv.view.traffic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.app.MyApplication;
import com.torvevo.hebtv.view.base.BaseActivity;
import com.torvevo.hebtv.widget.MyMapView;

import java.util.ArrayList;

public class TrafficActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Points to this activity; set at the start of initView.
	 */
	private TrafficActivity mContext;
	private ImageButton btn_back;
	private MapController mMapController = null;
	private MyMapView mMapView = null;
	private RelativeLayout progress;
	private ImageButton huifu;
	private TextView title;

	public LocationData locData = null;

	/**
	 * Static, so it outlives this activity; showMyLocation needs both this and locData before it
	 * draws.
	 */
	public static GeoPoint mGeoPoint;

	public ArrayList<OverlayItem> Items;
	/**
	 * Address text of the fix, shown in the popup when the overlay is tapped.
	 */
	private String address;
	public LocationOverlay locationOverlay = null;
	/**
	 * One popup view, inflated once and reattached on each tap.
	 */
	private View popUpView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traffic);
		initView();
	}

	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.activity_back_button:
			mContext.finish();
			break;
		case R.id.car_huifu:
			// Re-centres on the saved fix; does nothing until the first fix has arrived.
			showMyLocation();
			break;
		default:
			break;
		}

	}

	private void initView() {
		mContext = this;
		btn_back = (ImageButton) findViewById(R.id.activity_back_button);
		btn_back.setOnClickListener(this);
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		// Inflated without a parent; it joins the map only when the overlay is tapped.
		popUpView = getLayoutInflater().inflate(R.layout.stopcar_window, null);
		mMapView = (MyMapView) findViewById(R.id.activity_stopcar_bmapView);
		huifu = (ImageButton) findViewById(R.id.car_huifu);
		huifu.setOnClickListener(this);
		title = (TextView) findViewById(R.id.activity_title_text_view);
		title.setText("路况");
		// The map controller must exist before getLocation, because the location callback calls
		// showMyLocation, which uses it.
		initMapView();
		getLocation();
	}

	private void getLocation() {
		MyApplication.getInstance()
				.requestLocation(new BDLocationListener() {

					@Override
					public void onReceivePoi(BDLocation poiLocation) {
						
					}
					
					@Override
					public void onReceiveLocation(BDLocation location) {
						// Null fixes are skipped, and the client keeps running until a non-null
						// one comes.
						if (location != null) {
							address = location.getAddrStr();
							initLocation(location);
							// Stopping after the first usable fix means later movement does not
							// update the map.
							MyApplication.getInstance().stopLocationClient();
							showMyLocation();
						}
					}
				});
	}

	private void initLocation(BDLocation location) {
		locData = new LocationData();
		locData.latitude = location.getLatitude();
		locData.longitude = location.getLongitude();
		locData.accuracy = location.getRadius();
		locData.direction = location.getDerect();
		// GeoPoint takes microdegrees as ints: a latitude of 38.04 becomes 38040000.
		mGeoPoint = new GeoPoint((int) (locData.latitude * 1e6),
				(int) (locData.longitude * 1e6));
	}

	public void initMapView() {
		if (mMapView == null) {
			return;
		}
		if (mMapView.getOverlays() != null) {
			// Drops any overlays already on the map before setting it up.
			mMapView.getOverlays().clear();
		}

		mMapView.setBuiltInZoomControls(false);
		mMapView.setDoubleClickZooming(true);
		mMapController = mMapView.getController();
		mMapController.setZoom(14);
		mMapController.enableClick(true);

	}

	public void showMyLocation() {
		// Before the first fix there is nothing to draw, and the loading layout stays visible.
		if (locData == null || mGeoPoint == null) {
			return;
		}
		// The loading layout is hidden only once a fix exists.
		progress.setVisibility(View.GONE);
		// The overlay of an earlier call is replaced, not stacked.
		mMapView.getOverlays().remove(locationOverlay);
		locationOverlay = new LocationOverlay(mMapView);
		locationOverlay.enableCompass();
		locationOverlay.setData(locData);
		locationOverlay.disableCompass();
		mMapView.getOverlays().add(locationOverlay);
		mMapController.setCenter(mGeoPoint);
		// Turns on the map's live traffic layer.
		mMapView.setTraffic(true);
		mMapView.refresh();
	}

	@Override
	public void onDestroy() {
		// The map is destroyed before the activity's own teardown.
		if (mMapView != null) {
			mMapView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		if (mMapView != null) {
			mMapView.onSaveInstanceState(outState);
		}
	}

	public class LocationOverlay extends MyLocationOverlay {

		public LocationOverlay(MapView mapView) {
			super(mapView);
		}

		@Override
		protected boolean dispatchTap() {
			// Detaching the popup first keeps the same view from being added to the map a second
			// time on a repeat tap.
			if (popUpView != null) {
				mMapView.removeView(popUpView);
			}

			TextView txt_title = (TextView) popUpView
					.findViewById(R.id.stopcar_window_my_location);
			RelativeLayout txt_title2 = (RelativeLayout) popUpView
					.findViewById(R.id.stopcar_window_park_location);
			// The popup layout has two sections; only the my-location one is shown here.
			txt_title2.setVisibility(View.GONE);
			txt_title.setVisibility(View.VISIBLE);

			// An empty address leaves the popup's text as it was.
			if (!TextUtils.isEmpty(address)) {
				txt_title.setText(address);
			}

			// Anchors the popup's bottom centre at the fix, offset by -15 on the y axis.
			MapView.LayoutParams lp = new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
					mGeoPoint, 0, -15, MapView.LayoutParams.BOTTOM_CENTER);
			mMapView.addView(popUpView, lp);
			mMapView.getController().setCenter(mGeoPoint);
			// Shares the attached popup with MyMapView through its static pop field.
			MyMapView.pop = popUpView;
			mMapView.refresh();
			// Returning true marks the tap as handled.
			return true;
		}

	}
}
