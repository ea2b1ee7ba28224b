/*
 * Embeds a detail-page video player that plays a main stream on one SurfaceView and ad clips on a
 * second one, both driven through a MediaPlayerHandler. A play request goes from setPlayStreams,
 * setPlay_Url or a button through setPlay and gotoPlay. gotoPlay resets all state, fetches an ad
 * strategy in the background, then starts either the first BFQ ad or the main video. Every
 * completion, error and expired one-second ad countdown lands in onPlayCompletion, which walks the
 * BFQ, ZT, BFZ and BFH ad lists using a per-list index and done flag. Timers run on their own
 * threads and only post messages to Handlers, so view updates happen on the thread that created
 * those Handlers.
 */
package com.torvevo.hebtv.view.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.CisApi;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.bean.Advertising;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.Stream;
import com.torvevo.hebtv.database.HistoryService;
import com.torvevo.hebtv.handle.MediaPlayerHandler;
import com.torvevo.hebtv.handle.TimeHandler;
import com.torvevo.hebtv.handle.VideoPlaylistHandler;
import com.torvevo.hebtv.utils.HttpUtils;
import com.torvevo.hebtv.utils.ImageLoaderInterface;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.utils.NetworkType;
import com.torvevo.hebtv.utils.SharedPreferencesHelper;
import com.torvevo.hebtv.utils.Utils;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 详情页播放器
 *
 */

