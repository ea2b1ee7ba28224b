/*
 * Shows the detail screen for one house listing, passed in as a serialized House extra. A
 * seven-page swipe pager, with tab titles, gives each page's fragment the house or its id. A
 * bottom radio bar toggles the listing as a favourite in a local store, opens the dialer or opens
 * a map screen. onCreate must call findView first, which reads the house, then initView, which
 * creates the services; only then can initCollectStatus and addHistory use both. On first use a
 * guide overlay is shown until it is tapped.
 */
package com.torvevo.hebtv.view.house;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.database.HouseHistoryService;
import com.torvevo.hebtv.utils.TaskResult;
import com.torvevo.hebtv.utils.WebServiceUtils;
import com.torvevo.hebtv.view.house.bean.House;
import com.torvevo.hebtv.view.house.db.HouseService;
import com.torvevo.hebtv.view.house.frg.ContractServiceFrg;
import com.torvevo.hebtv.view.house.frg.InfoDateFrg;
import com.torvevo.hebtv.view.house.frg.TrendsFrg;
import com.torvevo.hebtv.widget.CustomViewPager;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 楼盘详情界面
 */
public class HouseDetailActivity extends FragmentActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Filled from the "title" extra; it stays empty only when the launching intent carries no
	 * extras at all.
	 */
	String houseTitle = "";

	private RadioGroup mainTab;

	public static final String EXTRA_HOUSE = "house";

	/**
	 * One entry per pager page; its length (7) is the adapter's page count, so getItem's positions
	 * 0 to 6 line up with these titles.
	 */
	private String[] titles = new String[] { " 楼盘简介  " , " 详细数据  " , " 图片  " , " 样板房  " , " 视频  ",
			 " 动态  " , " 联系我们  " };

	private Context mContext;

	private CustomViewPager mPager;

	private TabPageIndicator mIndicator;

	private Intent mIntent;

	private int type;

	private double weidu;

	private double jingdu;
	
	private ImageButton mBackBtn;
	
	private TabHost tabhost;
	private Toast toast;
	/**
	 * Favourite state mirrored from the store by initCollectStatus and flipped on each tap of the
	 * collect button.
	 */
	private boolean isCollected;
	
	// ## 底部导航 ##
	private RadioButton rb_collect, rb_map, rb_tel;
	/**
	 * Declared here; the map button reuses mIntent instead of these.
	 */
	private Intent iCollect, iMap, iTel;
	
	private House house; // 楼盘对象
	private HouseService houseService; // 楼盘收藏业务
	private HouseHistoryService househistory;
	/**
	 * Numeric form of the house id, set by initCollectStatus and again by addHistory; 0 makes both
	 * skip their database work.
	 */
	private int sid; // 楼盘ID
	
	private TextView tv_top_title;
	
	// ## 用户引导页 ##
	private ImageView iv_user_guide;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_detail_aty);
		mIntent = new Intent();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			houseTitle = extras.getString("title");
		}
		
		findView();
		initView();
		initCollectStatus();
		addHistory();
		
	}

	private void findView() {
		mContext = this;
		tv_top_title = (TextView) findViewById( R.id.activity_title_text_view );
		tv_top_title.setVisibility(View.VISIBLE);
		tv_top_title.setText("楼盘详情");
		mBackBtn = (ImageButton) findViewById(R.id.activity_back_button);
		mBackBtn.setOnClickListener(this);
		mPager = (CustomViewPager) findViewById(R.id.pager);
		mPager.setScrollable(true);
		mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
		mIndicator.setViewPager(mPager);

		house = (House) getIntent().getSerializableExtra(EXTRA_HOUSE);
		
		mainTab = (RadioGroup) findViewById(R.id.main_tab);
		mainTab.setOnCheckedChangeListener(this);
        
        rb_collect = (RadioButton) findViewById( R.id.radioButton0_collect );
        rb_tel = (RadioButton) findViewById( R.id.radioButton1_tel );
        rb_map = (RadioButton) findViewById( R.id.radioButton2_map );
        
        //控件
        iv_user_guide = (ImageView) findViewById( R.id.use_guide_image );
		iv_user_guide.setOnClickListener(this);
		preferences = getSharedPreferences("app_config",
				Context.MODE_PRIVATE);
		// 是否第一次使用引导页
		boolean useGuide1 = preferences.getBoolean("useGuide1", true);
		if (useGuide1) {
			iv_user_guide.setVisibility(View.VISIBLE);
		} else {
			iv_user_guide.setVisibility(View.GONE);
		}

	}

	/**
	 * 初始化收藏和历史记录业务
	 */
	private void initView() {
		houseService = new HouseService(this);
		househistory = new HouseHistoryService(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back_button:
			finish();
			break;
		
			case R.id.use_guide_image:
				//隐藏引导页
				iv_user_guide.setVisibility(View.GONE);
			
				// commit writes synchronously, so the flag is saved before the method returns.
				SharedPreferences.Editor edit = preferences.edit();
				edit.putBoolean("useGuide1", false);
				edit.commit();

			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radioButton0_collect:
			try {
				if (isCollected) {//已收藏
					// sid comes from initCollectStatus, which must have run for the right row to
					// be removed.
					houseService.delteByHouseId(sid); // 取消收藏
					showToast(HouseDetailActivity.this, "已取消收藏");
					// Flips isCollected, keeping it in step with the store after the delete or
					// insert.
					isCollected = !isCollected ? true : false;
					// Unchecks the button so that a later tap on it changes the group's selection
					// again and re-enters this listener.
					rb_collect.setChecked(false);
				} else {//未收藏
					houseService.insert(house); // 加入数据表
					showToast(HouseDetailActivity.this, "收藏成功");
					isCollected = !isCollected ? true : false;
					rb_collect.setChecked(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
				
			case R.id.radioButton1_tel:
				if (house != null
						&& !TextUtils.isEmpty(house.getTelephone())) {
					// ACTION_DIAL only opens the dialer with the number filled in; nothing is
					// called until the user confirms.
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + house.getTelephone()));
					startActivity(intent);
					rb_tel.setChecked(false);
				}
				break;
			
			case R.id.radioButton2_map:
				// mIntent is a shared field, so each tap overwrites the same extras before
				// starting the map screen with type 1.
				mIntent.setClass(mContext, HouseMapAty.class);
				mIntent.putExtra("type", 1);
				mIntent.putExtra("id", house.getId());
				mIntent.putExtra("title", house.getTitle());
				mIntent.putExtra("latitude", house.getLatitude());
				mIntent.putExtra("longitude", house.getLongitude());
				mIntent.putExtra("house", house);
				startActivity(mIntent);
				
				rb_map.setChecked(false);
				
				break;
			
			default:
				break;
		}
	}
	/**
	 * 判断楼盘是否已收藏
	 */
	private void initCollectStatus() {
		// The id string must parse as an int, and this call sits outside the try below.
		sid = Integer.parseInt(house.getId());
		if (sid == 0) {
			return;
		}
		try {
			if (houseService.getCountByHouseId(sid) == 0) {
				isCollected = false;// 未收藏
			} else {
				isCollected = true;// 已收藏
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 如果已在历史记录中，不再添加到数据库 */
	private void addHistory() {
		if (house == null) {
			return;
		}
		sid = Integer.parseInt(house.getId());
		if (sid == 0) {
			return;
		}
		// 开始添加
		try {
			// Checks by id first, so reopening the same house adds no second history row.
			if (househistory.getCountByHouseId(sid) == 0) {
				//添加到历史记录
				househistory.insert(house);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Toast提示
	 */
	public void showToast(Context context, String msg) {
		// 复用同一个Toast，只更新文字
		if (toast == null) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		} else {
			// Reusing one Toast means quick repeated taps replace the text rather than queueing
			// several toasts; the context from the first call is kept.
			toast.setText(msg);
		}
		toast.show();
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the reference to the favourites service once the screen is destroyed.
		houseService = null;
	}
	
	/**
	 * Sends a fixed paging request (page 1, 10 per page) to the "sectionList" web service,
	 * discards the response and returns null.
	 */
	class ListTask extends AsyncTask<Void, Void, TaskResult> {

		@Override
		protected TaskResult doInBackground(Void... params) {
			WebServiceUtils.invoke("sectionList", "<SHINYV><PAGE>1</PAGE><PRE_PAGE>10</PRE_PAGE></SHINYV>");
			return null;
		}
	}

	class ViewPagerAdapter extends FragmentPagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Fragment getItem(int position) {
			// Picks the page fragment by position. Pictures (2) and sample rooms (3) share
			// ImageFragment and differ only by type 1 or 2. Only page 0 gets the house alone, with
			// no id string. Any position outside 0 to 6 would leave fragment null before
			// setArguments.
			Fragment fragment = null;
			Bundle bundle = new Bundle();
			switch (position) {
			case 0:
				fragment = new IntroFragment();
				bundle.putSerializable("house", house);
				break;
			case 1://详细数据
				fragment = new InfoDateFrg();
				bundle.putString("id", house.getId());
				bundle.putSerializable("house", house);
				break;
			case 2://图片
				fragment = new ImageFragment();
				bundle.putString("id", house.getId());
				bundle.putInt("type", 1);
				break;
			case 3://样板房
				fragment = new ImageFragment();
				bundle.putString("id", house.getId());
				bundle.putInt("type", 2);
				break;
			case 4://视频
				fragment = new VideoFragment();
				bundle.putString("id", house.getId());
				break;
			case 5://动态
				fragment = new TrendsFrg();
				bundle.putString("id", house.getId());
				bundle.putInt("type", 2);
				break;
			case 6://联系我们
				fragment = new ContractServiceFrg();
				bundle.putString("id", house.getId());
				bundle.putInt("type", 2);
				break;
			default:
				break;
			}
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}
}
