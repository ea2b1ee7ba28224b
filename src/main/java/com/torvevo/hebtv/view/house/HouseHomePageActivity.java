/*
 * Shows a house listing screen with a rotating advert pager, area and price dropdown filters and a
 * paged pull-to-refresh list that opens a detail screen or a map. Three AsyncTasks feed it: one
 * loads the adverts, one loads the filter choices from an XML document, and HouseListTask loads
 * each page of houses using the shared param plus the current area string and price range. Any
 * filter change goes back to page 1 and replaces the list, while a footer pull moves to the next
 * page and appends to it. Starting a list load cancels the one in flight. A Timer turns the advert
 * pages until onDestroy stops it.
 */
package com.torvevo.hebtv.view.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.handle.DetailHandler;
import com.torvevo.hebtv.utils.HttpUtils;
import com.torvevo.hebtv.utils.ImageLoader;
import com.torvevo.hebtv.utils.SAXParserUtils;
import com.torvevo.hebtv.utils.TaskResult;
import com.torvevo.hebtv.utils.WebServiceUtils;
import com.torvevo.hebtv.view.house.adapter.HouseAdapter;
import com.torvevo.hebtv.view.house.adapter.HouseSelectListAreasAdpter;
import com.torvevo.hebtv.view.house.adapter.HouseSelectListPriceRangeAdapter;
import com.torvevo.hebtv.view.house.adapter.ImageAdapter;
import com.torvevo.hebtv.view.house.bean.Advertisement;
import com.torvevo.hebtv.view.house.bean.House;
import com.torvevo.hebtv.view.house.bean.HouseListRequestParameter;
import com.torvevo.hebtv.view.house.modle.HousesSetModel;
import com.torvevo.hebtv.view.house.modle.PricerangeModle;
import com.torvevo.hebtv.view.house.modle.PullParseServiceHouse;
import com.torvevo.hebtv.view.house.widget.HousePullToRefreshView;
import com.torvevo.hebtv.view.house.xml.AdvertisementHandler;
import com.torvevo.hebtv.view.house.xml.HouseHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 房展Activity 首页 当搜索框被点击时触发进入 HouseSelectAty中
 */

public class HouseHomePageActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnTouchListener, View.OnClickListener {
	public static final String TAG = "HouseHomePageActivity";
	private ImageButton back_btn, location_btn, search_btn;

	// 图集及页标
	private ViewPager advertisement_viewPager;
	private List<Advertisement> advertisementList;
	private List<ImageView> imageList;
	private TextView tv_house_title;
	private Intent mIntent;
	private Context mComtext;

	private RelativeLayout rl_address_select, rl_price_select;
	/**
	 * Tracks whether the area dropdown is hidden, so a tap on the area bar either opens the list
	 * or closes it and reloads; an item pick also sets it back to true.
	 */
	private boolean areaListClosed = true;
	private boolean priceListClosed = true;
	private List<String> list_areas = null;
	InputStream input = null;
	OutputStream os = null;
	ByteArrayOutputStream baos = null;
	ByteArrayInputStream bais = null;
	HousesSetModel hsm = null;
	/**
	 * Stays null until HouseXMLTask succeeds; the area bar click checks it and shows the failure
	 * toast while it is null.
	 */
	private HouseSelectListAreasAdpter areasadpter;
	private ListView lv_select_content, lv_select_content_price;
	private String areas = "";
	private String tv_area = "";
	private String ssHttpUtils = "";

	// 地区的所选择的地区项
	private String item_areas = "";
	private TextView tv_house_address, tv_house_pice;
	/**
	 * Mirrors the area label text after each pick.
	 */
	private String tv_areas = "";
	private String tv_price = "";
	private String all_price = "";
	private String ss_end = "";

	// 价格的区间 及字符串
	private String tv_pric = "";
	private HouseSelectListPriceRangeAdapter pricerangeAdapter;
	/**
	 * The picked price range, used by every load (a pick, an area, refresh and paging). The header
	 * "不限" choice and the price label reset clear it.
	 */
	private PricerangeModle pricerangeModle = new PricerangeModle();
	// 后期选择 查询房源
	private ImageView iv_areas_jiaotou, iv_price_jiaotou;
	/**
	 * Price ranges from the filter XML; null until HouseXMLTask succeeds, which the price bar
	 * click uses as its loaded check.
	 */
	private List<PricerangeModle> prmList = null;

