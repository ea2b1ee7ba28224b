/*
 * Shows housing projects as markers on a Baidu map, together with the user's own position.
 * onCreate calls findView, which finds the views, sets up the map in initMapView and then calls
 * getLocation. getLocation starts a location request and at once calls initView, which reads the
 * launch extras: type 1 places one project marker, and type 2 places one marker per House in a
 * serialized list. When a fix arrives, the user's overlay is added and the map recenters on
 * Constants.CENTER_POINT. Tapping a marker fills the one shared popUpView with that project's
 * details. Its go button then opens RouteHouseMapAty with the tapped project's fields, which
 * travel through infohouse and the load_* fields.
 */
package com.torvevo.hebtv.view.house;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.app.MyApplication;
import com.torvevo.hebtv.utils.Constants;
import com.torvevo.hebtv.utils.Utils;
import com.torvevo.hebtv.view.base.BaseActivity;
import com.torvevo.hebtv.view.house.bean.House;
import com.torvevo.hebtv.view.house.modle.MapHouseInfoModle;
import com.torvevo.hebtv.widget.MyMapView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线房展地图页面
 * */
public class HouseMapAty extends BaseActivity implements View.OnClickListener {

	/**
	 * Set from the location fix in getLocation's callback.
	 */
	private double lat = 0.0;
	private double lng = 0.0;

	/**
	 * Project shown in the popup. onTap overwrites it on every tap, and the go button's listener
	 * reads it when clicked, so it always holds the latest tapped marker's entry.
	 */
	MapHouseInfoModle infohouse;
	/** One entry per marker, in the order of the overlay's items. */
	private List<MapHouseInfoModle> infohouses = new ArrayList<MapHouseInfoModle>();
	/**
	 * Rebuilt by each bindingMarker method and handed to the overlay in a single addItem call.
	 */
	public ArrayList<OverlayItem> Items;
	private ImageButton btn_zoom_add, btn_zoom_small;
	private ImageButton btn_mylocation;
	private MapController mMapController = null;
	private MyMapView mMapView = null;// 百度地图

	/**
	 * The user's fix in integer microdegrees, set by initLocation. LocationOverlay.dispatchTap
	 * anchors its popup here, so it stays null until the first fix arrives.
	 */
	public static GeoPoint mGeoPoint;
	public static GeoPoint houseMGeoPoint;
	public LocationData locData = null;
	public LocationOverlay locationOverlay = null;

	private View popUpView;
	private BDLocation mLocation;
	private ViewHolder holder;
	private ProgressDialog dialog;// 提示框

	private ImageButton button_back;
	private ImageButton top_select_btn;

	private ImageButton btn_zoom_search;
	/**
	 * 1 means a single project passed through its own extras, 2 means a serialized House list.
	 * Read in initView and again by the my-location button.
	 */
	private int type;

	private String xml_areas = "";
	private double latitude;
	private double longitude;

	private String title = "";
	private String id = "";

	/**
	 * Copied from the tapped marker in onTap and sent as extras by the go button.
	 */
	String load_name = "";
	String load_price = "";
	String load_state = "";
	String load_id = "";

	private RelativeLayout progressBarLayout;

	int xml_price_start;
	int xml_price_end;

	private List<House> houseList;
	private TextView tv_map_title;
	private Button btn_search;

