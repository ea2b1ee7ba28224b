/*
 * Shows a driving route on a Baidu map from the device's last known position, read from
 * MyApplication.mLocation, to a housing destination whose coordinates, name, sales state, price
 * and address arrive as intent extras. onCreate reads the extras and views, configures the map,
 * then starts an MKSearch driving search. The answer comes back later in onGetDrivingRouteResult,
 * which replaces the overlays with the route plus start and destination markers and writes the
 * distance text. Tapping either marker reuses the one shared popUpView bubble, which
 * LocationOverlay and MapOverlay fill differently. Lifecycle callbacks are forwarded to the map
 * view and the search module.
 */
package com.torvevo.hebtv.view.house;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.torvevo.hebtv.utils.Constants;
import com.torvevo.hebtv.utils.Utils;
import com.torvevo.hebtv.view.base.BaseActivity;
import com.torvevo.hebtv.widget.MyMapView;

public class RouteHouseMapAty extends BaseActivity implements
		OnClickListener, MKSearchListener {

	private RouteHouseMapAty mContext;
	private MapController mMapController = null;
	private MyMapView mMapView = null;
	/**
	 * Filled by initLocation from the BDLocation and handed to the location overlay; stays null
	 * when no location was available.
	 */
	public LocationData locData = null;
	public LocationOverlay locationOverlay = null; // 定位图层
	private MKSearch mSearch = null; // 搜索模块
	private MKRoute route = null; // 驾车路线数据
	private ImageButton btn_back;
	private TextView tv_top_title,txt_lines;
	private String titleName = "";
	/**
	 * Destination coordinates from the "lay" and "loy" extras, turned into a GeoPoint through
	 * Utils.getParkPoint wherever needed; they stay 0.0 when the intent has no extras.
	 */
	private double latitude ,longitude;
	private String sID = "";
	private String state = "";
	private String price = "";
	private String addresss = "";
	private RelativeLayout progressBarLayout;
	// start node
	private MKPlanNode startNode;
	// end node
	private MKPlanNode endNode;
	// My location
	private BDLocation mLocation;
	/**
	 * The user's position in integer microdegrees; used as route start, initial map center and
	 * anchor for the my-location bubble.
	 */
	private GeoPoint mGeoPoint;
	private MyApplication app;
	/**
	 * One bubble shared by both overlays; each tap removes it from the map before adding it again,
	 * because a view can have only one parent.
	 */
	private View popUpView; // 气泡view
	private ViewHolder holder;
	
	private ImageButton btn_zoom_add,btn_zoom_small,btn_mylocation;//缩放按钮、定位按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_route_house_map_aty);
		// initView must run first: initMapView reads mContext, mMapView and the zoom buttons it
		// assigns, and initMapView in turn sets app, which mSearch.init below needs.
		initView(getIntent());
		initMapView();
		// 搜索模块初始化
		mSearch = new MKSearch();
		mSearch.init(app.mBMapManager, this);
		// get My location
		mLocation = MyApplication.mLocation;
		// Without a location no search is sent, so the loading panel is closed here; otherwise it
		// is closed when the driving result arrives.
		if (mLocation != null) {
			initLocation(mLocation);
			// show my locatin
			showMyLocation();
			// 设置搜索位置信息
			startNode = new MKPlanNode();
			// mGeoPoint was set by initLocation just above.
			startNode.pt = mGeoPoint;
			endNode = new MKPlanNode();
			endNode.pt = Utils.getParkPoint(latitude, longitude);
			// 驾车路线搜索
			mSearch.drivingSearch("张家港", startNode, "张家港", endNode);
		} else {
			closeLoading();
			showToast("获取路径失败");
		}
	}

	private void initView(Intent intent) {
		mContext = this;

		// Without extras the string fields keep their empty defaults and the coordinates stay 0.0.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			titleName = bundle.getString("title");
			state = bundle.getString("state");
			price = bundle.getString("price");
			latitude = bundle.getDouble("lay");
			longitude = bundle.getDouble("loy");
			sID = bundle.getString("sid");
			addresss = bundle.getString("address");

		}

		// title text
		tv_top_title = (TextView) findViewById(R.id.activity_title_text_view);
		tv_top_title.setVisibility(View.VISIBLE);
		tv_top_title.setText("路线");
		
		progressBarLayout = (RelativeLayout) findViewById(R.id.progressBarLayout);
		// back
		btn_back = (ImageButton) findViewById(R.id.activity_back_button);
		btn_back.setOnClickListener(this);
		// Inflated with no parent; it is attached later through mMapView.addView with
		// MapView.LayoutParams.
		popUpView = getLayoutInflater().inflate(R.layout.stopcar_window, null);
		mMapView = (MyMapView) findViewById(R.id.activity_route_bmapView);
		txt_lines = (TextView) findViewById(R.id.activity_route_txt_distance);
		
		
		btn_zoom_add = (ImageButton) findViewById(R.id.mapview_btn_zoom_add);
		btn_zoom_small = (ImageButton) findViewById(R.id.mapview_btn_zoom_small);
		btn_mylocation = (ImageButton) findViewById(R.id.mapview_btn_mylocation);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		case R.id.activity_back_button:
			mContext.finish();
			break;
		// The check uses the level read before setZoom, so the button is disabled on the click
		// that starts from level 19; any zoom-in re-enables the zoom-out button.
		case R.id.mapview_btn_zoom_add:
			float zoombig = mMapView.getZoomLevel();
			mMapController.setZoom(mMapView.getZoomLevel() + 1);
			if (zoombig == 19) {
				btn_zoom_add.setEnabled(false);
				showToast("当前已是最大级别");
			}
			if (!btn_zoom_small.isEnabled()) {
				btn_zoom_small.setEnabled(true);
			}
			break;
		// Mirror of zoom-in: a click starting from level 3 disables this button, and any zoom-out
		// re-enables zoom-in.
		case R.id.mapview_btn_zoom_small:
			float zoomsmall = mMapView.getZoomLevel();
			mMapController.setZoom(mMapView.getZoomLevel() - 1);
			if (zoomsmall == 3) {
				btn_zoom_small.setEnabled(false);
				showToast("当前已是最小级别");
			}
			if (!btn_zoom_add.isEnabled()) {
				btn_zoom_add.setEnabled(true);
			}
			break;
		case R.id.mapview_btn_mylocation:
			// Centers on the fixed Constants.CENTER_POINT, not on mGeoPoint, and resets the zoom
			// to 15.
			mMapController.setCenter(Constants.CENTER_POINT);
			mMapController.setZoom(15);
			break;
		}
	}

	/**
	 * 初始化地图
	 */
	private void initMapView() {
		app = (MyApplication) mContext.getApplication();
		// The map manager is created and initialised only when the application does not yet hold
		// one; later screens reuse app.mBMapManager.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY",
					new MyApplication.MyGeneralListener());
		}
		mMapView.setDoubleClickZooming(true);
		mMapController = mMapView.getController();
		mMapController.setZoom(15);
		mMapController.enableClick(true); // 启用点击
		mMapView.setBuiltInZoomControls(false); // 关闭内置缩放控件
		mMapController.setRotationGesturesEnabled(false); // 禁用旋转手势
		mMapController.setOverlookingGesturesEnabled(false); // 禁用俯视手势
		mMapView.setOnTouchListener(null);
		// The map starts with no overlays; showMyLocation and the route result add them.
		mMapView.getOverlays().clear();
		
		btn_zoom_add.setOnClickListener(this);
		btn_zoom_small.setOnClickListener(this);
		btn_mylocation.setOnClickListener(this);
	}

	private void initLocation(BDLocation mLocation) {
		locData = new LocationData();
		locData.latitude = mLocation.getLatitude();
		locData.longitude = mLocation.getLongitude();
		locData.accuracy = mLocation.getRadius();
		locData.direction = mLocation.getDerect();
		// GeoPoint takes integer microdegrees, e.g. latitude 31.875 becomes 31875000; the cast
		// drops anything finer than 1e-6 degree.
		mGeoPoint = new GeoPoint((int) (locData.latitude * 1e6),
				(int) (locData.longitude * 1e6));
		mMapController.setCenter(mGeoPoint);
	}

	/**
	 * show my location
	 */

	private void showMyLocation() {
		Drawable marker = getResources()
				.getDrawable(R.drawable.startpoint); // 得到需要标在地图上的资源
		locationOverlay = new LocationOverlay(marker, mMapView); // 创建我的位置覆盖层，用于管理定位数据
		locationOverlay.enableCompass(); // 启用指南针
		locationOverlay.setData(locData); // 设置定位数据
		locationOverlay.setMarker(marker);
		locationOverlay.disableCompass(); // 关闭指南针


		System.out.println("=========跳转======" + latitude + "============" + longitude);

		// The destination item carries titleName as its title and sID as its snippet.
		OverlayItem item2 = new OverlayItem(Utils.getParkPoint(latitude, longitude), titleName, sID); // 目的地，地图也标在上面
		Drawable marker2 = getResources().getDrawable(R.drawable.endpoint); // 得到需要标在地图上的资源

		MapOverlay mapOverlay = new MapOverlay(marker2, mMapView); // 创建目的地图层
		mapOverlay.addItem(item2);

		mMapView.getOverlays().add(mapOverlay);
		mMapView.getOverlays().add(locationOverlay);
	
		mMapView.refresh(); // 执行刷新
	}
	
	
	/**
	 * My-location layer; tapping it shows the bubble in its short form, with only the my-location
	 * text and the park details hidden.
	 */
	public class LocationOverlay extends MyLocationOverlay {

		private Drawable drawable;

		public LocationOverlay(Drawable drawable, MapView mapView) {
			super(mapView);
			this.drawable = drawable;
		}

		@Override
		protected boolean dispatchTap() {
			if (popUpView != null) { // 先清除popupview
				mMapView.removeView(popUpView);
			}
			TextView txt_title = (TextView) popUpView
					.findViewById(R.id.stopcar_window_my_location);
			RelativeLayout layout = (RelativeLayout) popUpView
					.findViewById(R.id.stopcar_window_park_location);
			layout.setVisibility(View.GONE);
			txt_title.setVisibility(View.VISIBLE);
			int x = 0;
			// With BOTTOM_CENTER alignment the bubble's bottom sits half a marker height above
			// mGeoPoint, e.g. 20 px up for a 40 px marker.
			int y = 0 - drawable.getIntrinsicHeight() / 2;
			MapView.LayoutParams lp = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
					MapView.LayoutParams.WRAP_CONTENT, mGeoPoint, x, y,
					MapView.LayoutParams.BOTTOM_CENTER);
			mMapView.addView(popUpView, lp);
			mMapView.getController().setCenter(mGeoPoint);
			// The shown bubble is also stored in the static MyMapView.pop field.
			MyMapView.pop = popUpView;
			mMapView.refresh();
			return true;
		}

	}

	/**
	 * MapOverlay
	 */
	class MapOverlay extends ItemizedOverlay<OverlayItem> {

		private MapView mapview;

		public MapOverlay(Drawable drawable, MapView mapview) {
			super(drawable, mapview);
			this.mapview = mapview;
		}
		

		@Override
		protected boolean onTap(int index) {
			OverlayItem item = getItem(index);
			if (popUpView != null) { // 先清除popupview
				mMapView.removeView(popUpView);
			}
			// The ViewHolder is cached in the view's tag, so the lookups below run only for the
			// first tap on this bubble.
			holder = (ViewHolder) popUpView.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.txt_title = (TextView) popUpView
						.findViewById(R.id.stopcar_window_my_location);
				holder.windowlayout = (LinearLayout) popUpView.findViewById(R.id.stopcar_window_linearLayout);
				holder.layout = (RelativeLayout) popUpView.findViewById(R.id.stopcar_window_park_location);
				holder.btn_go =  (ImageButton) popUpView.findViewById(R.id.stopcar_window_btn_go);
				popUpView.setTag(holder);
			}
					holder.windowlayout.setVisibility(View.VISIBLE);
					holder.txt_title.setVisibility(View.GONE);
					holder.btn_go.setVisibility(View.GONE);
					holder.layout.setVisibility(View.VISIBLE);

					// These four text views are looked up again on every tap and refilled from the
					// intent extras.
					holder.txt_name = (TextView) popUpView.findViewById( R.id.stopcar_window_txt_name);
					holder.txt_name.setText(titleName);

					holder.txt_num = (TextView) popUpView.findViewById(R.id.stopcar_window_txt_parknum);
					holder.txt_num.setText("销售状态:"+state);

					holder.txt_time = (TextView) popUpView.findViewById( R.id.stopcar_window_txt_time);
					holder.txt_time.setText("均价:"+price);

					holder.txt_addres = (TextView) popUpView.findViewById( R.id.stopcar_window_txt_address);
					holder.txt_addres.setText(addresss);

			int x = 0;
			// Offsets by the full marker height so the bubble sits above the end-point marker,
			// e.g. 48 px up for a 48 px marker.
			int y = 0 - item.getMarker().getCurrent().getIntrinsicHeight();
			GeoPoint point = item.getPoint();
			MapView.LayoutParams lp = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
					MapView.LayoutParams.WRAP_CONTENT, point, x, y,
					MapView.LayoutParams.BOTTOM_CENTER);
			mapview.addView(popUpView, lp);
			mapview.getController().setCenter(point);
			MyMapView.pop = popUpView;
			mMapView.refresh();
			// Returns the base class result so ItemizedOverlay's own tap handling still runs.
			return super.onTap(index);
		}

	}

	@Override
	public void onGetAddrResult(MKAddrInfo arg0, int arg1) {
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult drivingResult,
			int error) {
		// 关闭加载界面
		closeLoading();
		// 4: 起点地址不详
		if (error == 4) {
			showToast("驾车起点不详");
			return;
		}
		// Any other nonzero code or a null result ends with a toast, leaving the markers drawn in
		// onCreate on the map.
		if (error != 0 || drivingResult == null) {
			showToast("抱歉,百度地图无法提供您需要的驾车路线图");
			return;
		}

		// Only the first route of the first plan is drawn.
		route = drivingResult.getPlan(0).getRoute(0);
		// Clearing also removes the markers added in onCreate, so showMyLocation below adds new
		// marker overlays before the route overlay is added.
		mMapView.getOverlays().clear();
		RouteOverlay routeOverlay = new RouteOverlay(mContext, mMapView);
		routeOverlay.setData(route);
		txt_lines.setText("距离"+titleName+"约"+getDistance(route.getDistance()));
		showMyLocation();
		mMapView.getOverlays().add(routeOverlay);
		mMapView.refresh();
		// 移动到路线起点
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
	 /**
	  * Formats meters: below 1000 as meters, whole kilometers as an integer, otherwise kilometers
	  * with one decimal cut off, e.g. 850 gives "850米", 3000 gives "3公里", 2345 and 2399 both give
	  * "2.3公里".
	  */
	 public static String getDistance( int distance ){
		 String str = "";
		 if(distance < 1000){
			 str = distance+"米";
		 }else{
			 if(distance%1000 == 0){
				 distance = distance/1000;
				 str = distance+"公里";
			 }else{
				 // distance*1 and Math.round leave the int unchanged; dividing by 1000.0 gives
				 // kilometers as a double, e.g. 2345 becomes 2.345.
				 double d = Math.round(distance*1)/1000.0;
				 String  sequence = String.valueOf(d);
				 // Keeps one digit after the decimal point, truncating rather than rounding.
				 sequence = sequence.substring(0, sequence.indexOf(".") + 2);
				 str = sequence+"公里";
			 }
		 }
		 return str;
	 }
	/**
	 * Hides the progress layout and attaches the slide-out animation; used on both failure paths
	 * in onCreate and onGetDrivingRouteResult and on success.
	 */
	private void closeLoading() { 
		progressBarLayout.setVisibility(View.GONE);
		progressBarLayout.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.base_slide_left_out));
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
		mMapView.destroy();
		// mSearch is always created in onCreate, so it exists here.
		mSearch.destory();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map view stores its own state in the same bundle after the activity's state.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Caches the bubble's child views; filled and stored in the bubble's tag by MapOverlay.onTap.
	 */
	class ViewHolder {
		private TextView txt_title, txt_name, txt_num, txt_time, txt_addres;
		private LinearLayout windowlayout;
		private RelativeLayout layout;
		private ImageButton btn_go;
	}
}