	/**
	 * Opens the detail screen for a tapped house in onItemClick.
	 */
	protected DetailHandler handler = new DetailHandler();

	// 房展列表listView
	private ListView listView;
	private HouseAdapter adapter;
	private HousePullToRefreshView pullToRefreshView;

	private ImageLoader loader;

	private LayoutInflater inflater;
	/**
	 * The one list request in flight; loadHouseList cancels it before starting a new one.
	 */
	private HouseListTask houseTask;
	/**
	 * Created once, on the first pager build, and reused by every later rebuild; onDestroy cancels
	 * it.
	 */
	private Timer imageTimer;
	private ImageTimerTask imageTimerTask;
	/**
	 * Filled on a background thread by HouseListTask with the latest fetched page only, and passed
	 * as-is to the map screen.
	 */
	private List<House> houseList;

	// 参数
	private HouseListRequestParameter param;
	private LinearLayout advertisementProgressLayout, advertisementLayout;
	private LinearLayout loadingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findView must run before initView, because initView adds the price header and adapters
		// to views that findView looks up. The filter choices are then fetched while the first
		// list page and adverts load.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.house_home_page_layout);

		findView();
		initView();
		new HouseXMLTask().execute();
	}

	private void findView() {
		mComtext = HouseHomePageActivity.this;
		mIntent = new Intent();
		list_areas = new ArrayList<String>();
		tv_house_title = (TextView) findViewById(R.id.activity_title_text_view);
		tv_house_title.setVisibility(View.VISIBLE);
		tv_house_title.setText("房展");
		back_btn = (ImageButton) findViewById(R.id.activity_back_button);
		back_btn.setOnClickListener(this);

		location_btn = (ImageButton) findViewById(R.id.main_location_button);
		location_btn.setVisibility(View.VISIBLE);
		location_btn.setOnClickListener(this);

		search_btn = (ImageButton) findViewById(R.id.main_search_button);
		search_btn.setVisibility(View.VISIBLE);
		search_btn.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lv_house_select);

		loadingLayout = (LinearLayout) findViewById(R.id.house_list_load_layout);
		pullToRefreshView = (HousePullToRefreshView) findViewById(R.id.pullToRefreshView);
		// 图集
		advertisement_viewPager = (ViewPager) findViewById(R.id.hosue_view_pager);
		advertisementProgressLayout = (LinearLayout) findViewById(R.id.house_advertisement_load_layout);
		advertisementLayout = (LinearLayout) findViewById(R.id.advertisement_layout);

		// 筛选条件
		tv_house_address = (TextView) findViewById(R.id.tv_house_address);
		tv_house_pice = (TextView) findViewById(R.id.tv_house_pice);
		rl_address_select = (RelativeLayout) findViewById(R.id.rla_select_address);
		rl_address_select.setOnClickListener(this);
		rl_price_select = (RelativeLayout) findViewById(R.id.rla_select_price);
		rl_price_select.setOnClickListener(this);
		lv_select_content = (ListView) findViewById(R.id.lv_house_select_result);
		tv_price = tv_house_pice.getText().toString();
		lv_select_content_price = (ListView) findViewById(R.id.lv_house_select_result_price);

		// item点击事件
		lv_select_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Row 0 of the area list is the "全部" entry that HouseXMLTask puts in front of
			// hsm.getLists(), so picking it clears the area filter. Any other row maps back by
			// subtracting 1: row 3 reads hsm.getLists().get(2), the same string as
			// list_areas.get(3).
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					areas = "";
					tv_area = "全部";
				} else {
					areas = hsm.getLists().get(position - 1);
					tv_area = areas;
				}
				tv_house_address.setText(tv_area);
				lv_select_content.setVisibility(View.GONE);
				iv_areas_jiaotou.setImageResource(R.drawable.house_shouqi_btn);
				tv_areas = tv_house_address.getText().toString();
				item_areas = areas;
				// Reloads from page 1 with the new area and the price range that is already set.
				loadMoreDataItem(item_areas, pricerangeModle);// 调用加载方法。
				adapter.notifyDataSetChanged();
				areaListClosed = true;
			}
		});
		lv_select_content_price.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 of this list is the header added in initView, which is not selectable
				// and has its own click listener, so subtracting 1 maps the row onto
				// hsm.getListp(). The pick is copied into the shared field, so refresh, paging and
				// the area filter keep it.
				PricerangeModle picked = hsm.getListp().get(position - 1);
				pricerangeModle.setRangStart(picked.getRangStart());
				pricerangeModle.setRangEnd(picked.getRangEnd());
				pricerangeModle.setLastRange(picked.isLastRange());
				// An end of 0 marks an open range. A start of 5000 and an end of 0 shows
				// "5000元以上"; a start of 3000 and an end of 5000 shows "3000-5000元".
				if (pricerangeModle.getRangEnd() != 0) {
					ss_end = pricerangeModle.getRangStart() + "-"
							+ pricerangeModle.getRangEnd() + "元";
				} else {
					ss_end = pricerangeModle.getRangStart() + "元以上";
				}
				tv_pric = ss_end;
				tv_house_pice.setText(tv_pric);
				lv_select_content_price.setVisibility(View.GONE);
				iv_price_jiaotou.setImageResource(R.drawable.house_shouqi_btn);
				tv_price = tv_house_pice.getText().toString();
				loadMoreDataItem(item_areas, pricerangeModle);// 调用加载方法。
				adapter.notifyDataSetChanged();
				priceListClosed = true;
			}
		});

		iv_areas_jiaotou = (ImageView) findViewById(R.id.iv_house_address_jiaotou);
		iv_price_jiaotou = (ImageView) findViewById(R.id.iv_house_price_jiaotou);

	}

	View priceHeadView;

	// 首页初始化事件刚进去没有选择任何条件时候
	private void initView() {
		// The header is added with isSelectable false, so it never reaches the list's item
		// listener; its own click listener clears the price range instead, which is why the price
		// item handler subtracts 1.
		priceHeadView = LayoutInflater.from(this).inflate(
				R.layout.house_price_list_item_head, null);
		lv_select_content_price.addHeaderView(priceHeadView, null, false);
		priceHeadView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_pric = "不限";
				tv_house_pice.setText(tv_pric);
				pricerangeModle.resetRange();
				lv_select_content_price.setVisibility(View.GONE);
				iv_price_jiaotou.setImageResource(R.drawable.house_shouqi_btn);
				tv_price = tv_house_pice.getText().toString();
				loadMoreDataItem(item_areas, pricerangeModle);// 调用加载方法。
				adapter.notifyDataSetChanged();
				priceListClosed = true;
			}
		});
		// A header pull reloads page 1 with the current filters; HouseListTask clears the adapter
		// when the page is 1, so the list is replaced, not appended to.
		pullToRefreshView
				.setOnHeaderRefreshListener(new HousePullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(HousePullToRefreshView view) {
						param.setCurrentPage(1);
						loadHouseList(param, item_areas, pricerangeModle);
					}
				});

		// A footer pull asks for the next page with the same filters; the result is appended.
		pullToRefreshView
				.setOnFooterRefreshListener(new HousePullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(HousePullToRefreshView view) {
						loadMoreData(item_areas, pricerangeModle);
					}
				});

		// Loader for the advert images, handed to ImageAdapter; the house list adapter has its own
		// loader, which onDestroy releases.
		loader = new ImageLoader(mComtext);
		adapter = new HouseAdapter(mComtext);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		param = new HouseListRequestParameter();

		imageList = new ArrayList<ImageView>();
		inflater = LayoutInflater.from(mComtext);

		// 加载数据
		loadHouseList(param, item_areas, pricerangeModle);

		// 加载图集
		loadAdvertisement();

	}

	// 开始加载数据
	private void loadAdvertisement() {
		new Advertisement_Task().execute();
	}

	/**
	 * 真正获取图集的类
	 */
	class Advertisement_Task extends AsyncTask<Void, Void, TaskResult> {

		@Override
		protected TaskResult doInBackground(Void... params) {
			// Runs off the UI thread. A network or parse failure of any kind is caught and becomes
			// FAILED, so onPostExecute shows the toast instead of crashing.
			TaskResult result;
			try {
				// 拼接参数：数量，宽，高，推荐，页码
				String advertisement_xmlContent = "<TORVEVO><NUM>2</NUM><IMAGESIZE>100*100</IMAGESIZE><COMMEND>0</COMMEND><CURRENTPAGE>1</CURRENTPAGE></TORVEVO>";
				String advertisement_xmldata = WebServiceUtils.invoke(
						"ZSLS_mobileADVList", advertisement_xmlContent);

				AdvertisementHandler handler = new AdvertisementHandler();
				SAXParserUtils.parser(handler, advertisement_xmldata);

				// Stored in the activity field so onPostExecute and onToTheEnd can rebuild the
				// pager from it.
				advertisementList = handler.getadvertisementList();
				result = TaskResult.OK;
			} catch (Exception e) {
				e.printStackTrace();
				result = TaskResult.FAILED;
			}
			return result;
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			try {
				// The spinner is hidden on both outcomes; the advert area only becomes visible
				// when the load succeeds.
				advertisementProgressLayout.setVisibility(View.GONE);
				switch (result) {
				case OK:
					initImageViews(advertisement_viewPager, advertisementList,
							imageList);
					advertisementLayout.setVisibility(View.VISIBLE);
					break;
				case FAILED:
					Toast.makeText(mComtext, "广告加载失败", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onPostExecute(result);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list adapter supplies House objects, so the row item is cast and passed to the
		// detail handler.
		House house = (House) parent.getItemAtPosition(position);
		handler.openDetailActivity(8, null, HouseHomePageActivity.this, house);
	}

	/**
	 * 图集
	 */
	private void initImageViews(ViewPager advertisement_viewPager,
			List<Advertisement> advertisementList, List<ImageView> imageList) {
		// Clearing both the pager views and imageList first lets this method run again, from
		// onToTheEnd, without leaving duplicate pages.
		advertisement_viewPager.removeAllViews();
		imageList.clear();
		for (int i = 0; i < advertisementList.size(); i++) {
			final Advertisement adver = advertisementList.get(i);
			ImageView imageView = (ImageView) inflater.inflate(
					R.layout.house_image_layout, null);
			// Captured per advert so each image opens its own link. An empty or null link makes
			// the tap do nothing, and a link opens through a standard VIEW intent.
			final String url = adver.getAdvertisement_URL();
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (url != null && !"".equals(url)) {
						Intent explorerIntent = new Intent();
						explorerIntent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(url);
						explorerIntent.setData(content_url);
						startActivity(explorerIntent);
					}
				}
			});

			// The tag holds the image address for that page; ImageAdapter receives the loader, the
			// adverts and these views together.
			imageView.setTag(adver.getAdvertisement_image_URL());
			imageList.add(imageView);
		}

		ImageAdapter adapter = new ImageAdapter(loader, advertisementList,
				imageList);

		advertisement_viewPager.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// 开始轮播
		if (imageTimer == null) {
			imageTimer = new Timer("图片轮循定时器");
		}
		// A rebuild stops the rotation it replaces.
		if (imageTimerTask != null) {
			imageTimerTask.cancel();
		}
		// A task is only scheduled when there is at least one advert, so its wrap-around below
		// never works on an empty list. It fires first after 3000 ms and then every 3000 ms.
		if (advertisementList != null && advertisementList.size() > 0) {
			imageTimerTask = new ImageTimerTask(advertisement_viewPager, imageList);
			imageTimer.schedule(imageTimerTask, 3000, 3000);
		}
	}

	public void onToTheEnd(final View v) {
		// Rebuilds the pager from the stored adverts on the UI thread, but only when the view
		// passed in is the advert pager; any other view is ignored.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (v == advertisement_viewPager) {
					System.out.println("---------图集一到头了....");
					initImageViews(advertisement_viewPager, advertisementList,
							imageList);
				}
			}
		});
	}

	/**
	 * ViewPager 轮循定时器
	 */
	class ImageTimerTask extends TimerTask {
		/**
		 * Holds the same imageList the pager was built from, so its size is the page count for the
		 * wrap-around.
		 */
		private ViewPager pager;
		private List<ImageView> views;

		public ImageTimerTask(ViewPager pager, List<ImageView> views) {
			this.pager = pager;
			this.views = views;
		}

		@Override
		public void run() {
			// Runs on the Timer thread, so it only computes the next index and posts the page
			// change to the UI thread. With 3 pages and page 2 showing, 2 + 1 equals the size and
			// wraps to 0.
			int size = views.size();
			int currentItem = pager.getCurrentItem();
			currentItem++;
			currentItem = currentItem == size ? 0 : currentItem;

			final int position = currentItem;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					pager.setCurrentItem(position);
				}
			});
		}

	}

	@Override
	public void onDestroy() {
		// Stops the advert rotation, then the image loader held by the list adapter.
		if (imageTimer != null) {
			imageTimer.cancel();
		}
		if (adapter != null && adapter.loader != null) {
			adapter.loader.clearCache();
			adapter.loader.stopThread();
		}
		super.onDestroy();
	}

	// 房展列表加载
	private void loadHouseList(HouseListRequestParameter p, String xm_area,
			PricerangeModle pricerangeModle) {
		// cancel(true) marks the old task; HouseListTask checks isCancelled before its request and
		// before touching the list, so a superseded reply does not overwrite the newer one.
		if (houseTask != null) {
			houseTask.cancel(true);
		}

		// The task captures the area string and the range object at creation. The range is the
		// shared field, not a copy, so later edits to it are seen by a task that has not yet built
		// its request.
		houseTask = new HouseListTask(xm_area, pricerangeModle);
		houseTask.execute(p);
	}

	private void loadMoreData(String areass, PricerangeModle pricerangeModle) {
		try {
			// The page is advanced before the request; on FAILED, HouseListTask calls
			// param.rollBackPage().
			param.nextPage();
			loadHouseList(param, areass, pricerangeModle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadMoreDataItem(String areass, PricerangeModle pricerangeModle) {
		try {
			// Used by every filter change, so results for a new filter always start at the first
			// page.
			param.setFirstPage();
			loadHouseList(param, areass, pricerangeModle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 房屋列表加载
	 */
	class HouseListTask extends
			AsyncTask<HouseListRequestParameter, Void, TaskResult> {
		private String xm_areas;
		private PricerangeModle pricerangeModle;

		public HouseListTask(String xml_areas,
				PricerangeModle pricerangeModle2) {
			xm_areas = xml_areas;
			pricerangeModle = pricerangeModle2;
		}

		@Override
		protected TaskResult doInBackground(HouseListRequestParameter... params) {
			TaskResult result;
			try {
				// A task cancelled before it starts returns CANCEL and makes no request.
				if (isCancelled()) {
					result = TaskResult.CANCEL;
				} else {
					HouseListRequestParameter p = params[0];
					// The request XML is built from the shared paging parameter plus this task's
					// area and price range.
					String requestXmlContent = p.toXmlHouseList(xm_areas,
							pricerangeModle);

					String houseListXmlData = WebServiceUtils.invoke(
							"sectionList", requestXmlContent);

					HouseHandler handler = new HouseHandler();
					SAXParserUtils.parser(handler, houseListXmlData);
					// Written to the activity field from the background thread; onPostExecute and
					// the map button read it later.
					houseList = handler.getHouselist();
					result = TaskResult.OK;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = TaskResult.FAILED;
			}
			return result;
		}

		@Override
		protected void onPostExecute(TaskResult result) {

			try {
				// The loading view is hidden and both refresh indicators are reset before the
				// cancel check, so a pull never stays in its refreshing state.
				loadingLayout.setVisibility(View.GONE);
				pullToRefreshView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.VISIBLE);
				pullToRefreshView.onHeaderRefreshComplete();
				pullToRefreshView.onFooterRefreshComplete();
				if (!isCancelled()) {
					switch (result) {
					case OK:
						// Page 1 means a refresh or a filter change, so old rows are removed
						// first; on other pages the new rows are appended.
						if (param.getCurrentPage() == 1) {
							adapter.removeHouseList();
						}
						// A null result on an OK reply leaves the adapter unchanged; on page 1 it
						// has already been emptied.
						if (houseList != null) {
							adapter.addHouseList(houseList);
							adapter.notifyDataSetChanged();
						}
						break;
					case FAILED:
						Toast.makeText(mComtext, "加载失败!", Toast.LENGTH_SHORT)
								.show();
						param.rollBackPage();
						break;
					default:
						break;
					}
					super.onPostExecute(result);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// xml加载
	class HouseXMLTask extends AsyncTask<String, Void, TaskResult> {

		private InputStream is = null;

		@Override
		protected TaskResult doInBackground(String... params) {
			TaskResult result;
			try {
				// Runs once, from onCreate. The fetched text is only wrapped in a byte stream
				// here; parsing happens in onPostExecute on the UI thread.
				if (isCancelled()) {
					result = TaskResult.CANCEL;
				} else {
					String url = "http://hd.housing.example/housesset.xml";
					String xml = HttpUtils.getContent(url);
					is = new ByteArrayInputStream(xml.getBytes());
					result = TaskResult.OK;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = TaskResult.FAILED;
			}
			return result;
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			try {
				if (!isCancelled()) {
					switch (result) {
					case OK:
						// The XML is parsed here and split into area names and price ranges. "全部"
						// is put first in the area list, which shifts every area row down by one
						// relative to hsm.getLists().
						hsm = PullParseServiceHouse.getXmlInfo(is);
						list_areas.add("全部");
						list_areas.addAll(hsm.getLists());
						prmList = hsm.getListp();
						areasadpter = new HouseSelectListAreasAdpter(mComtext,
								list_areas);
						pricerangeAdapter = new HouseSelectListPriceRangeAdapter(
								mComtext, prmList);
						break;
					case FAILED:
						Toast.makeText(mComtext, "加载失败!", Toast.LENGTH_SHORT)
								.show();
						break;
					default:
						break;
					}
					super.onPostExecute(result);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back_button:
			finish();
			break;
		case R.id.main_search_button:
			mIntent.setClass(mComtext, HouseSelectAty.class);
			startActivity(mIntent);
			break;
		case R.id.rla_select_address:
			// 点击地区，
			if (areaListClosed) {
				// 如果包含数据
				if (list_areas != null && areasadpter != null) {
					// Opening the area list hides the price list, so only one dropdown shows at a
					// time.
					lv_select_content.setVisibility(View.VISIBLE);
					lv_select_content_price.setVisibility(View.GONE);
					lv_select_content.setAdapter(areasadpter);
					areasadpter.notifyDataSetChanged();
					areaListClosed = false;
				} else {
					Toast.makeText(mComtext, "加载失败!", Toast.LENGTH_SHORT).show();
				}

			} else {
				// A second tap closes the list and puts the label back to the string resource. If
				// that text equals "区域搜索" the area filter is cleared; otherwise the label text
				// itself becomes the filter. The list then reloads from page 1.
				iv_areas_jiaotou.setImageResource(R.drawable.house_address_down_icon);
				lv_select_content.setVisibility(View.GONE);
				tv_house_address.setText(R.string.house_address_tv);
				if (tv_house_address.getText().toString().equals("区域搜索")) {
					item_areas = "";
				} else {
					item_areas = tv_house_address.getText().toString();
				}
				loadMoreDataItem(item_areas, pricerangeModle);// 调用加载方法。
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				areaListClosed = true;
			}
			break;
		case R.id.rla_select_price:
			// 点击价格
			if (priceListClosed) {
				// Until HouseXMLTask has loaded the ranges, tapping the price bar only shows the
				// failure toast.
				if (prmList != null) {
					lv_select_content_price.setVisibility(View.VISIBLE);
					lv_select_content_price.setAdapter(pricerangeAdapter);
					pricerangeAdapter.notifyDataSetChanged();
					lv_select_content.setVisibility(View.GONE);
					pricerangeAdapter.notifyDataSetChanged();
					priceListClosed = false;
				} else {
					Toast.makeText(mComtext, "加载失败!", Toast.LENGTH_SHORT).show();
				}

			} else {
				// Closing works like the area bar: the label is reset from the string resource,
				// and the stored range is cleared only when that text equals "价格搜索". The reload
				// then starts from page 1.
				iv_price_jiaotou.setImageResource(R.drawable.house_address_down_icon);
				lv_select_content_price.setVisibility(View.GONE);
				tv_house_pice.setText(R.string.house_price_tv);
				String priceLabel = tv_house_pice.getText().toString();
				if (priceLabel.equals("价格搜索")) {
					pricerangeModle.resetRange();
				}
				loadMoreDataItem(item_areas, pricerangeModle);// 调用加载方法。
				priceListClosed = true;
			}
			break;
		case R.id.main_location_button:
			mIntent.setClass(mComtext, HouseMapAty.class);
			// The map screen receives this type value and the most recently fetched page of houses
			// as extras; the cast needs houseList to be an ArrayList.
			int type = 2; // 地图页面的标识
			mIntent.putExtra("type", type);
			mIntent.putExtra("houseList", (ArrayList<House>) houseList);
			startActivity(mIntent);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

	class ViewHolder {
		ImageView imageView;
		TextView textView, tv_price, tv_state;
	}

}