	/**
	 * Set first thing in findView. initMapView uses it, so findView must run before any map setup.
	 */
	private HouseMapAty mContext;
	public static final String EXTRA_HOUSE = "house";
	private House house;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hous_map_aty);

		findView();
	}

	/**
	 * Order matters here: mContext and every view must be assigned before initMapView wires the
	 * zoom buttons, and before getLocation binds markers. For type 1, initView dereferences the
	 * House read on the next lines, so that launch mode needs EXTRA_HOUSE.
	 */
	private void findView() {
		mContext = this;
		tv_map_title = (TextView) findViewById(R.id.activity_title_text_view);
		tv_map_title.setVisibility(View.VISIBLE);
		tv_map_title.setText("在线房展");
		button_back = (ImageButton) findViewById(R.id.activity_back_button);
		button_back.setOnClickListener(this);
		house = (House) getIntent().getSerializableExtra(EXTRA_HOUSE);
		top_select_btn = (ImageButton) findViewById(R.id.main_search_button);
		top_select_btn.setVisibility(View.VISIBLE);
		top_select_btn.setOnClickListener(this);
		progressBarLayout = (RelativeLayout) findViewById(R.id.progressBarLayout);
		// Inflated once with no parent. Both overlays reuse this single view, removing it before
		// re-adding it, so only one popup is ever attached.
		popUpView = getLayoutInflater().inflate(R.layout.stopcar_window, null);

		mMapView = (MyMapView) findViewById(R.id.activity_stopcar_bmapView);

		btn_zoom_add = (ImageButton) findViewById(R.id.mapview_btn_zoom_add);
		btn_zoom_small = (ImageButton) findViewById(R.id.mapview_btn_zoom_small);
		btn_mylocation = (ImageButton) findViewById(R.id.mapview_btn_mylocation);
		btn_zoom_search = (ImageButton) findViewById(R.id.mapview_btn_zoom_search);
		btn_zoom_search.setVisibility(View.GONE);

		initMapView();
		getLocation();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.activity_back_button:
			this.finish();
			break;

		case R.id.main_search_button:
			Intent intent = new Intent(mContext, HouseSelectAty.class);
			startActivity(intent);
			break;

		case R.id.mapview_btn_mylocation:
			// Recenters by launch mode: type 1 on the single project's coordinates, type 2 on
			// Constants.CENTER_POINT. Without extras, only the zoom resets to 15.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				type = extras.getInt("type");
				if (type == 1) {
					double latitude = extras.getDouble("latitude");
					double longitude = extras.getDouble("longitude");
					GeoPoint CENTER_POINT_ONE = Utils.getParkPoint(latitude, longitude);
					mMapController.setCenter(CENTER_POINT_ONE);
				} else if (type == 2) {
					mMapController.setCenter(Constants.CENTER_POINT);
				}
			}
			mMapController.setZoom(15f);
			break;

		case R.id.mapview_btn_zoom_add:
			// Reads the level before zooming in. If it was already 19, the button is disabled and
			// a toast shown. Example: at 18 the map goes to 19 and the button stays on; the next
			// tap reads 19 and disables it. Zooming in always re-enables zoom-out.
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

		case R.id.mapview_btn_zoom_small:
			// Mirror of zoom-in: reading level 3 before the step disables zoom-out, and any
			// zoom-out re-enables zoom-in.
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
		}
	}

	private void initView() {

		// Type 1 takes id, title and coordinates from extras, but price, state and address from
		// the House field. State codes 1, 2 and 3 map to on sale, not yet on sale and sold out.
		// Any other code leaves the label empty. In both modes the progress layout is hidden
		// before markers are bound.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			type = extras.getInt("type");

			if (type == 1) {
				id = extras.getString("id");
				title = extras.getString("title");
				latitude = extras.getDouble("latitude");
				longitude = extras.getDouble("longitude");
				String str_price = house.getPrice();
				String tv_state = "";
				if(house.getState() == 1) {
					tv_state = "在售";
				}else if(house.getState() == 2) {
					tv_state = "未售";
				}else if(house.getState() == 3) {
					tv_state = "售完";
				}
				String tv_address = house.getAddress();
				progressBarLayout.setVisibility(View.GONE);
				progressBarLayout.setAnimation(AnimationUtils.loadAnimation(
						mContext, R.anim.base_slide_left_out));
				bindingMarkerToMapS(latitude, longitude, title, str_price, tv_state, id, tv_address);
			} else if (type == 2) {

				houseList = (List<House>) getIntent().getSerializableExtra(
						"houseList");
				progressBarLayout.setVisibility(View.GONE);
				progressBarLayout.setAnimation(AnimationUtils.loadAnimation(
						mContext, R.anim.base_slide_left_out));
				bindingMarkerToMap(houseList);
			}
		}
	}

	private void getLocation() {
		// Cancelable so the user can close it if no fix arrives.
		dialog = ProgressDialog.show(this, "", "正在获取信息...");
		dialog.setCancelable(true);
		MyApplication.getInstance().requestLocation(new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation poi) {
			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				// Dismissed on every callback, even a null location. Only a non-null fix updates
				// position and overlays.
				dialog.dismiss();
				if (location != null) {
					// 得到定位的信息
					mLocation = location;
					lat = location.getLatitude();
					lng = location.getLongitude();
					// 初始化我的位置
					initLocation(location);
					MyApplication.getInstance().stopLocationClient();
					showMyLocation();
					// Overrides the center on the user that initLocation just set.
					mMapController.setCenter(Constants.CENTER_POINT);
				}
			}

		});
		// Runs right after the request is issued, without waiting for the fix, so the markers are
		// bound first. When the fix later arrives, showMyLocation adds a location overlay on top
		// of the existing ones.
		initView();
	}

	/**
	 * 初始化我的位置
	 * */
	private void initLocation(BDLocation location) {
		locData = new LocationData();
		locData.latitude = location.getLatitude();
		locData.longitude = location.getLongitude();
		locData.accuracy = location.getRadius();
		locData.direction = location.getDerect();
		// GeoPoint takes degrees times one million as int, e.g. 38.04 becomes 38040000.
		mGeoPoint = new GeoPoint((int) (locData.latitude * 1e6),
				(int) (locData.longitude * 1e6));
		mMapController.setCenter(mGeoPoint);
	}

	/**
	 * 初始化MapView
	 * */
	public void initMapView() {
		// The BMapManager is created and initialized once and kept on MyApplication. Later
		// openings of this page reuse it.
		MyApplication app = (MyApplication) mContext.getApplication();
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(mContext);
			/**
			 * 初始化BMapManager。初始化 BaiduMapSDK
			 * 之前你需要使用正确的API key。方法：BMapManager.init(String mapApiKey,
			 * MKGeneralListener listener
			 * )，第一个参数表示请求APIKey；第二个参数是MKGeneralListener，用以返回处理结果。
			 */
			app.mBMapManager.init("YOUR_BAIDU_MAP_API_KEY",
					new MyApplication.MyGeneralListener());
		}
		mMapView.setDoubleClickZooming(true);
		mMapController = mMapView.getController();
		mMapController.setZoom(15);
		mMapController.enableClick(true);

		mMapView.setBuiltInZoomControls(false);
		// 禁用旋转手势
		mMapController.setRotationGesturesEnabled(false);
		// 禁用俯视图
		mMapController.setOverlookingGesturesEnabled(false);
		mMapView.setOnTouchListener(null);

		// Starts with no overlays. The bindingMarker methods clear the list again before adding
		// theirs.
		mMapView.getOverlays().clear();
		btn_zoom_add.setOnClickListener(this);
		btn_zoom_small.setOnClickListener(this);
		btn_mylocation.setOnClickListener(this);
	}

	/**
	 * 我在哪，显示点
	 * */
	public void showMyLocation() {
		// Builds a new overlay on each call. The bindingMarker methods clear the overlays first
		// and then call this, so the location overlay is added before the house overlay.
		Drawable marker = getResources().getDrawable(R.drawable.person_mark);// 得到需要标在地图上的资源
		// 添加定位图层
		locationOverlay = new LocationOverlay(marker, mMapView);
		locationOverlay.enableCompass();
		locationOverlay.setData(locData);
		locationOverlay.setMarker(marker);
		locationOverlay.disableCompass();
		mMapView.getOverlays().add(locationOverlay);
		mMapView.refresh();
	}

	/**
	 * Tapping the user's own marker shows the shared popup in "my location" mode instead of
	 * project mode.
	 */
	public class LocationOverlay extends MyLocationOverlay {

		private Drawable drawable;

		public LocationOverlay(Drawable drawable, MapView mapView) {
			super(mapView);
			this.drawable = drawable;
		}

		// 处理当前点击事件
		protected boolean dispatchTap() {

			if (popUpView != null) {
				mMapView.removeView(popUpView);
			}

			TextView txt_title = (TextView) popUpView
					.findViewById(R.id.stopcar_window_my_location);
			RelativeLayout layout = (RelativeLayout) popUpView
					.findViewById(R.id.stopcar_window_park_location);

			layout.setVisibility(View.GONE);
			txt_title.setVisibility(View.VISIBLE);

			// Negative y offset of half the person marker's height, with BOTTOM_CENTER. Example: a
			// 40 px drawable gives -20, lifting the popup 20 px above the point.
			int px = 0 - drawable.getIntrinsicHeight() / 2;
			MapView.LayoutParams lp = new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
					mGeoPoint, 0, px, MapView.LayoutParams.BOTTOM_CENTER);

			mMapView.addView(popUpView, lp);
			mMapView.getController().setCenter(mGeoPoint);
			// Both overlays store the popup they attach in the static MyMapView.pop.
			MyMapView.pop = popUpView;
			mMapView.refresh();

			return true;
		}

	}

	/**
	 * 利用经纬度取点
	 * */
	private void bindingMarkerToMapS(double latitude, double longitude, String title,
			String price, String tv_state, String sid, String tv_address) {
		// Places one marker. The price is stored as the item's snippet, which onTap reads back as
		// the price.
		mMapView.getOverlays().clear();
		showMyLocation();
		Items = new ArrayList<OverlayItem>();
		Drawable marker = getResources().getDrawable(R.drawable.house_mark);// 得到需要标在地图上的资源
		MapOverlay overlay = new MapOverlay(marker, mMapView);
		GeoPoint point = Utils.getParkPoint(latitude, longitude);
		// Title and price live on the OverlayItem. State, address, coordinates and id live in the
		// matching infohouses entry.
		OverlayItem overlayitem = new OverlayItem(point, title, price);

		infohouse = new MapHouseInfoModle();

		infohouse.setState(tv_state);
		infohouse.setPrice(price);
		infohouse.setLay(latitude);
		infohouse.setLoy(longitude);
		infohouse.setSid(sid);
		infohouse.setAddress(tv_address);
		infohouses.add(infohouse);

		Items.add(overlayitem);

		overlay.addItem(Items);
		mMapView.getOverlays().add(overlay);
		mMapView.refresh();
	}

	/**
	 * 为地图绑定标注
	 * 
	 * @param houseList
	 */

	private void bindingMarkerToMap(List<House> houseList) {
		mMapView.getOverlays().clear();
		showMyLocation();
		// An empty or null list returns after clearing the map and adding the location overlay, so
		// only the user's position shows.
		if (houseList == null || houseList.size() <= 0) {
			return;
		}

		Items = new ArrayList<OverlayItem>();
		Drawable marker = getResources().getDrawable(R.drawable.house_mark);// 得到需要标在地图上的资源
		MapOverlay overlay = new MapOverlay(marker, mMapView);

		// Each house's OverlayItem and info entry are appended in the same iteration. onTap looks
		// them up by the same index.
		for (int i = 0; i < houseList.size(); i++) {
			House house = houseList.get(i);
			GeoPoint point = Utils.getParkPoint(house.getLatitude(),
					house.getLongitude());
			// 用OverlayItem存储每一个标注的相关信息，包括名称、价格等
			OverlayItem overlayitem = new OverlayItem(point, house.getTitle(),
					house.getPrice());

			infohouse = new MapHouseInfoModle();
			String tv_state = "";
			if(house.getState() == 1) {
				tv_state = "在售";
			}else if(house.getState() == 2) {
				tv_state = "未售";
			}else if(house.getState() == 3) {
				tv_state = "售完";
			}
			infohouse.setState(tv_state);
			infohouse.setPrice(house.getPrice());
			infohouse.setLay(house.getLatitude());
			infohouse.setLoy(house.getLongitude());
			infohouse.setSid(house.getId());
			infohouse.setAddress(house.getAddress());
			infohouses.add(infohouse);

			Items.add(overlayitem);
		}
		overlay.addItem(Items);
		mMapView.getOverlays().add(overlay);
		mMapView.refresh();

	}

	/**
	 * Project markers. A tap opens the detail popup and feeds the go button.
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
			// The tapped marker's own project, which the go button below also routes to.
			infohouse = infohouses.get(index);
			String name = item.getTitle();
			load_name = name;

			String state = infohouse.getState();
			load_state = state;
			String price = item.getSnippet();
			load_price = price;
			String addresss = infohouse.getAddress();

			if (popUpView != null) {
				mMapView.removeView(popUpView);
			}

			// The ViewHolder is cached as the popup's tag: the first tap looks up the child views,
			// and later taps reuse them. The name, state and price views are looked up again on
			// every tap, below.
			holder = (ViewHolder) popUpView.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.txt_title = (TextView) popUpView
						.findViewById(R.id.stopcar_window_my_location);
				holder.windowlayout = (LinearLayout) popUpView
						.findViewById(R.id.stopcar_window_linearLayout);
				holder.progressBar = (ProgressBar) popUpView
						.findViewById(R.id.stopcar_window_progressbar);
				holder.layout = (RelativeLayout) popUpView
						.findViewById(R.id.stopcar_window_park_location);
				holder.btn_go = (ImageButton) popUpView
						.findViewById(R.id.stopcar_window_btn_go);
				holder.txt_addres = (TextView) popUpView
						.findViewById(R.id.stopcar_window_txt_address);

				popUpView.setTag(holder);
			}

			// Switches the popup to project mode, the reverse of what dispatchTap does.
			holder.txt_title.setVisibility(View.GONE);
			holder.layout.setVisibility(View.VISIBLE);
			// The listener is replaced on every tap. Before any location fix it only shows a
			// toast. Otherwise it passes title, price and state from the load_* fields, and
			// coordinates, id and address from infohouse.
			holder.btn_go.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mLocation == null) {
						showToast("正在获取您的位置....");
						return;
					}
					Intent intent = new Intent(mContext,
							RouteHouseMapAty.class);
					intent.putExtra("title", load_name);
					intent.putExtra("price", load_price);
					intent.putExtra("state", load_state);
					intent.putExtra("lay", infohouse.getLay());
					intent.putExtra("loy", infohouse.getLoy());
					intent.putExtra("sid", infohouse.getSid());
					intent.putExtra("address", infohouse.getAddress());
					System.out.println(infohouse.getLay() + "====" + infohouse.getLoy() + "=========跳转到路径规划页面======");
					startActivity(intent);

				}
			});

			holder.txt_name = (TextView) popUpView
					.findViewById(R.id.stopcar_window_txt_name);
			holder.txt_addres = (TextView) popUpView
					.findViewById(R.id.stopcar_window_txt_address);
			holder.txt_num = (TextView) popUpView
					.findViewById(R.id.stopcar_window_txt_parknum);
			holder.txt_time = (TextView) popUpView
					.findViewById(R.id.stopcar_window_txt_time);

			// Negative full marker height, so the popup sits above the marker's top. Example: a 48
			// px marker gives -48, while the user's marker uses half its height.
			int px = 0 - item.getMarker().getIntrinsicHeight();
			GeoPoint point = item.getPoint();

			MapView.LayoutParams lp = new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
					point, 0, px, MapView.LayoutParams.BOTTOM_CENTER);

			mapview.addView(popUpView, lp);
			mapview.getController().setCenter(point);
			MyMapView.pop = popUpView;
			mMapView.refresh();

			// Fills the texts after the popup is attached and centered.
			loadParkOneInfo(name, state, price, addresss);

			return super.onTap(index);
		}

		/**
		 * 加载数据
		 * */
		private void loadParkOneInfo(String name, String state, String price,
				String addresss) {

			// A null or empty price shows the no-quote text with no unit. Otherwise the price gets
			// the per-square-metre unit, e.g. "8500" becomes "均价:8500元/平方米".
			holder.txt_name.setText(name);
			holder.txt_num.setText("销售状态:" + state);
			String pricePrefix = "均价:";
			String priceUnit = "";
			if (price == null || price.equals("")) {
				holder.txt_time.setText(pricePrefix + "暂无报价" + priceUnit);
			} else {
				priceUnit = "元/平方米";
				holder.txt_time.setText(pricePrefix + price + priceUnit);
			}
			holder.txt_addres.setText(addresss);
			holder.windowlayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Child views of popUpView, cached as its tag by onTap.
	 */
	class ViewHolder {
		private TextView txt_name;
		private TextView txt_title;
		private TextView txt_addres;
		private TextView txt_time;
		private TextView txt_num;
		private ImageButton btn_go;
		private LinearLayout windowlayout;
		private RelativeLayout layout;
		private ProgressBar progressBar;
	}

	/**
	 * Forwards each lifecycle step to the map view. Here the map is destroyed before the
	 * activity's own teardown.
	 */
	@Override
	public void onDestroy() {
		if (mMapView != null)
			mMapView.destroy();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mMapView != null)
			mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mMapView != null)
			mMapView.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mMapView != null)
			mMapView.onSaveInstanceState(outState);
	}
}