public class PageVideoPlayer extends RelativeLayout implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener,
		android.view.View.OnClickListener, ImageLoaderInterface,RadioGroup.OnCheckedChangeListener {

	/**
	 * Message code the volume poll thread posts every 100 ms; myHandler reacts to no other code.
	 */
	protected static final int PROGRESS_CHANGED = 0x101;
	public MediaPlayerHandler mpHandler;
	public StateTimerTask stateTimerTask;
	protected Timer stateTimer;
	protected Handler stateHandler;
	/**
	 * Becomes true only in onPrepared for the main player, and is reset by playMain and clear.
	 * Pause, seek, resume, error handling and main completion all check it first.
	 */
	public boolean isPlayerPrepared = false;
	/**
	 * Same role for the ad player: set in onPrepared, cleared before each new ad URL is loaded,
	 * and checked by the countdown handler and onCompletion.
	 */
	public boolean isPlayerADSPrepared = false;
	/**
	 * Set by surfaceCreated of either surface; setPlay and setPlayPause do nothing until it is
	 * true.
	 */
	public boolean isHolderPrepared = false;
	protected boolean isPlaying = false;
	protected boolean isSeeking = false;
	protected boolean isMute = false;
	/**
	 * True while the user holds the progress thumb, so the state timer stops overwriting the seek
	 * bar and time labels.
	 */
	protected boolean isDraging = false;

	protected ImageButton back;
	protected RelativeLayout bottomBar;
	protected ImageButton backBtn;
	protected TextView titleView;
	protected TextView lastBtn;
	protected TextView nextBtn;
	protected RelativeLayout loading;
	protected RelativeLayout ctrlLayout;
	protected ImageButton playBtn;
	protected ImageButton playPauseBtn;
	private ImageButton playScreenPauseBtn;
	protected ImageButton favoriteBtn;
	protected ImageButton shareBtn;
	protected ImageButton downloadBtn;
	protected ImageButton screenBtn;
	private ImageButton adsScreenBtn;
	protected ImageButton ce_downloadBtn;
	private ImageButton ce_favoriteBtn;
	private ImageButton ce_shareBtn;
	protected TextView currentView;
	protected TextView durationView;
	protected SeekBar seekBar;
	protected VolumeSeekBar volBar;
	protected ImageButton volBtn;
	private LinearLayout cebianlan;

	protected SurfaceView surfaceView;
	protected SurfaceView surfaceViewADS;
	protected LinearLayout videoContainer;
	protected ImageView thumbView;
    
	/**
	 * Recomputed each state-timer tick as "position is within the last 2000 ms"; the BFH ads and
	 * the full-screen exit wait for it.
	 */
	private boolean isMainOver;
	/**
	 * Set once the main player is prepared; ZT ad completions are only handled after this.
	 */
	private boolean isMainStarting;

	private boolean isFullScreen;
	private boolean isShow;	//下载按钮是否显示
	protected RelativeLayout titleBar;
	
	/**
	 * False means a URL is stored but playback waits for a tap on a play button; play() flips it
	 * to true on the first tap.
	 */
	private boolean isAutoPlay = false;
	private boolean isLive;
	private boolean isReview;

    private OnPlayingListener playingListener;
    private OnPageVideoReadyListener readyListener;
    private OnPageVideoBackListener backClickListener;
    private OnPageVideoFullScreenListener fsListener;
    private OnPageVideoShareListener shareListener;
    private OnPageVideoErrorListener errorListener;
    private OnPageVideoFavoriteListener favoriteListener;
    private OnPageVideoDownloadListener downloadListener;
    private OnPageVideoCompleteListener completeListener;
    private OnPageVideoListListener listListener;
    private OnGotoPlayListener gotoPlayListener;
    protected int videoHeight;
    protected int videoWidth;

    private List<Stream> streams;
    private String play_url;
    /**
     * Parsed ad strategy for the current video; null makes onPlayCompletion skip every ad list.
     */
    private Advertising ads;
    /**
     * Ad strategy id used instead of the content's advertiseId when isLive or isReview is set; 0
     * or less means no ads are fetched.
     */
    private int liveOrReviewADSId;
    /**
     * Id of the first ad in whichever list is playing; it is reported as "acId_liveOrReviewADSId",
     * e.g. 12 and 0 give "12_0".
     */
    private int acId;
    private boolean isShareShow;
    protected Timer adsTimer;
	protected Handler adsHandler;
	public ADSTimerTask adsTimerTask;

	/**
	 * Position in ms to seek to once the main video runs; it is applied once and then set back to
	 * 0.
	 */
	private int startTime;
	private Context context;
	/**
	 * Link opened when the ad surface is tapped; it is replaced each time a new ad starts.
	 */
	private String redirectUrl;
	private RelativeLayout state;
	private ImageButton bqbtn;
	private ImageButton gqbtn;
	private RadioGroup radioGroup;
	private RadioButton bqradio;
	private RadioButton gqradio;
	/**
	 * Done flags for each ad list; a flag becomes true once its list is finished or found empty,
	 * and resetData clears them all.
	 */
	private boolean isADBFQOver;
	private boolean isADBFZOver;
	private boolean isADBFHOver;
	private boolean isADZTOver;
	/**
	 * Each index points at the ad to play next within its list; they start at 0 after resetData.
	 */
	private int currentADBFQ;	//广告列表index
	private int currentADZT;	//广告列表index
	private int currentADBFZ;	//广告列表index
	private int currentADBFH;	//广告列表index
	/**
	 * Main position in ms where the timed BFZ break fired; any non-zero value stops the state
	 * timer from firing the break again.
	 */
	private int breakTime;
	/**
	 * True only while the main video is held by the timed BFZ break; a user pause sets it false so
	 * ZT ads can follow instead.
	 */
	private boolean isAutoPause;
	/**
	 * True from a user pause that started a ZT ad until the last ZT ad has finished.
	 */
	private boolean isZTPlaying;
	/**
	 * Length in seconds of the ad now playing, used by the countdown.
	 */
	private int adsRemainingTime;
	private boolean isstateshow;
	/**
	 * Stored setting, defaulting to true, that allows playback on a mobile network.
	 */
	private boolean isMobileOpend;
	private SharedPreferencesHelper sp;
	private NetworkType type;
	private HistoryService history;
	private Content currentPlaycontent;
	private TextView adsTime;
	protected RelativeLayout relLiveBaradcast;
	private LinearLayout streamState;
	private String nextLabel;
	private String lastLabel;

	public PageVideoPlayer(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Only this constructor inflates the layout, looks up the child views and calls init; the
	 * other two leave every view field null.
	 */
	public PageVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.simple_video_in_detail_page, this);
		history =new HistoryService(context);
		back = (ImageButton) findViewById(R.id.video_player_back_inner_button);
		titleBar= (RelativeLayout) findViewById(R.id.page_player_titlebar);
		bottomBar= (RelativeLayout) findViewById(R.id.bottom_relative);
		backBtn = (ImageButton) findViewById(R.id.video_player_back_button);
		titleView = (TextView) findViewById(R.id.video_player_title_text_view);
		lastBtn = (TextView) findViewById(R.id.video_player_last_button);
		nextBtn = (TextView) findViewById(R.id.video_player_next_button);
		loading = (RelativeLayout) findViewById(R.id.loading_layout);
		ctrlLayout = (RelativeLayout) findViewById(R.id.page_player_ctrl_layout);
		playBtn = (ImageButton) findViewById(R.id.page_player_center_play_button);
		playPauseBtn = (ImageButton) findViewById(R.id.page_player_play_pause_button);
		playScreenPauseBtn = (ImageButton) findViewById(R.id.page_playerscreen_play_pause_button);
		favoriteBtn = (ImageButton) findViewById(R.id.page_player_favorite_button);
        shareBtn = (ImageButton) findViewById(R.id.page_player_share_button);
		downloadBtn = (ImageButton) findViewById(R.id.page_player_download_button);
		screenBtn = (ImageButton) findViewById(R.id.page_player_screen_button);
		adsScreenBtn = (ImageButton) findViewById(R.id.adsScreen);
		ce_downloadBtn = (ImageButton) findViewById(R.id.ce_page_player_download_button);
		ce_favoriteBtn = (ImageButton) findViewById(R.id.ce_page_player_favorite_button);
		ce_shareBtn= (ImageButton) findViewById(R.id.ce_page_player_share_button);
		currentView = (TextView) findViewById(R.id.page_player_current_textview);
		durationView = (TextView) findViewById(R.id.page_player_duration_textview);
		seekBar = (SeekBar) findViewById(R.id.page_player_seekbar);
		volBar = (VolumeSeekBar) findViewById(R.id.page_player_vol_bar);
		volBtn = (ImageButton) findViewById(R.id.page_player_vol_btn);
		cebianlan=  (LinearLayout) findViewById(R.id.page_player_cebianlan_layout);
		surfaceView = (SurfaceView) findViewById(R.id.page_player_surfaceview);
		surfaceViewADS = (SurfaceView) findViewById(R.id.page_player_surfaceviewADS);
		videoContainer = (LinearLayout) findViewById(R.id.page_player_container);
		thumbView = (ImageView) findViewById(R.id.page_player_thumb_imageview);
		state=(RelativeLayout) findViewById(R.id.state);
		streamState = (LinearLayout) findViewById(R.id.streamstate);
		bqbtn = (ImageButton) findViewById(R.id.biaoqing);
		gqbtn = (ImageButton) findViewById(R.id.gaoqing);
		gqbtn.setOnClickListener(this);
		bqbtn.setOnClickListener(this);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		radioGroup.setOnCheckedChangeListener(this);
		bqradio=(RadioButton) findViewById(R.id.radio0);
		gqradio=(RadioButton) findViewById(R.id.radio1);
		adsTime=(TextView) findViewById(R.id.adsTime);
		
		// init wires listeners onto the views found above, so it must run after all lookups.
		init();
	}

	public PageVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		this.context = context;
	}

	public void setOnPageVideoReadyListener(OnPageVideoReadyListener listener) {
		readyListener = listener;
	}

	public void setOnPageVideoBackListener(OnPageVideoBackListener listener) {
		backClickListener = listener;
	}
	
	public void setOnPageVideoFullScreenListener(OnPageVideoFullScreenListener listener) {
		fsListener = listener;
	}
	
	public void setOnPageVideoShareListener(OnPageVideoShareListener listener) {
		shareListener = listener;
	}
	
	public void setOnPageVideoErrorListener(OnPageVideoErrorListener listener) {
		errorListener = listener;
	}

	public void setOnPageVideoFavoriteListener(OnPageVideoFavoriteListener listener) {
		favoriteListener = listener;
	}

	public void setOnPageVideoDownloadListener(OnPageVideoDownloadListener listener) {
		downloadListener = listener;
	}
	
	public void setOnPageVideoCompleteListener(OnPageVideoCompleteListener listener) {
		completeListener = listener;
	}
	
	public void setOnPageVideoListListener(OnPageVideoListListener listener) {
		listListener = listener;
	}
	
	public void setOnPlayingListener(OnPlayingListener listener) {
		playingListener = listener;
	}
	
	/**
	 * Live and review are exclusive: setting one clears the other, and either makes gotoPlay use
	 * liveOrReviewADSId for ads.
	 */
	public void setLive(boolean isLive) {
		isReview = false;
		this.isLive = isLive;
	}
	
	public void setReview(boolean isReview) {
		isLive = false;
		this.isReview = isReview;
	}
	
	public void setLiveOrReviewADSId(int liveOrReviewADSId) {
		this.liveOrReviewADSId = liveOrReviewADSId;
	}

	/**
	 * A null URL leaves the image unchanged; a blank one shows the default picture.
	 */
	public void setThumbnail(final String url) {
		try {
		if(url!=null&&thumbView!=null){
			if("".equals(url.trim())){
				thumbView.setImageResource(R.drawable.common_list_item_default_img_recommend);
			}else{
				imageLoader.displayImage(url, thumbView, optionsrecommed);
			} 
		} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setCurrentPlay(Content content){
		currentPlaycontent = content;
	}

    /**
     * Puts every ad-chain index and flag back to its start, so the next video begins again with
     * the first BFQ ad.
     */
    private void resetData(){
		isADBFQOver = false;
		isADBFZOver = false;
		isADBFHOver = false;
		isADZTOver = false;
		isZTPlaying = false;
		currentADBFQ = 0;
		currentADZT = 0;
		currentADBFZ = 0;
		currentADBFH = 0;
		breakTime = 0;
		adsRemainingTime = 0;
		isMainOver = false;
		isMainStarting = false;
	}

	private void resetSeekBar(){
		seekBar.setProgress(0);
		seekBar.setSecondaryProgress(0);
		currentView.setText("00:00");
		durationView.setText("00:00");
	}

	/**
	 * With autoplay the URL goes to setPlay at once; otherwise the centre play button is shown and
	 * play() starts it later.
	 */
	public void setPlay_Url(String play_url, boolean isAutoPlay) {
		this.isAutoPlay = isAutoPlay;
		this.play_url = play_url;
		if(isAutoPlay){
			setPlay(play_url);
		}else{
			playBtn.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores the stream list and start position, then either plays the stream marked isdefault "1"
	 * (or the only stream) or just shows or hides the play button. An empty or null list returns
	 * with nothing shown.
	 */
	public void setPlayStreams(List<Stream> streamList, int startTime, boolean isAutoPlay,boolean isplayBtnshow) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
		try {
			System.out.println("PageVideoPlayer setPlayStreams streamList = "+streamList+", isAutoPlay = "+isAutoPlay);
			this.startTime = startTime;
			this.isAutoPlay = isAutoPlay;
			streams = streamList;
			if(streams == null ||streams.size()<1)
				return;
			if(isAutoPlay){
				if(streams.size() > 1){
					if(gqbtn!=null&&gqradio!=null){
						gqbtn.setBackgroundResource(R.drawable.bq_lan);
						// If checking this radio changes the group's selection, onCheckedChanged
						// also runs and starts the default stream through changeStream.
						bqradio.setChecked(true);
					}
					// Each stream whose isdefault is "1" is passed to setPlay in turn; gotoPlay
					// releases the players each time, so the last marked stream is the one left
					// playing.
					for(int i=0;i<streams.size();i++){
						if("1".equals(streams.get(i).getIsdefault())){
							setPlay(streams.get(i).getPlayURL());
						}
					}
				}else{
					setPlay(streams.get(0).getPlayURL());		
				}
			}else{
				if(isplayBtnshow){
					playBtn.setVisibility(View.GONE);
				}else{
					playBtn.setVisibility(View.VISIBLE);
				}
				loading.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Nothing happens until the surface holder exists. On WIFI the URL plays at once; on MOBILE it
	 * plays only if isMobileOpend, otherwise the download buttons are disabled. Any other network
	 * type does nothing.
	 */
	private void setPlay(String playURL) {
		try {
			if (surfaceView != null && isHolderPrepared) {
				type = HttpUtils.getNetworkType(getContext());
				if (type == NetworkType.WIFI) {
					gotoPlay(playURL);
				} else if (type == NetworkType.MOBILE) {
					if (isMobileOpend) {
						gotoPlay(playURL);
					} else {
						downloadBtn.setClickable(false);
						ce_downloadBtn.setClickable(false);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Records the content in history, releases both players, resets the ad chain, seek bar and
	 * timers, then fetches ads or calls playMain. A null or empty URL stops after the history and
	 * button steps.
	 */
	private void gotoPlay(String playURL) throws IOException{
		try {
            // The content is inserted only when no history row has its id, so replays and stream
            // switches add no duplicate.
            if(currentPlaycontent!=null && history.getCountByNewsId(Integer.valueOf(currentPlaycontent.getId()))==0){
                history.insert(currentPlaycontent);
            }
        }catch (Exception e){
			e.printStackTrace();
        }
		playPauseBtn.setClickable(true);
		playScreenPauseBtn.setClickable(true);
		System.out.println("PageVideoPlayer setPlay playURL = "+playURL+", isAutoPlay = "+isAutoPlay);
		if(!TextUtils.isEmpty(playURL)){
			play_url = playURL;
			surfaceView.setVisibility(View.VISIBLE);
			// Both players are released before clear() and resetData, so no callback from the old
			// video can act on the new ad state.
			mpHandler.release();
			mpHandler.releaseADS();
			resetData();
			resetSeekBar();
			clear();
			adsTime.setVisibility(View.GONE);
			if (isLive||isReview) {
				if(liveOrReviewADSId > 0){
					new LoadADSDetailTask(liveOrReviewADSId).execute();
				}else{
					ads=null;
					playMain(play_url);
				}
			}else{
				// For on-demand content, setCurrentPlay must have been called first, or neither
				// ads nor the main video start.
				if(currentPlaycontent!=null){
					if(currentPlaycontent.getAdvertiseId()>0){
						new LoadADSDetailTask(currentPlaycontent.getAdvertiseId()).execute();
					}else{
						ads=null;
						playMain(play_url);
					}
				}
			}
		}
	}
    

	public void setGotoPlayListener(OnGotoPlayListener gotoPlayListener) {
		this.gotoPlayListener = gotoPlayListener;
	}

	/**
	 * Creates the player handler, sets up normal-screen controls, attaches every click, seek and
	 * surface listener, links the volume bar to the music stream, and disables play and download
	 * on mobile when the setting forbids it.
	 */
	private void init() {

		mpHandler = new MediaPlayerHandler();
		mpHandler.setmContext(context);

		setNormalScreen();
		ctrlLayout.setVisibility(View.VISIBLE);
		playBtn.setVisibility(View.GONE);
		loading.setVisibility(View.GONE);
		playPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_play_button_selector));
		playScreenPauseBtn.setOnClickListener(this);
		back.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		playBtn.setOnClickListener(this);
		playPauseBtn.setOnClickListener(this);
		favoriteBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		downloadBtn.setOnClickListener(this);
		screenBtn.setOnClickListener(this);
		adsScreenBtn.setOnClickListener(this);
		ce_favoriteBtn.setOnClickListener(this);
		ce_downloadBtn.setOnClickListener(this);
		ce_shareBtn.setOnClickListener(this);
		lastBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		volBtn.setOnClickListener(this);

		volBar.setOnSeekBarChangeListener(new OnVolBarChangeListener());
		seekBar.setOnSeekBarChangeListener(new OnProgressBarChangeListener());
		videoContainer.setOnClickListener(new OnContainerClickListener());
		surfaceView.getHolder().addCallback(new HolderCallback());
		surfaceViewADS.getHolder().addCallback(new HolderCallbackADS());

		volBar.setOnSeekBarChangeListener(new OnVolBarChangeListener());

		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The volume bar's max equals the stream's max, so bar steps map one to one onto system
		// volume steps.
		volBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		initVolume();
		// Starts the 100 ms poll that keeps the volume bar in step with volume changes made
		// outside this view.
		volThread = new Thread(new myVolThread());
		volThread.start();
		sp = new SharedPreferencesHelper(getContext(), "HeBTV");
		isMobileOpend = sp.getBooleanValue("setting_playanddownload_type", true);
		type = HttpUtils.getNetworkType(getContext());
		if (type == NetworkType.MOBILE && !isMobileOpend) {
			playBtn.setClickable(false);
			downloadBtn.setClickable(false);
			ce_downloadBtn.setClickable(false);
		}
	}

	/**
	 * Example: volume 5 of max 15 gives 0.333, and with a bar max of 15 the progress becomes
	 * (int)(15 × 0.333) = 5.
	 */
	private void initVolume() {
		float progress = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volBar.setProgress((int) (volBar.getMax() * progress));
		volBar.setThumbPos(progress / 4 * 3, Integer.MIN_VALUE);
	}

	// 设置播放器的监听事件
	public void setMediaPlayerListener() {
		initMediaPlayer();
		initMediaPlayerADS();
		mpHandler.setHolderADS(surfaceViewADS.getHolder());
	}
	
	/**
	 * Binds the main surface and routes completion, error, prepared and seek callbacks of the
	 * current main MediaPlayer to this view; it must run again whenever playMain replaces that
	 * player.
	 */
	public void initMediaPlayer() {
		mpHandler.setHolder(surfaceView.getHolder());
		mpHandler.getMediaPlayer().setOnCompletionListener(this);
		mpHandler.getMediaPlayer().setOnErrorListener(this);
		mpHandler.getMediaPlayer().setOnPreparedListener(this);
		mpHandler.getMediaPlayer().setOnSeekCompleteListener(this);
	}

	public void initMediaPlayerADS() {
		mpHandler.getMediaPlayerADS().setOnPreparedListener(this);
		mpHandler.getMediaPlayerADS().setOnErrorListener(this);
		// An ad that ends before its countdown does must still move the ad chain on.
		mpHandler.getMediaPlayerADS().setOnCompletionListener(this);
	}

	/**
	 * Swaps in a fresh main MediaPlayer, rebinds it, clears the prepared flag and loads the URL;
	 * onPrepared later shows the controls and, with autoplay, starts it.
	 */
	private void playMain(String playURL){
		try {
			adsTime.setVisibility(View.GONE);
			mpHandler.mediaPlayer = new MediaPlayer();
			initMediaPlayer();
			// Cleared before loading, so pause, seek and error handling stay off until onPrepared
			// for this player.
			isPlayerPrepared = false;
			mpHandler.setPlayURL(context,playURL,isAutoPlay);
			loading.setVisibility(View.VISIBLE);
			playBtn.setVisibility(View.GONE);

			if(gotoPlayListener != null) gotoPlayListener.onGotoPlay();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reports the ad as shown, swaps in a fresh ad MediaPlayer and loads its URL; onPrepared then
	 * pauses the main video, shows the ad surface and starts the countdown.
	 */
	private void playADS(String playURL){
		try {
				String adIds = acId + "_" + liveOrReviewADSId;
				new LoadADSDataTask(adIds).execute();
				mpHandler.mediaPlayerADS = new MediaPlayer();
				initMediaPlayerADS();
				mpHandler.setPlayURLADS(context,playURL);
				isPlayerADSPrepared = false;
				// During a timed BFZ break the spinner stays hidden; in every other ad case it
				// shows until the ad is prepared.
				if(isAutoPause){
					loading.setVisibility(View.GONE);
				}else{
					loading.setVisibility(View.VISIBLE);
			 	}
				playBtn.setVisibility(View.GONE);
				if(gotoPlayListener != null) gotoPlayListener.onGotoPlay();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One handler serves every button; several ids are checked against the same action, such as
	 * both share, favorite and download buttons.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == back.getId()) {
			setBack();
		}
		// Before the main video is prepared, this button starts playback through play() instead of
		// toggling pause.
		if (view.getId() == playPauseBtn.getId()) {
			if (isPlayerPrepared) {
				setPlayPause();
			}else{
				play();
			}
		}
		if (view.getId() == playBtn.getId()) {
			play();
		}
		if (view.getId() == playScreenPauseBtn.getId()) {
			if (isPlayerPrepared) {
				setPlayPause();
			}else{
				play();
			}
		} 
		if (view.getId() == volBtn.getId()) {
			setMute();
		}
		if (view.getId() == shareBtn.getId()) {
			setShare();
		}
		if (view.getId() == favoriteBtn.getId()) {
			setFavorite();
		}
		if (view.getId() == downloadBtn.getId()) {
			setDownload();
		}
		if (view.getId() == screenBtn.getId()) {
			setSwitchScreen();
		}
		if (view.getId() == adsScreenBtn.getId()) {
			setSwitchScreen();
		}
		if (view.getId() == ce_shareBtn.getId()) {
			setShare();
		}
		if (view.getId() == ce_favoriteBtn.getId()) {
			setFavorite();
		}
		if (view.getId() == ce_downloadBtn.getId()) {
			setDownload();
		}
		if (view.getId() == backBtn.getId()) {
			setBack();
		}
		if(view.getId()==lastBtn.getId()) {
			setLast();
		}
		if(view.getId()==nextBtn.getId()) {
			setNext();
		}
		// This button only toggles the stream-choice panel; isstateshow simply flips each tap.
		if(view.getId()==gqbtn.getId()) {
			if(isstateshow){
				state.setVisibility(View.GONE);
				isstateshow=!isstateshow?true:false;
			}else{
				state.setVisibility(View.VISIBLE);
				isstateshow=!isstateshow?true:false;
			}
		}
	}

	/**
	 * After the first start (isAutoPlay true) this only toggles pause. Otherwise it picks the
	 * default stream, the only stream, or play_url, and hides the thumbnail; with neither streams
	 * nor play_url it just hides the spinner.
	 */
	private void play() {
		if(isAutoPlay){
			setPlayPause();
		}else{
			isAutoPlay = true;
			if(streams!=null&&streams.size()>0){
				if(streams.size()>1){
					for(int i=0;i<streams.size();i++){
						if("1".equals(streams.get(i).getIsdefault())){
							setPlay(streams.get(i).getPlayURL());
						}
					}
				}else{
					setPlay(streams.get(0).getPlayURL());		
				}
			}else if(play_url==null){
				loading.setVisibility(View.GONE);
				return;
			}else{
				setPlay(play_url);
			}
			thumbView.setVisibility(View.GONE);	
		}
	}

	/**
	 * Does nothing until the surface holder is ready. Pausing a playing main video also starts the
	 * current ZT ad if there is one; resuming starts the main player and applies any pending
	 * startTime.
	 */
	private void setPlayPause() {
		if(isHolderPrepared){
			if (mpHandler.isPlaying() && isPlayerPrepared) {
				// Marks this as a user pause, so onPlayCompletion treats the ads that follow as ZT
				// ads, not as the BFZ break.
				isAutoPause = false;
				playPauseBtn.setBackgroundResource(R.drawable.play);
				playScreenPauseBtn.setBackgroundResource(R.drawable.video_player_play_icon);
				mpHandler.pause();
				// The ZT ad starts at currentADZT and hides the main surface; onPlayCompletion
				// then plays the rest of the ZT list.
				if( ads!=null&&ads.getAdsZT() != null && ads.getAdsZT().size() > 0){
					acId = ads.getAdsZT().get(0).getAdvertisementId();
					surfaceView.setVisibility(View.GONE);
					adsRemainingTime = ads.getAdsZT().get(currentADZT).getDuration();
					redirectUrl = ads.getAdsZT().get(currentADZT).getRedirect();
					isZTPlaying = true;
					playADS(ads.getAdsZT().get(currentADZT).getAdURl());
				}else{
					thumbView.setVisibility(View.GONE);
					loading.setVisibility(View.GONE);
				}
			} else {
				playScreenPauseBtn.setBackgroundResource(R.drawable.video_player_pause_icon);
				playPauseBtn.setBackgroundResource(R.drawable.pause);
				mpHandler.start();
				setMainShow();

				thumbView.setVisibility(View.GONE);
				// The spinner stays visible until the next state-timer tick, which hides it once
				// the player reports it is playing.
				loading.setVisibility(View.VISIBLE);

				if (startTime > 0) {
					mpHandler.seekTo(startTime);
					startTime = 0;
				}
			}
	}
	}

	private void setSwitchScreen() {
		try {
			if (fsListener != null) fsListener.onFullScreen();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the title bar and volume controls with a faint background, hides the page buttons,
	 * shows the stream picker only when there are two or more streams, and refits the surface to
	 * the view's layout size.
	 */
	public void setFullScreen() {
		isFullScreen = true;
		if(streams!=null&&streams.size()>1){
			streamState.setVisibility(View.VISIBLE);
		}
		back.setVisibility(View.GONE);
		playScreenPauseBtn.setVisibility(View.VISIBLE);
		playPauseBtn.setVisibility(View.GONE);
		titleBar.setVisibility(View.VISIBLE);
		// Alpha runs 0–255, so 60 leaves the bars mostly see-through over the video, against 200
		// in normal screen.
		titleBar.getBackground().setAlpha(60);
		bottomBar.getBackground().setAlpha(60);
		volBar.setVisibility(View.VISIBLE);
		volBtn.setVisibility(View.VISIBLE);
		if(mpHandler.isPlayingADS()){
			cebianlan.setVisibility(View.GONE);
		}else{
			cebianlan.setVisibility(View.GONE);
		}
		if(mpHandler.isPlaying()){
			surfaceView.setVisibility(View.VISIBLE);
		}else if(!isAutoPlay){
			surfaceView.setVisibility(View.GONE);
		}
		shareBtn.setVisibility(View.GONE);
		favoriteBtn.setVisibility(View.GONE);
		downloadBtn.setVisibility(View.GONE);
		screenBtn.setBackgroundResource(R.drawable.video_player_screen_icon_press);
		if(getLayoutParams()!=null){
			setVideoRatio(getLayoutParams().width,getLayoutParams().height);
		}
	}

	/**
	 * Restores the page layout. Download and share reappear only if setDownbtnShow(true) and
	 * showShareBtn(true) were called earlier.
	 */
	public void setNormalScreen() {
		isFullScreen = false;
		streamState.setVisibility(View.GONE);
		state.setVisibility(View.GONE);
		titleBar.getBackground().setAlpha(200);
		bottomBar.getBackground().setAlpha(200);
		back.setVisibility(View.VISIBLE);
		playPauseBtn.setVisibility(View.VISIBLE);
		playScreenPauseBtn.setVisibility(View.GONE);
		favoriteBtn.setVisibility(View.VISIBLE);
		if(isShow){
			downloadBtn.setVisibility(View.VISIBLE);
			downloadBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_download_button_selector));
		}
		if(isShareShow){
			shareBtn.setVisibility(View.VISIBLE);
		}
		screenBtn.setBackgroundResource(R.drawable.video_player_screen_button_selector);
		titleBar.setVisibility(View.GONE);
		volBar.setVisibility(View.GONE);
		volBtn.setVisibility(View.GONE);
		cebianlan.setVisibility(View.GONE);
		if(getLayoutParams()!=null){
			setVideoRatio(getLayoutParams().width,getLayoutParams().height);
		}
	}


	/**
	 * Flips mute, updates the icon and applies the volume; the catch repeats the same steps so the
	 * icon and volume still follow the new state.
	 */
	protected void setMute() {
		try {
			isMute = !isMute;
			if (isMute){
				volBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_mute_button_selector));
			}else{
				volBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_volume_button_selector));
			}
			setVolume();
		} catch (Exception e) {
			if (isMute){
				volBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_mute_button_selector));
			}else{
				volBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_volume_button_selector));
			}
			setVolume();
		}
	}

	/**
	 * Muted writes 0; otherwise the bar fraction times the stream max, e.g. progress 7 of 15 with
	 * max 15 gives 7. FLAG_VIBRATE is passed as the flag.
	 */
	protected void setVolume() {
		try {
			if(audioManager!=null){
			int vol = 0;
			if (!isMute){
				vol = (int) (((float) volBar.getProgress()/(float) volBar.getMax())*audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
				}
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, AudioManager.FLAG_VIBRATE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setBack() {
		if (backClickListener != null) backClickListener.onBackClick();
	}

    private void setShare() {
        if (shareListener != null) shareListener.onShare();
    }

    private void setFavorite() {
        if (favoriteListener != null) favoriteListener.onFavorite();
    }

	private void setDownload() {
		if (downloadListener != null) downloadListener.onDownload();
	}
	
	protected void setLast() {
		if (listListener != null) listListener.onLast();
	}
	
	protected void setNext() {
		if (listListener != null) listListener.onNext();
	}

	/**
	 * Stops the controls-hide, state and ad timers, stops whichever player is prepared and
	 * playing, shows the thumbnail again and marks both players unprepared.
	 */
	public void clear() {
		try {
			if (hideBackTask != null) {
				hideBackTask.cancel();
				hideBackTask = null;
			}
			if (ctrlTimer != null) {
				ctrlTimer.cancel();
				ctrlTimer.purge();
				ctrlTimer = null;
			}
			if(stateTimerTask!=null){
				stateTimerTask.cancel();
				stateTimerTask = null;
			}
			if(stateTimer !=null){
				stateTimer.cancel();
				stateTimer.purge();
				stateTimer = null;
			}
			clearAdsTime();
			if (mpHandler.isPlaying() && isPlayerPrepared) 
				mpHandler.stop();
			if (mpHandler.isPlayingADS() && isPlayerADSPrepared) 
				mpHandler.stopADS();
			thumbView.setVisibility(View.VISIBLE);
			// Removing the prepared listeners keeps a prepare already in progress from reaching
			// onPrepared once the view has been cleared.
			mpHandler.getMediaPlayer().setOnPreparedListener(null);
			mpHandler.getMediaPlayerADS().setOnPreparedListener(null);
			isPlayerPrepared = false;
			isPlayerADSPrepared = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the ad countdown; it must run before a new countdown starts so that only one timer is
	 * counting down.
	 */
	public void clearAdsTime(){
		if (adsTimer != null) {
			adsTimer.cancel();
			adsTimer.purge();
			adsTimer = null;
		}
		if (adsTimerTask != null) {
			adsTimerTask.cancel();
			adsTimerTask = null;
		}
	}

	/**
	 * Ignored until the main player is prepared; the spinner shown here is hidden again by
	 * onSeekComplete.
	 */
	private void setSeek(int seekTime) {
		if (isPlayerPrepared) {
			mpHandler.seekTo(seekTime);
			if (loading!=null) loading.setVisibility(View.VISIBLE);
		}
	}

	private void setCurrentText(String currentTime) {
		currentView.setText(currentTime);
	}

	private void setDurationText(String durationTime) {
		durationView.setText(durationTime);
	}

	/**
	 * Shared by both players and told apart by identity. Either way the surface is refitted first;
	 * then the main branch starts the timers and the ad branch pauses the main video and starts
	 * the ad with its countdown.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		System.out.println("PageVideoPlayer onPrepared MediaPlayer就绪 !!!!!!!!!!!!!!!!!!!");
		playPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_play_button_selector));
		playScreenPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_playerscreen_play_button_selector));
		setVideoRatio(getWidth(), getHeight());
		if (mp == mpHandler.getMediaPlayer()) {
			isPlayerPrepared = true;
			setMainShow();
			initStateTimer();
			initHideBackLayout();

			// The flag is read from the handler as it stood when the URL was set, so a manual
			// start waits for the user's tap.
			if (mpHandler.getIsAutoPlay()) {
				thumbView.setVisibility(View.GONE);
				mpHandler.start();
			}
			isMainStarting = true;
		} else if (mp == mpHandler.getMediaPlayerADS()) {
			isPlayerADSPrepared = true;
			setADSShow();
			// A mid-video ad pauses the main video and hides its surface; the BFZ and ZT
			// completion paths show and restart it later.
			if(mpHandler.getMediaPlayer().isPlaying()){
				mpHandler.getMediaPlayer().pause();
				surfaceView.setVisibility(View.GONE);
			}
			surfaceViewADS.setVisibility(View.VISIBLE);
			adsDaoJiShi();
			thumbView.setVisibility(View.GONE);
			mpHandler.startADS();
		}

        // Once the real video size is known the surface is refitted again, since the size may
        // still be zero when prepare finishes.
        if (Build.VERSION.SDK_INT >= 14) {
            mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    try {
                        setVideoRatio(getWidth(),getHeight());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } 
	}
	
	/**
	 * While an ad plays, the playback controls are swapped for the countdown text and a
	 * full-screen button.
	 */
	private void setADSShow(){
		adsTime.setVisibility(View.VISIBLE);
		ctrlLayout.setVisibility(View.GONE);
		adsScreenBtn.setVisibility(View.VISIBLE);
	}

	private void setMainShow(){
		adsTime.setVisibility(View.GONE);
		ctrlLayout.setVisibility(View.VISIBLE);
		adsScreenBtn.setVisibility(View.GONE);

	}

	/**
	 * For the main player the completion counts only if it is prepared; for the ad player, only if
	 * the ad is prepared; a completion from any other player is passed on as well.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if(mp == mpHandler.getMediaPlayer() ? isPlayerPrepared : mp != mpHandler.getMediaPlayerADS() || isPlayerADSPrepared){
			System.out.println("PageVideoPlayer onCompletion");
			playBtn.setVisibility(View.GONE);
			onPlayCompletion();
		}
	}

	/**
	 * Opens the ad's link with a VIEW intent and reports the click with the same id string as the
	 * impression; an empty link does nothing.
	 */
	private void adsOnClick(String redirectUrl){
		if(!TextUtils.isEmpty(redirectUrl)){
			Uri data = Uri.parse(redirectUrl);
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(data);
			context.startActivity(intent);
			String adIds = acId + "_" + liveOrReviewADSId;
			new LoadADSHitTask(adIds).execute();
			}
	}

	/**
	 * Drives the ad chain after each clip ends. The checks run in order BFQ, ZT, BFZ, BFH, and
	 * each can start the next ad, return to the main video, or leave full screen at the end.
	 * Without an ads object the only effect is leaving full screen.
	 */
	private void onPlayCompletion() {
		if(ads != null){
			// Stops the countdown of the ad that just ended before the next ad starts its own.
			clearAdsTime();
			// Example with two BFQ ads: ending ad 0 gives 1 > 1 false, so index 1 plays; ending ad
			// 1 gives 2 > 1, so the list is done and the main video loads.
			if (!isADBFQOver && ads.getAdsBFQ() != null && ads.getAdsBFQ().size() > 0) {
				acId = ads.getAdsBFQ().get(0).getAdvertisementId();
				mpHandler.releaseADS();
				if(currentADBFQ + 1 > ads.getAdsBFQ().size() - 1){
					isADBFQOver = true;
					surfaceViewADS.setVisibility(View.GONE);
					surfaceView.setVisibility(View.VISIBLE);
					playMain(play_url);
				}else{
					currentADBFQ ++;
					getADStimeAndUrl(ads.getAdsBFQ(),currentADBFQ);
				}
			}

			// Runs only after a user pause started ZT ads and the main video has been prepared.
			// The last ZT ad restores the main surface and controls without restarting playback.
			if (isZTPlaying && !isAutoPause && isADBFQOver && ads.getAdsZT() != null && ads.getAdsZT().size() > 0 && isMainStarting) {
				mpHandler.releaseADS();
				isAutoPause = false;
				if(currentADZT + 1 > ads.getAdsZT().size() - 1){
					isADZTOver = true;
					isZTPlaying = false;
					surfaceViewADS.setVisibility(View.GONE);
					surfaceView.setVisibility(View.VISIBLE);
					setMainShow();
				}else{
					currentADZT ++;
					surfaceViewADS.setVisibility(View.GONE);
					getADStimeAndUrl(ads.getAdsZT(),currentADZT);
				}
			}

			// Runs only during the timed break with the main video past 0 ms. After the last BFZ
			// ad the main video resumes if it was stopped, or is paused if it was already playing.
			if (isAutoPause && isADBFQOver && mpHandler.getCurrentPosition() > 0 && !isADBFZOver && ads.getAdsBFZ() != null && ads.getAdsBFZ().size() > 0) {
				acId = ads.getAdsBFZ().get(0).getAdvertisementId();
				mpHandler.releaseADS();
				if(currentADBFZ + 1 > ads.getAdsBFZ().size() - 1){
					isADBFZOver = true;
					isAutoPause = false;
					if(mpHandler.isPlaying()){
						mpHandler.pause();
					}else{
						surfaceViewADS.setVisibility(View.GONE);
						surfaceView.setVisibility(View.VISIBLE);
						mpHandler.start();
						setMainShow();
					}
				}else{
					currentADBFZ ++;
					surfaceViewADS.setVisibility(View.GONE);
					getADStimeAndUrl(ads.getAdsBFZ(),currentADBFZ);
				}
			}

			// Plays BFH ads only once the main video has stopped within its last two seconds. Each
			// pass starts the ad at currentADBFH and then advances, so the pass for the final ad
			// returns early and the next completion reaches the exit below.
			if (!isADBFHOver) {
				if (ads.getAdsBFH() != null && ads.getAdsBFH().size() > 0) {
					acId = ads.getAdsBFH().get(0).getAdvertisementId();
					if (!mpHandler.isPlaying() && isMainOver) {
						// The completion listener hears of the main video's end only when BFH ads
						// exist and the main player is still prepared.
						if (completeListener != null && isPlayerPrepared) { 
							completeListener.onComplete();
						}
						playScreenPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_playerscreen_play_button_selector));
						playPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_play_button_selector));
						surfaceView.setVisibility(View.GONE);
						getADStimeAndUrl(ads.getAdsBFH(),currentADBFH);
						if(currentADBFH == ads.getAdsBFH().size() - 1){
							isADBFHOver = true;
							return;
						}else{
							currentADBFH ++;
						}
					}

				}else{
					isADBFHOver = true;
				}
			}
			// The view leaves full screen only after the BFH list is done and the main video
			// reached its end.
			if (isADBFHOver) {
				if(isFullScreen&&isMainOver){
					setBack();
				}
			}
		}else{
			if(isFullScreen){
				setBack();
			}
		}
	}

	/**
	 * Loads one ad's length and link and starts it; callers must pass an index inside the list.
	 */
	private void getADStimeAndUrl(List<Advertising> adslist, int index) {
		Advertising currentADS = adslist.get(index);
		adsRemainingTime = currentADS.getDuration();
		redirectUrl = currentADS.getRedirect();
		playADS(currentADS.getAdURl());
	}

	/**
	 * True when min ≤ current ≤ max. Example: current 5, min 3, max 10 gives max(3,5)=5 and
	 * min(5,10)=5, so true; current 2 gives 3 and 2, so false.
	 */
	public static boolean rangeInDefined(int current, int min, int max) {
		return Math.max(min, current) == Math.min(current, max);
	}

	/**
	 * Errors are acted on only after the main player is prepared: the spinner and thumbnail are
	 * hidden, the listener is told, and the handler is reset on a background task.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (isPlayerPrepared) {
			System.out.println("PageVideoPlayer onError");
			if (loading != null) loading.setVisibility(View.GONE);
			thumbView.setVisibility(View.GONE);
			if (errorListener != null) errorListener.onError();

			if (mpHandler != null) new ResetTask().execute();
		}
		// Returning false lets MediaPlayer go on to call onCompletion for the failed player.
		return false;
	}

	/**
	 * Fits the main surface inside w × h while keeping the video's aspect ratio; the side that
	 * fills the view is set to -1, which LayoutParams reads as MATCH_PARENT.
	 */
	public void setVideoRatio(int w, int h) {
		try{
			if (mpHandler == null) {
				videoWidth = w;
				videoHeight = h;
			} else {
				if (mpHandler.isPlayingADS()) {
					videoWidth = mpHandler.getADSVideoWidth();
					videoHeight = mpHandler.getADSVideoHeight();
				} else {
					videoWidth = mpHandler.getVideoWidth();
					videoHeight = mpHandler.getVideoHeight();
				}
				loading.setVisibility(View.GONE);
			}
			// A size of 0, as before the video size is known, falls back to the view's own width
			// or height.
			if (videoWidth == 0) {
				videoWidth = w;
			}
			if (videoHeight == 0) {
				videoHeight = h;
			}
			surfaceView.getHolder().setFixedSize(w, h);
			// Example in 1080 × 608: a 1920 × 800 video (2.4 > 1.78) gets height 800 × 1080 / 1920
			// = 450 and full width; a 640 × 480 video gets width 608 × 640 / 480 = 810 and full
			// height.
			if ((float) videoWidth / (float) videoHeight > (float) w / (float) h) {
				videoHeight = (int) ((float) videoHeight * w / (float) videoWidth);
				videoWidth = -1;
			} else {
				videoWidth = (int) ((float) h * (float) videoWidth / (float) videoHeight);
				videoHeight = -1;
			}
			System.out.println("PageVideoPlayer setVideoRatio final videoWidth = "+videoWidth+", videoHeight = "+videoHeight);
			// The surface's parent is the LinearLayout container, so its params are LinearLayout
			// params; any failure is caught and the layout stays as it was.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) surfaceView.getLayoutParams();
			params.width = videoWidth;
			params.height = videoHeight;
			params.gravity = Gravity.CENTER;
			surfaceView.setLayoutParams(params);
			surfaceView.getHolder().setSizeFromLayout();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Only the main player has this listener. After a seek it hides the spinner and starts
	 * playback, so seeking also resumes a paused video.
	 */
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		System.out.println("PageVideoPlayer onSeekComplete");
		if (isPlayerPrepared && loading != null) {
			loading.setVisibility(View.GONE);
			thumbView.setVisibility(View.GONE);
			mpHandler.start();
		}
	}

	/**
	 * Ignored until the main player is prepared.
	 */
	public void resume() {
		if (isPlayerPrepared) mpHandler.start();
	}

	/**
	 * Starts a one-second countdown for the ad now playing. The handler is created on the calling
	 * thread, and the Timer thread only posts empty messages to it.
	 */
	public void adsDaoJiShi() {
		adsHandler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if(mpHandler.isPlayingADS() && isPlayerADSPrepared){
					// Example: a 15-second ad at 4200 ms shows 15 − 4 = 11; at 16000 ms the result
					// is −1 and the chain moves on.
					int cu = adsRemainingTime - mpHandler.mediaPlayerADS.getCurrentPosition() / 1000;
					System.out.println("=======position" + Utils.formatTime(mpHandler.mediaPlayerADS.getCurrentPosition()));
					System.out.println("=======cu" + cu);
					if(cu >= 0 ){
						adsTime.setText("广告还有" + cu + "秒");
					}else{
						onPlayCompletion();
						adsTime.setVisibility(View.GONE);
						adsScreenBtn.setVisibility(View.GONE);
						clearAdsTime();
					}
				}
			};
		};
		adsTimerTask = new ADSTimerTask();
		adsTimer = new Timer();
		adsTimer.schedule(adsTimerTask,0, 1000);
	}

	protected AudioManager audioManager;
	private Thread volThread;

	/**
	 * Starts a one-second tick that, while the main video plays, updates the buttons, time labels
	 * and progress, sets isMainOver, and fires the timed BFZ break once.
	 */
	private void initStateTimer() {
		stateHandler = new Handler() {
			@SuppressLint("HandlerLeak")
			public void handleMessage(android.os.Message msg) {
				try{
				if (mpHandler.isPlaying() && isPlayerPrepared) {
					adsTime.setVisibility(View.GONE);

				    if(playingListener != null) playingListener.onPlaying();
				
				playBtn.setVisibility(View.GONE);
				playPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_pause_button_selector));
				playScreenPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_playerscreen_pause_button_selector));
				
				if (!isDraging) {

					// A startTime kept by changeStream or setPlayStreams is applied on the first
					// tick after playback starts.
					if (startTime > 0) {
						mpHandler.seekTo(startTime);
						startTime = 0;
					}
						setCurrentText(TimeHandler.getHHMMSS(mpHandler.getCurrentPosition() / 1000));
						setDurationText(TimeHandler.getHHMMSS(mpHandler.getDuration() / 1000));
						// Example: at 30000 ms of 120000 ms with a max of 100 the seek bar shows
						// 25.
						float floatProgress = (float) mpHandler.getCurrentPosition() / (float) mpHandler.getDuration()
							* (float) seekBar.getMax();
						seekBar.setProgress((int) floatProgress);
						
						loading.setVisibility(View.GONE);
						thumbView.setVisibility(View.GONE);
								
						// For a 120000 ms video, isMainOver is true from 118000 ms to 120000 ms;
						// live streams never set it.
						if (!isLive) {
							isMainOver = rangeInDefined(mpHandler.getCurrentPosition(), 
									mpHandler.getDuration() - 2000, mpHandler.getDuration());
						}
			 
						// The break fires when the formatted current position matches the
						// formatted bfzTime in ms and that time lies before the end. It sets
						// breakTime and isAutoPause, then plays the current BFZ ad.
						if(ads != null && !isLive) 
							if(ads.getAdsBFZ() != null && ads.getAdsBFZ().size() > 0 && ads.getBfzTime() != 0){
								acId = ads.getAdsBFZ().get(0).getAdvertisementId();

								if(ads.getBfzTime() * 1000 < mpHandler.getDuration() &&
									Utils.formatTime(mpHandler.getCurrentPosition()).equals(Utils.formatTime(ads.getBfzTime() * 1000))){
									if(breakTime == 0){
										adsRemainingTime = ads.getAdsBFZ().get(currentADBFZ).getDuration();
										breakTime = mpHandler.getCurrentPosition();
										isAutoPause = true;
										redirectUrl = ads.getAdsBFZ().get(currentADBFZ).getRedirect();
										playADS(ads.getAdsBFZ().get(currentADBFZ).getAdURl());
									}
								}
							}else{
								isADBFZOver = true;
							}
					}
				}else{
					playPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_play_button_selector));
					playScreenPauseBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_playerscreen_play_button_selector));
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		};
		stateTimerTask = new StateTimerTask();
		stateTimer = new Timer();
		stateTimer.schedule(stateTimerTask,0, 1000);
	}

	protected Timer ctrlTimer;
	protected Handler ctrlHandler;
	protected HideBackTask hideBackTask;
	
	/**
	 * Hides the control bar once, three seconds after the main video is prepared; each tap on the
	 * video shows it again and restarts the delay.
	 */
	private void initHideBackLayout() {
		ctrlHandler = new Handler() {
			@SuppressLint("HandlerLeak")
			public void handleMessage(android.os.Message msg) {
				try {
					if (ctrlLayout != null) {
						if (ctrlTimer != null) {
							ctrlTimer.cancel();
							ctrlTimer = null;
						}
						ctrlLayout.setVisibility(View.GONE);
						super.handleMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		};
		startTimer();
	}
	
	/**
	 * A one-shot task with no period, so each call hides the controls exactly once after 3000 ms.
	 */
	private void startTimer(){
		hideBackTask = new HideBackTask();
		ctrlTimer = new Timer();
		ctrlTimer.schedule(hideBackTask,3000);
	}
	public ImageButton getCeFavoriteBtn() {
		return ce_favoriteBtn;
	}
	public ImageButton getFavoriteBtn() {
		return favoriteBtn;
	}
	 public ImageButton getDownLoadBtn(){
	        return downloadBtn;
	    }
	 public ImageButton getCebianDownLoadBtn(){
	        return ce_downloadBtn;
	    }
	public void setFavoriteBtn(ImageButton favoriteBtn) {
		this.favoriteBtn = favoriteBtn;
	}
	public void showSeekBar(boolean isSeeshow){
		if(seekBar!=null){
			if(isSeeshow){
				seekBar.setVisibility(View.VISIBLE);
			}else{
				seekBar.setVisibility(View.GONE);
		}
		}
	}
	
	public void showDownloadBtn(){
		if(downloadBtn!=null){
			downloadBtn.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Always shows the button now; isshow only decides whether setNormalScreen shows it again
	 * later.
	 */
	public void showShareBtn(boolean isshow){
		if(shareBtn!=null){
			isShareShow=isshow;
			shareBtn.setVisibility(View.VISIBLE);
		}
	}
		
	public void showScreenBtn(){
		if(screenBtn!=null){
			screenBtn.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Only stored here; setNormalScreen reads it to show the download button.
	 */
	public void setDownbtnShow(boolean isShow) {
		this.isShow=isShow;
	}

    public void setTitleText(String title) {
		if(titleView!=null){
			titleView.setText(title);
		}
    }

    public int getCurrentPosition() {
        return mpHandler.getCurrentPosition();
    }

    public boolean getReady(){
    	return isHolderPrepared;
    }

    public void pause() {
        if(isPlayerPrepared) mpHandler.pause();
    }
    /**
     * Shows next unless at the last index and last unless at index 0. Example with 3 items: index
     * 0 shows only next, index 2 only last; 0 items hides both.
     */
    public void switchLastNextButton(){
    	int listIndex = VideoPlaylistHandler.getCurrentIndex();
		int total = VideoPlaylistHandler.getSize();
		if(0 == total){
			nextBtn.setVisibility(View.GONE);
			lastBtn.setVisibility(View.GONE);
		}else{
			if(listIndex < total - 1){
				nextBtn.setVisibility(View.VISIBLE);
			}else{
				nextBtn.setVisibility(View.GONE);
			}
			if(listIndex>0) {
				lastBtn.setVisibility(View.VISIBLE);
			} else {
				lastBtn.setVisibility(View.GONE);
			}
		}
    }

    /**
     * Restarts the volume poll when the view is attached again, but only once init has set
     * audioManager.
     */
    @Override
    protected void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	if (volThread == null && audioManager != null) {
    		volThread = new Thread(new myVolThread());
    		volThread.start();
    	}
    }

    /**
     * Interrupting the poll thread ends its loop, so no volume messages are posted while detached.
     */
    @Override
    protected void onDetachedFromWindow() {
    	if (volThread != null) {
    		volThread.interrupt();
    		volThread = null;
    	}
    	super.onDetachedFromWindow();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
    	
    }
    
    public void setLastLabel(String label){
    	lastLabel = label;
    	if(lastBtn!=null&&lastLabel!=null){
			lastBtn.setText(lastLabel);
		}
    }
    
    public void setNextLabel(String label){
    	nextLabel = label;
    	if(nextBtn!=null&&nextLabel!=null){
			nextBtn.setText(nextLabel);
		}
    }
/**
 * 切换清晰度的监听。。
 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Recolours the two quality labels, then forces autoplay and restarts playback on the
		// chosen stream.
		if(checkedId==bqradio.getId()){
			gqbtn.setBackgroundResource(R.drawable.bq_lan);
			bqradio.setTextColor(getResources().getColor(R.color.bqlan));
			gqradio.setTextColor(getResources().getColor(R.color.bqhui));
		}else if(checkedId==gqradio.getId()){
			bqradio.setTextColor(getResources().getColor(R.color.bqhui));
			gqradio.setTextColor(getResources().getColor(R.color.bqlan));
			gqbtn.setBackgroundResource(R.drawable.gq_lan);
		}
		isAutoPlay = true;
		changeStream(checkedId);
	}
	/**
	 * 切换码流
	 */
	public void changeStream(int id) {
		// The first radio picks the stream marked isdefault "1" and the second picks a stream not
		// so marked, the last match winning in each case. A playing video keeps its position in
		// startTime, so the new stream resumes there after its ads.
		String playStream = null;
		if(id==bqradio.getId()){
			for(int i=0;i<streams.size();i++){
				if("1".equals(streams.get(i).getIsdefault())){
					playStream = streams.get(i).getPlayURL();
				}
			}
		}else if(id==gqradio.getId()){
			for(int i=0;i<streams.size();i++){
				if(!"1".equals(streams.get(i).getIsdefault())){
					playStream = streams.get(i).getPlayURL();
				}
			}
		}
		if(mpHandler!=null){
			try {
				System.out.println("===============playStream"+playStream);
				if(mpHandler.isPlaying()){
					startTime = mpHandler.getCurrentPosition();
					mpHandler.pause();
				}
				gotoPlay(playStream);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on the Timer thread and only posts a message, so the state update itself runs on the
	 * handler's thread.
	 */
	class StateTimerTask extends TimerTask {
		public void run() {
			try {
				Message message = stateHandler.obtainMessage();
				message.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class HideBackTask extends TimerTask {
		public void run() {
			try {
				Message message = ctrlHandler.obtainMessage();
				message.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class ADSTimerTask extends TimerTask {
		public void run() {
			try {
				Message message = adsHandler.obtainMessage();
				message.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created with the view on its constructing thread. While muted it leaves the bar alone, so
	 * the bar is not pulled to the system volume of 0.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:
				if (!isMute) initVolume();
				break;
			}
		};
	};


	/**
	 * Posts PROGRESS_CHANGED every 100 ms until interrupted.
	 */
	class myVolThread implements Runnable {
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				Message message = new Message();
				message.what = PROGRESS_CHANGED;
				myHandler.sendMessage(message);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// Sleep clears the interrupt flag when it throws, so it is set again here to
					// end the loop.
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	/**
	 * Every change to the volume bar, by the user or by initVolume, is pushed to the system volume
	 * through setVolume.
	 */
	class OnVolBarChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			setVolume();
		}
	}

	/**
	 * Two taps within 500 ms ask for a full-screen switch. During an ad a tap opens its link;
	 * otherwise a tap shows the controls and restarts the three-second hide timer.
	 */
	class OnContainerClickListener implements android.view.View.OnClickListener {

		private long lastClickTime = 0;

		@Override
		public void onClick(View v) {
			 try {
			 long clickTime = System.currentTimeMillis();
			 if(clickTime - lastClickTime < 500){
			 setSwitchScreen();
			 }

			 if(mpHandler.isPlayingADS()){
				 adsOnClick(redirectUrl);
			 }else{
				 // The tap time is recorded only outside ads, so taps on an ad do not count toward
				 // a double tap.
				 lastClickTime = clickTime;
				 if (ctrlLayout!=null&&playBtn.getVisibility() != View.VISIBLE) {
					 if (ctrlTimer != null) {
						 ctrlTimer.cancel();
						 ctrlTimer = null;
					 }
					 ctrlLayout.setVisibility(View.VISIBLE);
					 startTimer();
				 }
			 }
			 } catch (Exception e) {
			 e.printStackTrace();
			 }
		}
	}

	class OnProgressBarChangeListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isDraging = true;
		}

		/**
		 * Example: releasing at progress 50 of 100 on a 200000 ms video seeks to 100000 ms.
		 */
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isDraging = false;
			float percent = (float) seekBar.getProgress() / (float) seekBar.getMax();
			int seekTime = (int) (mpHandler.getDuration() * percent);
			setSeek(seekTime);
		}
	}

	/**
	 * Callbacks for the main surface: creation or a size change rebinds both players' listeners
	 * and holders, and creation also marks the holder ready and notifies the page.
	 */
	class HolderCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			System.out.println("PageVideoPlayer SurfaceHolder changed");
			setMediaPlayerListener();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			System.out.println("PageVideoPlayer SurfaceHolder created");
			setMediaPlayerListener();
			isHolderPrepared = true;
			if (readyListener != null) readyListener.onReady();
		}
	}

	/**
	 * Callbacks for the ad surface: they rebind the ad player, and creation also sets
	 * isHolderPrepared and calls onReady, so the page can hear onReady once for each surface.
	 */
	class HolderCallbackADS implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			System.out.println("PageVideoPlayer SurfaceHolder changed");
			initMediaPlayerADS();
			mpHandler.setHolderADS(surfaceViewADS.getHolder());
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			System.out.println("PageVideoPlayer SurfaceHolder created");
			initMediaPlayerADS();
			mpHandler.setHolderADS(surfaceViewADS.getHolder());
			isHolderPrepared = true;
			if (readyListener != null) readyListener.onReady();
		}
	}

	/**
	 * Resets the player handler off the UI thread after a playback error.
	 */
	class ResetTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			if (mpHandler != null) mpHandler.reset();
			return null;
		}
	}

	/**
	 * Fetches and parses the ad strategy in the background, then starts the first BFQ ad or, with
	 * no BFQ list, the main video; a fetch or parse failure leaves ads null.
	 */
	class LoadADSDetailTask extends MyAsyncTask {

		private int strategyId;

		public LoadADSDetailTask(int strategyId) {
			this.strategyId = strategyId;
		}

		@Override
		protected Object doInBackground() {
			try {
				String json = CisApi.getAdData(strategyId, rein);
				ads = JsonParser.parseAdvertising(json);
			} catch (Exception e) {
				ads = null;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// When ads is null, the main video starts without ads.
			if (ads != null) {
				try {
					// The BFQ ad starts at currentADBFQ, which resetData has set to 0, and its
					// surface replaces the main one.
					if (ads.getAdsBFQ() != null && ads.getAdsBFQ().size() > 0) {
						acId = ads.getAdsBFQ().get(0).getAdvertisementId();
						redirectUrl = ads.getAdsBFQ().get(currentADBFQ).getRedirect();
						adsRemainingTime = ads.getAdsBFQ().get(currentADBFQ).getDuration();
						playADS(ads.getAdsBFQ().get(currentADBFQ).getAdURl());
						surfaceView.setVisibility(View.GONE);
						surfaceViewADS.setVisibility(View.VISIBLE);
					}else{
						isADBFQOver = true;
						playMain(play_url);
						surfaceView.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				playMain(play_url);
				surfaceView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Sends the ad impression report in the background; its result is ignored.
	 */
	class LoadADSDataTask extends MyAsyncTask {
		private String adIds;
		public LoadADSDataTask(String adIds) {
			this.adIds = adIds;
		}
		@Override
		protected Object doInBackground() {
			try {
				CisApi.sendAdverData(adIds, rein);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Sends the ad click report in the background; its result is ignored.
	 */
	class LoadADSHitTask extends MyAsyncTask {
		private String adIds;
		public LoadADSHitTask(String adIds) {
			this.adIds = adIds;
		}
		@Override
		protected Object doInBackground() {
			try {
				CisApi.sendAdverHit(adIds, rein);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Callback hooks the page sets on this view; each is called only if it has been set.
	 */
	public interface OnPageVideoReadyListener {
		public void onReady();
	}

	public interface OnPageVideoBackListener {
		public void onBackClick();
	}

	public interface OnPageVideoFullScreenListener {
		public void onFullScreen();
	}

	public interface OnPageVideoShareListener {
		public void onShare();
	}

	public interface OnPageVideoFavoriteListener {
		public void onFavorite();
	}

	public interface OnPageVideoErrorListener {
		public void onError();
	}

	public interface OnPageVideoDownloadListener {
		public void onDownload();
	}

	/**
	 * Called from onPlayCompletion when the main video ends and BFH ads are about to play.
	 */
	public interface OnPageVideoCompleteListener {
		public void onComplete();
	}
	
	public interface OnPageVideoListListener {
		public void onLast();
		public void onNext();
	}
	
	public interface OnPlayingListener {
		public void onPlaying();
	}
	
	/**
	 * Called each time playMain or playADS begins loading a URL.
	 */
	public interface OnGotoPlayListener{
		public void onGotoPlay();
	}
}
