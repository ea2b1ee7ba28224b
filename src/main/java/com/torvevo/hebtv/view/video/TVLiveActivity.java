/*
 * Hosts a video player above a tab indicator and view pager, and picks a BaseDetailHandler from
 * the "detailType" intent extra to fill them. onCreate reads the extras and any reservation, sets
 * the theme and window, then runs findView, checkNetworkToInit and checkIsWifi. init sizes the
 * player to a 4:3 box, wires its full-screen and back listeners, builds the handler and calls
 * handle. Full screen is driven by forcing landscape or portrait, and onConfigurationChanged
 * resizes the player and hides or shows the tabs. onPause records whether the main video or an ad
 * was playing so that onResume can restart it.
 */
package com.torvevo.hebtv.view.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Reservation;
import com.torvevo.hebtv.utils.HttpUtils;
import com.torvevo.hebtv.utils.NetworkType;
import com.torvevo.hebtv.utils.Rein;
import com.torvevo.hebtv.utils.SharedPreferencesHelper;
import com.torvevo.hebtv.view.base.BaseDetailHandler;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.video.handler.HeBeiXinWenHandler;
import com.torvevo.hebtv.view.video.handler.LiveChannelDetailHandler;
import com.torvevo.hebtv.view.video.handler.WangBoHeBeiHandler;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

/**
 * 电视直播 河北新闻 联播新闻 往播河北 精彩点播
 * 
 */
