/*
 * Shows a driving route on a Baidu map from the location stored in MyApplication to a destination
 * passed in the launching Intent: a car park when the extra "flag" is 0, a bike point when it is
 * 1. onCreate runs initView, initMapView and initRoute in that order, because map setup needs the
 * context set in initView and route setup needs the application and map controller set in
 * initMapView. initRoute marks both ends and starts a driving search. onGetDrivingRouteResult
 * later redraws the markers with the route line and writes the distance text.
 */
package com.torvevo.hebtv.view.neighborhood;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.app.MyApplication;
import com.torvevo.hebtv.bean.BikePoint;
import com.torvevo.hebtv.bean.CarParkIng;
import com.torvevo.hebtv.utils.Utils;
import com.torvevo.hebtv.view.base.BaseActivity;
import com.torvevo.hebtv.widget.MyMapView;

public class NeigRouteMapActivity extends BaseActivity implements View.OnClickListener, MKSearchListener {

    private NeigRouteMapActivity mContext;
    private MyApplication app;

    private View popUpView;

    private MapController mMapController = null;
    private MyMapView mMapView = null;
    public LocationData locData = null;
    public LocationOverlay locationOverlay = null;
    private BDLocation mLocation;
    private TextView txt_lines;

    private CarParkIng parkIng;
    private MKSearch mSearch = null;
    private MKRoute route = null;
    private ImageButton btn_back;
    private TextView title;
    private MKPlanNode startNode;
    private MKPlanNode endNode;
    private GeoPoint mGeoPoint;
    /**
     * 0 means the destination is parkIng and 1 means bikePoint; any other value leaves the route
     * end point and the end marker item unset.
     */
    private int flag;
    private BikePoint bikePoint;
    private RelativeLayout progressBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routemap);

        initView(getIntent());
        initMapView();
        initRoute();
    }

    /**
     * Needs app and mMapController from initMapView. Without a stored location no search starts,
     * so onGetDrivingRouteResult never runs, and the loading layout is hidden here instead.
     */
    private void initRoute() {

        mSearch = new MKSearch();
        mSearch.init(app.mBMapManager, this);

        mLocation = MyApplication.mLocation;
        if (mLocation != null) {

            initLocation(mLocation);
            showMyLocation();
            startNode = new MKPlanNode();
            // mGeoPoint was just filled in by initLocation, so the route starts at the user's
            // position.
            startNode.pt = mGeoPoint;
            endNode = new MKPlanNode();
            System.out.println("===========flag"+flag);
            if (flag == 0) {
                endNode.pt = Utils.getParkPoint(parkIng.getParkLat(), parkIng.getParkLng());
            } else if (flag == 1) {
                endNode.pt = Utils.getParkPoint(bikePoint.getLatitude(),bikePoint.getLongitude());
            }
            // Both ends are searched within the same fixed city name; the result comes back later
            // through onGetDrivingRouteResult.
            mSearch.drivingSearch("张家港", startNode, "张家港", endNode);

        } else {
            closeLoading();
            showToast("获取路径失败");
        }

    }

    private void initView(Intent data) {
        mContext = this;

        progressBarLayout = (RelativeLayout) findViewById(R.id.progressBarLayout);
        btn_back = (ImageButton) findViewById(R.id.activity_back_button);
        btn_back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.activity_title_text_view);
         // Defaults to 0, so an Intent without this extra is treated as a car park.
         flag= data.getIntExtra("flag", 0);

        // The matching extra must be present: initRoute, showMyLocation and the route callback all
        // read this object without a null check.
        if(flag ==0) {
            parkIng = (CarParkIng) data.getSerializableExtra("PARKING");
            if (parkIng != null) {
                title.setText(parkIng.getParkName());
            }
        }else if(flag==1){
            bikePoint= (BikePoint) data.getSerializableExtra("lastClickPoint");
            if(bikePoint != null){
                title.setText(bikePoint.getName());
            }
        }

        mMapView = (MyMapView) findViewById(R.id.activity_route_bmapView);
        txt_lines = (TextView) findViewById(R.id.activity_route_txt_distance);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            case R.id.activity_back_button:
                mContext.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Creates the shared BMapManager only once and stores it on the application so later screens
     * reuse it; clearing the overlays leaves showMyLocation an empty map.
     */
    public void initMapView() {
        app = (MyApplication) mContext.getApplication();
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(getApplicationContext());
            app.mBMapManager.init("YOUR_BAIDU_MAP_KEY", new MyApplication.MyGeneralListener());
        }
        mMapView.setDoubleClickZooming(true);

        mMapController = mMapView.getController();
        mMapController.setZoom(13);
        mMapController.enableClick(true);
        mMapView.setBuiltInZoomControls(false);// 不显示放大缩放，用手势缩放
        if (mMapView.getOverlays() != null) {
            mMapView.getOverlays().clear();
        }

    }

    private void initLocation(BDLocation location) {

        locData = new LocationData();
        locData.latitude = location.getLatitude();
        locData.longitude = location.getLongitude();
        locData.accuracy = location.getRadius();
        locData.direction = location.getDerect();
        // GeoPoint takes integer micro-degrees, so each coordinate is multiplied by one million
        // and truncated; for example, latitude 31.123456 becomes 31123456.
        mGeoPoint = new GeoPoint((int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6));
        mMapController.setCenter(mGeoPoint);
    }

    /**
     * 显示我的位置
     */
    public void showMyLocation() {
        MapOverlay mOverlay2 = null;
        Drawable drawable0 = this.getResources().getDrawable(R.drawable.startpoint);
        // Uses the start-point drawable for the user's position; setData reads locData, so
        // initLocation must run before this method.
        locationOverlay = new LocationOverlay(drawable0, mMapView);
        locationOverlay.enableCompass();
        locationOverlay.setData(locData);
        locationOverlay.setMarker(drawable0);
        locationOverlay.disableCompass();

        OverlayItem busItem = null;
        // flag picks which destination supplies the point, title and snippet for the single
        // end-marker item.
        if (flag == 0) {
            busItem = new OverlayItem(Utils.getParkPoint(parkIng.getParkLat(),
                    parkIng.getParkLng()), parkIng.getParkName(), parkIng.getParkId());
        } else if (flag == 1) {
            busItem = new OverlayItem(Utils.getParkPoint(bikePoint.getLatitude(),
                    bikePoint.getLongitude()), bikePoint.getName(), bikePoint.getNumber());
        }

        Drawable drawable2 = this.getResources().getDrawable(R.drawable.endpoint);
        mOverlay2 = new MapOverlay(drawable2, mMapView);
        mOverlay2.addItem(busItem);

        // Overlays are appended, not replaced, so a caller that redraws must clear the list first,
        // as the route callback does.
        mMapView.getOverlays().add(mOverlay2);

        mMapView.getOverlays().add(locationOverlay);
        mMapView.refresh();

    }

    class MapOverlay extends ItemizedOverlay<OverlayItem> {
        private MapView mapview;

        public MapOverlay(Drawable drawable, MapView mapview) {
            super(drawable, mapview);
            this.mapview = mapview;
        }

        /**
         * Removes an attached popup view before the default tap handling.
         */
        @Override
        protected boolean onTap(int index) {
            getItem(index);
            if (popUpView != null) {
                mMapView.removeView(popUpView);
            }
            return super.onTap(index);
        }

    }

    /**
     * Formats meters: below 1000 as meters, exact kilometers as a whole number, otherwise
     * kilometers cut to one decimal without rounding. For example, 850 gives "850米", 3000 gives
     * "3公里", 1550 becomes 1.55 and then "1.5公里", and 2999 gives "2.9公里".
     */
    public static String getDistance(int Distance) {
        String distancesum;
        if (Distance < 1000) {
            distancesum = Distance + "米";
        } else {
            if (Distance % 1000 == 0) {
                distancesum = Distance / 1000 + "公里";
            } else {
                double temp = Distance * 1;
                temp = Math.round(temp) / 1000.0;
                String temps = String.valueOf(temp);
                distancesum = temps.substring(0, temps.indexOf(".") + 2) + "公里";
            }
        }
        return distancesum;
    }

    public class LocationOverlay extends MyLocationOverlay {
        private Drawable drawable;

        public LocationOverlay(Drawable drawable2, MapView mapView) {

            super(mapView);
            drawable = drawable2;
        }

        @Override
        protected boolean dispatchTap() {
            if (popUpView != null) {
                mMapView.removeView(popUpView);
            }
            mMapView.refresh();
            return true;
        }

    }

    /**
     * 关闭“获取数据”的弹出框
     */
    private void closeLoading() {
        progressBarLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // mSearch is always created in initRoute, so it exists here; the map view and the search
        // are released before the superclass teardown.
        mMapView.destroy();
        mSearch.destory();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view store its own state in the same bundle the activity saves.
        mMapView.onSaveInstanceState(outState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mMapView.onRestoreInstanceState(savedInstanceState);

    }

    /**
     * Only driving-route results are used; this callback and the other empty ones exist because
     * MKSearchListener requires them.
     */
    @Override
    public void onGetAddrResult(MKAddrInfo arg0, int arg1) {
    }

    @Override
    public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
    }

    @Override
    public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
        // Hidden first, so the loading layout goes away on every outcome, errors included.
        closeLoading();
        if (error == 4) {// 起终点地址不明确
            showToast("驾车起点不详");
            return;
        }
        if (error != 0 || res == null) {
            showToast("抱歉,百度地图无法提供您需要的驾车路线图");
            return;
        }
        // Uses only the first route of the first plan.
        route = res.getPlan(0).getRoute(0);
        // Clearing also removes the markers drawn in initRoute, so showMyLocation below adds them
        // again before the route line is added after them.
        mMapView.getOverlays().clear();
        // 添加折线覆盖物
        RouteOverlay routeOverlay = new RouteOverlay(this, mMapView);
        routeOverlay.setData(route);
        // Any flag other than 0 is labelled with bikePoint, while initRoute handles only 1.
        if (flag == 0) {
            txt_lines.setText("距离" + parkIng.getParkName() + "约"
                    + getDistance(route.getDistance()));
        } else {
            txt_lines.setText("距离" + bikePoint.getName() + "约"
                    + getDistance(route.getDistance()));
        }
        showMyLocation();
        mMapView.getOverlays().add(routeOverlay);
        mMapView.refresh();
        // Pans the map to the route's start point.
        mMapController.animateTo(route.getStart());
    }

    @Override
    public void onGetPoiDetailSearchResult(int arg0, int arg1) {
    }

    @Override
    public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
    }

    @Override
    public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {
    }

    @Override
    public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
    }

    @Override
    public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
    }

    @Override
    public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
    }

}