public class TVLiveActivity extends BasePopActivity implements
		View.OnClickListener {
	/**
	 * Values of the "detailType" extra that init switches on. Any other value, including the
	 * default 0, gets a WangBoHeBeiHandler.
	 */
	public static final int LIVE_CHANNEL = 1;// 电视直播
	public static final int HEBEI_XINWEN = 2;// 河北新闻
	public static final int YANGSHI_XINWEN = 3;// 联播新闻
	public static final int WANGBO_HEBEI = 4;// 往播河北
	public static final int DIANBO = 5;// 精彩点播

	private BaseDetailHandler handler;
	private SharedPreferencesHelper sp;
	/**
	 * The two banners are shown only on a mobile network. Which one appears depends on the stored
	 * play-and-download setting.
	 */
	private LinearLayout mobleopen;// 非wifi下显示打开效果
	private LinearLayout mobleclose;// 没有非wifi
	private ImageButton close;// 非wifi关闭按钮
	private ImageButton close1;// 没有非wifi关闭按钮
	/**
	 * Read from "setting_playanddownload_type", which defaults to true when never stored.
	 */
	private boolean isMobileOpend;
	
	private PageVideoPlayer player;
	private TabPageIndicator indicator;
	private ViewPager viewPager;
	private RelativeLayout titleBar;
	private String jsonString;
	private int detailID;
	private int detailType;
	private Reservation reservation;// 电视直播 预约对象
	private int item_id;

	private PowerManager.WakeLock mWakeLock;
	private static final String POWER_LOCK = "POWER_LOCK";
	
	/**
	 * Both flags are written in onPause and read in onResume. At most one of them is true after a
	 * pause.
	 */
	private boolean isADSPlaying;
	private boolean isMainPlaying;
	/**
	 * True once enterFullScreen has asked for landscape. The back key and the player's back button
	 * read it to leave full screen instead of closing.
	 */
	private boolean isFS = false;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Missing extras read as 0, so a launch without "detailType" ends in the default
			// branch of init.
			detailType = this.getIntent().getIntExtra("detailType", 0);
			detailID = this.getIntent().getIntExtra("detailID", 0);
			item_id = this.getIntent().getIntExtra("item_id", 0);
			// reservation must be set before the handler is built in init.
			this.handleIntent(this.getIntent());
			// The theme and the no-title feature are applied before super.onCreate and
			// setContentView. requestWindowFeature throws if it is called after content has been
			// set.
			this.setTheme(R.style.DetailPlaylistIndicatorStyle);
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_base_detial_pop);
			findView();
			checkNetworkToInit();
			checkIsWifi();

		}catch (Exception e) {
			// Any setup failure is only printed, so the activity can stay open with part of its
			// views or handler missing.
			e.printStackTrace();
		}

	}

	private void handleIntent(Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			// A reservation is read only for this action. For any other action reservation stays null
			// and the live channel handler gets none.
			if ("com.torvevo.hebtv.action.RESERVATION".equals(action)) {
				reservation = (Reservation) intent.getSerializableExtra("reservation");
			}
		}
	}

	/**
	 * 查看网络状态
	 */
	private void checkIsWifi() {
		// Only a MOBILE network changes anything here. On other network types both banners keep
		// their layout visibility.
		sp = new SharedPreferencesHelper(this, "HeBTV");
		isMobileOpend = sp.getBooleanValue(
				"setting_playanddownload_type", true);
		NetworkType type = HttpUtils.getNetworkType(TVLiveActivity.this);
		if (type == NetworkType.MOBILE) {
			if (isMobileOpend) {
				mobleopen.setVisibility(View.VISIBLE);
				mobleclose.setVisibility(View.GONE);
			} else {
				mobleopen.setVisibility(View.GONE);
				mobleclose.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void findView() {
		super.findView();
		player = (PageVideoPlayer) findViewById(R.id.base_detail_player);
		indicator = (TabPageIndicator) findViewById(R.id.base_detail_indicator);
		viewPager = (ViewPager) findViewById(R.id.base_detail_viewpager);
		titleBar = (RelativeLayout) findViewById(R.id.base_detail_titlebar);
		mobleopen = (LinearLayout) findViewById(R.id.open);
		mobleclose = (LinearLayout) findViewById(R.id.close);
		close = (ImageButton) findViewById(R.id.closebtn1);
		// Both close buttons share this activity as listener, and onClick tells them apart by ID.
		close.setOnClickListener(this);
		close1 = (ImageButton) findViewById(R.id.closebtn2);
		close1.setOnClickListener(this);
	}

	@Override
	protected void init() {
		try {
			super.init();
			// FULL_WAKE_LOCK keeps the screen on, and ON_AFTER_RELEASE keeps it lit a little
			// longer after release. The lock is only created here; onResume takes it and onPause
			// lets it go.
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE, POWER_LOCK);
			// 初始化播放器的总体变量
			ViewGroup.LayoutParams params = getPlayer().getLayoutParams();
			params.width = getWindowManager().getDefaultDisplay().getWidth();
			// The width is divided before multiplying, so a 1082-pixel width gives 1082/4 = 270,
			// times 3 = 810, and the remainder is dropped.
			params.height = params.width / 4 * 3;
			getPlayer().setLayoutParams(params);
			getPlayer().setOnPageVideoFullScreenListener(
					new PageVideoPlayer.OnPageVideoFullScreenListener() {
						// 播放器非全屏模式---点击全屏
						@Override
						public void onFullScreen() {
							// 切换到全屏状态
							switchFS();
						}

					});
			getPlayer().setOnPageVideoBackListener(
					new PageVideoPlayer.OnPageVideoBackListener() {
						@Override
						public void onBackClick() {
							// In full screen the back button first returns to portrait, and only a
							// second press finishes the activity.
							if (isFS) {
								switchFS();
							} else {
								finish();
							}
						}
					});

			// 根据类型来对应不同的处理类
			switch (detailType) {
			case LIVE_CHANNEL:
				handler = new LiveChannelDetailHandler(this);
				// The "flag" and "channelId" extras default to 0 when absent.
				handler.setFlag(getIntent()
						.getIntExtra("flag", 0));
				handler.setChannelId(getIntent().getIntExtra(
						"channelId", 0));
				// reservation is non-null only when handleIntent saw the reservation action.
				if (reservation != null) {
					handler.setReservation(reservation);
				}
				break;
			// 河北新闻
			case HEBEI_XINWEN:
				handler = new HeBeiXinWenHandler(this);
				// Headline news and network news share one handler class and are told apart by
				// type 1 or 2.
				handler.setType(1);
				break;
			// 联播新闻
			case YANGSHI_XINWEN:
				handler = new HeBeiXinWenHandler(this);
				handler.setType(2);
				break;
			case WANGBO_HEBEI:
				handler = new WangBoHeBeiHandler(this);
				handler.setdetailID(detailID);
				break;
			case DIANBO:
				handler = new HeBeiXinWenHandler(this);
				// On-demand items also use HeBeiXinWenHandler, keyed by item_id instead of a type.
				handler.setItem_id(item_id);
				break;
			// 默认 往播河北
			default:
				handler = new WangBoHeBeiHandler(this);
				handler.setdetailID(detailID);
				break;
			}
			// If building the handler throws, handle is never reached and the error is only
			// printed.
			handler.handle();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		// The player is cleared and its media handler released before the activity closes. This
		// covers both the back key and the player's back button.
		if (getPlayer() != null) {
			getPlayer().clear();
			getPlayer().mpHandler.release();
		}
		super.finish();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void setTitleText(String title) {
		super.setTitleText(title);
		// The title is mirrored onto the player's own overlay title.
		if (getPlayer() != null) {
			getPlayer().setTitleText(title);
		}
	}

	public PageVideoPlayer getPlayer() {
		return player;
	}

	public TabPageIndicator getIndicator() {
		return indicator;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public String getJsonString() {
		return jsonString;
	}

	public void setJsonString(String josnString) {
		this.jsonString = josnString;
	}

	/**
	 * Returns the reins list declared by the base activity.
	 */
	public List<Rein> getReins() {
		return reins;
	}


	@SuppressLint("NewApi")
	public void showFavorite(boolean isFavourite) {
		// Each state sets both the player's main favorite button and its second favorite button
		// together.
		if (isFavourite) {
			getPlayer().getFavoriteBtn().setBackgroundDrawable(
					getResources().getDrawable(
							R.drawable.video_player_favorite_icon_pressed));
			getPlayer().getCeFavoriteBtn().setBackgroundDrawable(
					getResources().getDrawable(
							R.drawable.video_player_favorite_icon_pressed));
		} else {
			getPlayer().getFavoriteBtn().setBackgroundDrawable(
					getResources().getDrawable(
							R.drawable.video_player_favorite_icon));
			getPlayer().getCeFavoriteBtn().setBackgroundDrawable(
					getResources().getDrawable(
							R.drawable.video_player_favorite_icon_press));
		}

	}

	@SuppressLint("NewApi")
	public void showDownLoad(boolean isDownLoad) {
		if (isDownLoad) {
			getPlayer().getDownLoadBtn().setBackgroundDrawable(
					getResources().getDrawable(
							R.drawable.video_player_download_icon_pressed));
			getPlayer().getCebianDownLoadBtn().setBackgroundDrawable(
					getResources().getDrawable(
							R.drawable.video_player_download_icon_pressed));
		} else {
			getPlayer().getDownLoadBtn().setBackgroundDrawable(
					getResources().getDrawable(
							R.drawable.video_player_download_icon));
			getPlayer().getCebianDownLoadBtn().setBackgroundDrawable(
					getResources().getDrawable(
							R.drawable.video_player_download_icon));
		}
	}


	public void switchFS() {
		if (isFS) {
			exitFullScreen();
		} else {
			enterFullScreen();
		}
	}

	public void enterFullScreen() {
		try{
			// With no player nothing happens and isFS keeps its old value. Player sizing and tab
			// visibility are handled in onConfigurationChanged, not here.
			if (player != null) {
				isFS = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void exitFullScreen() {
		try{
			if (player != null) {
				isFS = false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (player != null) {
			ViewGroup.LayoutParams params = getPlayer().getLayoutParams();
			params.width = getWindowManager().getDefaultDisplay().getWidth();
			// The orientation is read from the current resources rather than from newConfig.
			// Landscape fills the whole display, and portrait restores the same 4:3 box that init
			// uses.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				indicator.setVisibility(View.GONE);
				viewPager.setVisibility(View.GONE);
				params.width = getWindowManager().getDefaultDisplay().getWidth();
				params.height = getWindowManager().getDefaultDisplay().getHeight();
				getPlayer().setLayoutParams(params);
				getPlayer().setFullScreen();

			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				indicator.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.VISIBLE);
				params.width = getWindowManager().getDefaultDisplay().getWidth();
				params.height = params.width / 4 * 3;
				getPlayer().setLayoutParams(params);
				getPlayer().setNormalScreen();
			}
		}
	}

	
	/**
	 * 全屏时返回键退出全屏
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in full screen returns to portrait and consumes the key. In every other case the
		// base class handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK && isFS) { // 返回键
			switchFS();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// An ad restarts only if the player reports it prepared. Its countdown time is cleared
		// before the countdown starts again.
		if (isADSPlaying && player.isPlayerADSPrepared) {
			player.mpHandler.startADS();
			player.clearAdsTime();
			player.adsDaoJiShi();
		}
		if (isMainPlaying) {
			player.mpHandler.start();
		}
		
		// The isHeld check keeps the lock from being taken twice. By default a wake lock counts
		// each acquire, and a single release in onPause would not free a doubled hold.
		if (mWakeLock != null && !mWakeLock.isHeld()) {
			mWakeLock.acquire();
		}
	}
	
	@Override
	protected void onPause() {
		// Main playback is checked first, then ads. If both report playing, the ad flags win
		// because they are set last. Neither flag survives from an earlier pause.
		isMainPlaying = false;
		isADSPlaying = false;
		if (player.mpHandler.isPlaying()) {			
			player.mpHandler.pause();
			isMainPlaying = true;
			isADSPlaying = false;
		}
		if (player.mpHandler.isPlayingADS()) {
			player.mpHandler.pauseADS();
			isADSPlaying = true;
			isMainPlaying = false;
		}
		// With nothing playing, both the main and ad players are released, so onResume has nothing
		// to restart.
		if (! isMainPlaying && ! isADSPlaying) {
			player.mpHandler.release();
			player.mpHandler.releaseADS();
		}
		
		super.onPause();
		// The lock is released after super.onPause, so the screen may turn off while the activity
		// is not visible.
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
	}
	
	@Override
	public void onClick(View v) {
		// The close buttons only hide the banners on this screen. The stored setting is left
		// unchanged.
		switch (v.getId()) {

		case R.id.closebtn1:
			mobleopen.setVisibility(View.GONE);
			break;
		case R.id.closebtn2:
			mobleclose.setVisibility(View.GONE);
			break;
		}
	}
}
