/*
 * Runs a shake-to-draw lottery screen for one TV channel, using the stored user and the channel id
 * and name from the launching intent. On create it loads two sounds and starts a request for the
 * remaining draw count, then shows either the count or a locking "used up" dialog. A shake while
 * the animation is paused starts the animation and a lottery request. A runnable first checks 3 s
 * later and keeps polling until that request's onPostExecute sets lotteryReturned. It then stops
 * the animation and branches on the result code 0 to 5. mChannel, lotteryReturned and the two json
 * flags are shared between the tasks and that runnable.
 */
package com.torvevo.hebtv.view.shake;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.CisApi;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.bean.Channel;
import com.torvevo.hebtv.bean.SharedUser;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.shake.dialog.DialogNoWinActivity;
import com.torvevo.hebtv.view.shake.dialog.DialogWinActivity;
import com.torvevo.hebtv.view.shake.dialog.ShowGoldActivity;
import com.torvevo.hebtv.view.shake.listener.ShakeHandler;
import com.torvevo.hebtv.view.shake.view.GifView;

/**
 * Full-screen pop activity that listens for shakes and for clicks on its back and share buttons.
 */
public class ShakeActivity extends BasePopActivity implements View.OnClickListener {

	private Context mContext;
	private GifView mGifView;
	private ImageButton ibBack, ibShare;
	/**
	 * Incremented once for each shake that starts a draw.
	 */
	private int shockcount;
	private RelativeLayout progress;
	private TextView tvName, tvShockNum, tvView1, tvView2, tvNontime;
	private LayoutInflater inflater;
	private Channel mChannel;
	private ShakeHandler mShakeHandler;
	private SoundPool sp;// 声明一个SoundPool
	private int music;
	private int musicgold;
	private SharedUser sharedUser;
	private User user = null;
	private int channelId,remainTimes;
	/**
	 * Paused animation means no draw is running, so the next shake is accepted.
	 */
	private boolean flagPaused = true;
	private Vibrator mVibrator;
	/**
	 * Drawing number parsed from the count reply and shown in tvShockNum.
	 */
	private int shockcountnum;
	private String channelName;
	AlertDialog.Builder customAlertDialog = null;
	/**
	 * Created when the activity is constructed on the main thread, so its posted runnables can
	 * touch views.
	 */
	private Handler handleryao=new Handler();

	private boolean jsonFlag = false;// false表示json有值
	private boolean lotteryReturned;// 本次摇奖的结果是否已返回
	private boolean jsonFlagGold = false;// false表示json有值

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must come before setContentView, or the window rejects the feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shake_layout);
		// findview must run before the count task, whose onPreExecute shows progress and whose
		// doInBackground reads channelId.
		findview();
		loadgetDrawingNumber();
		initview();
	}

	private void findview() {
		mContext = this;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		sharedUser = new SharedUser(mContext);
		user = sharedUser.readUserInfo();// 获取用户信息
		// Falls back to 0 when the intent carries no channelId.
		channelId = getIntent().getIntExtra("channelId", 0);// 获取频道ID
		channelName = getIntent().getStringExtra("channelName");// 获取频道名称

		mGifView = (GifView) findViewById(R.id.gifview_shake);
		mGifView.setMovieResource(R.raw.shake_yaoyao);
		mGifView.setPaused(flagPaused);
		ibBack = (ImageButton) findViewById(R.id.ib_back_shake);
		ibShare = (ImageButton) findViewById(R.id.ib_share_shake);
		tvShockNum = (TextView) findViewById(R.id.tv_shake_num);
		tvView1 = (TextView) findViewById(R.id.tv_text1);
		tvView2 = (TextView) findViewById(R.id.tv_text2);
		tvNontime = (TextView) findViewById(R.id.tv_text_time);
		tvName = (TextView) findViewById(R.id.tv_name);
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		// Up to 10 simultaneous streams on the system audio stream; loading is asynchronous, so a
		// sound played before it finishes loading can stay silent.
		sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music = sp.load(this, R.raw.shake_sound_male, 1); // 通过SoundPool载入音频资源
		musicgold = sp.load(this, R.raw.shake_sound_gold, 1);

	}

	private void initview() {
		// An empty channel name falls back to a default label.
		if(!channelName.equals("")){
			tvName.setText(channelName);
		}else{
			tvName.setText("电视");
		}
		
		// 获取震动系统服务
		mVibrator = (Vibrator) getApplication().getSystemService(
				VIBRATOR_SERVICE);
		mShakeHandler = new ShakeHandler(mContext);
		ibBack.setOnClickListener(this);
		ibShare.setOnClickListener(this);
		mShakeHandler.setOnShakeListener(new ShakeHandler.OnShakeListener() {

					public void onShake() {
						//执行有摇的动画
						if(mGifView.isPaused()){
							mGifView.setPaused(!mGifView.isPaused());
							// Arguments are left and right volume 1, priority 0, loop 0 (play
							// once) and rate 1.0.
							sp.play(music, 1, 1, 0, 0, 1);// 播放音效
							shockcount++;
							// The result is shown once both the 3 s animation and this request are
							// done; the previous draw's result is dropped first.
							mChannel = null;
							lotteryReturned = false;
							loadgetTVLotteryResults();//计算是否中奖
							 // For example, if the reply lands at 4.2 s, checks run at 3.0, 3.5
							 // and 4.0 s and fail, and the result shows at 4.5 s.
							 handleryao.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									if (!lotteryReturned) {// 结果还没返回，动画继续
										handleryao.postDelayed(this, 500);
										return;
									}
									// Toggles the animation back to paused, which re-enables the
									// next shake.
									mGifView.setPaused(!mGifView.isPaused());
									// mChannel stays null when the request or parse threw; the
									// animation still stops but nothing is shown.
									if(mChannel!=null){
										// Result 0 opens the no-win screen only when the lottery
										// reply was not empty.
										if(mChannel.getResult()==0&&!jsonFlagGold){
											showNoWinning();
										}else if(mChannel.getResult()==1){
											sp.play(musicgold, 1, 1, 0, 0, 1);// 播放音效
											showGold();
										}else if(mChannel.getResult()==2){
											sp.play(musicgold, 1, 1, 0, 0, 1);// 播放音效
											showWinning();
										}else if(mChannel.getResult()==3){
											// Result 3 swaps the counters for the time notice,
											// matching the result task's onPostExecute.
											tvNontime.setVisibility(View.VISIBLE);
											tvShockNum.setVisibility(View.GONE);
											tvView1.setVisibility(View.GONE);
											tvView2.setVisibility(View.GONE);
										}else if(mChannel.getResult()==4){
											showToast("摇奖次数已用完");
										}else if(mChannel.getResult()==5){
											showToast("你已经中过奖了，请把机会留给别人吧");
										}
									}
								}
							}, 3000);
						}else{
							showToast("正在摇奖中，请稍等。。。");
							mVibrator.cancel();
						}
					}
				});

	}

	@Override
	public void onClick(View v) {
		// Compares view references against the two buttons, so any other view is ignored.
		if (v == ibBack) {
			finish();
		} else if (v == ibShare) {
				showToast("分享");
		}

	}

	class TaskgetDrawingNumber extends MyAsyncTask {
		private int userId = 0;

		public TaskgetDrawingNumber() {
			// userId stays 0 when no user is stored; it is read once, when the task is built.
			if (user != null) {
				userId = user.getUserId();
			}
		}

		@Override
		protected void onPreExecute() {
			progress.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground() {
			String json = "";
			try {
				json = CisApi.getDrawingNumber(channelId, userId);
				// An empty reply raises the flag, but the parse below still runs on it.
				if (TextUtils.isEmpty(json)) {
					jsonFlag = true;
				} else {
					jsonFlag = false;
				}
				// No reply sets jsonFlag, which onPostExecute reports; an unreadable reply parses as
				// 0 remaining, which shows the used-up dialog.
				shockcountnum = JsonParser.getDrawingNumber(json);
				remainTimes=JsonParser.getRemainTimes(json);
			} catch (Exception e) {
				// Any exception from the call or the parse raises the flag; the counters keep
				// their earlier values, which start at 0.
				jsonFlag = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			progress.setVisibility(View.GONE);
			// No reply is not "no chances left": say so and keep the screen.
			if (jsonFlag) {
				tvNontime.setVisibility(View.VISIBLE);
				tvNontime.setText("网络异常，请稍后再试");
				return;
			}
			try{
				tvView1.setVisibility(View.VISIBLE);
				tvView2.setVisibility(View.VISIBLE);
				tvShockNum.setText(shockcountnum + "");
				// Zero or fewer remaining draws locks the screen with a non-cancelable dialog
				// whose only exits finish the activity.
				if(remainTimes<=0){//说明次数已用完
					tvView1.setVisibility(View.GONE);
					tvView2.setVisibility(View.GONE);
					tvShockNum.setVisibility(View.GONE);
					tvNontime.setVisibility(View.VISIBLE);
					tvNontime.setText("你已经摇到奖品了");
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					 builder.setMessage("你已得到奖品，请把机会让给他人吧");
					 builder.setCancelable(false);//屏蔽返回键
					 builder.setPositiveButton("确定", new DialogInterface.OnClickListener() { 
					  @Override 
					  public void onClick(DialogInterface dialog, int which) { 
						 finish();
					 } }); 
					 builder.setOnKeyListener(new DialogInterface.OnKeyListener(){

						@Override
						public boolean onKey(DialogInterface dialog, int keyCode,
								KeyEvent event) {
							// Returning true consumes every key, so the dialog cannot be
							// dismissed; Back finishes the activity while remainTimes is 0 or
							// less.
							if(keyCode == KeyEvent.KEYCODE_BACK && remainTimes<=0)
					            finish();
					        
					        return true;
						}
					    	
					    });
					 builder.show(); 
					
				}else{//说明可以摇奖
					// Restores the count views in case an earlier state hid them.
					tvNontime.setVisibility(View.GONE);
					tvView1.setVisibility(View.VISIBLE);
					tvView2.setVisibility(View.VISIBLE);
					tvShockNum.setText(shockcountnum + "");
				}
			}catch(Exception e){}
		}

	}

	/**
	 * 摇动手机查询摇一摇是否中奖
	 * 
	 */
	class TaskgetTVLotteryResults extends MyAsyncTask {
		private int userId = 0;
		private String nickname = "";
		/**
		 * User id and nickname are captured when the task is built, defaulting to 0 and an empty
		 * string.
		 */
		public TaskgetTVLotteryResults() {
			if (user != null) {
				userId = user.getUserId();
				 nickname = user.getUsernikename();

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground() {
			String json = "";
			try {
				json = CisApi.getTVLotteryResults( nickname, userId, channelId, rein);
				// An empty reply sets jsonFlagGold, which keeps result 0 from opening the no-win
				// screen.
				if (json.equals("")) {
					jsonFlagGold = true;
				} else {
					jsonFlagGold = false;
				}
				// Replaces the null set before the request; on an exception mChannel stays null.
				mChannel = JsonParser.getTVLotteryResults(json);
				System.out.println("................mChannel.getDrwingNumber()"+mChannel.getDrwingNumber());
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Set before the view updates so the polling runnable is released even if those
			// updates throw.
			lotteryReturned = true;
			try{
					// Result 3 hides the counters; any other result shows the drawing number from
					// this reply.
					if(mChannel.getResult()==3){
						tvShockNum.setVisibility(View.GONE);
						tvView1.setVisibility(View.GONE);
						tvView2.setVisibility(View.GONE);
						tvNontime.setVisibility(View.VISIBLE);
					}else{
					tvShockNum.setText(mChannel.getDrwingNumber() + "");
					tvNontime.setVisibility(View.GONE);
					}
			}catch(Exception e ){}
		}

	}

	private void loadgetDrawingNumber() {
		// Called once, from onCreate, before initview.
		new TaskgetDrawingNumber().execute();
	}
	/**
	 * 计算是否中奖
	 */
	private void loadgetTVLotteryResults() {
		// Builds a new task for each accepted shake.
		new TaskgetTVLotteryResults().execute();
	};

	/**
	 * 揭晓没中奖显示
	 * 
	 */
	private void showNoWinning() {
		Intent intent = new Intent(this, DialogNoWinActivity.class);
		startActivity(intent);
	}

	/**
	 * 揭晓中奖显示
	 * 
	 */
	private void showGold() {
		Intent intent = new Intent(this, ShowGoldActivity.class);
		// The award travels as goldnum and the result code as genre, so the target screen receives
		// 1 here.
		intent.putExtra("goldnum", mChannel.getAward());
		System.out.println("......你中的金币数目：" + mChannel.getAward());
		intent.putExtra("genre", mChannel.getResult());//1表示金币
		startActivity(intent);
		// Sent after the coin screen is started.
		sendBroadcast(new Intent("cn.abel.action.broadcast"));// 个人中心刷新金币
	}

	/**
	 * 揭晓中得实物显示
	 * 
	 */
	private void showWinning() {
		Intent intent = new Intent(this, DialogWinActivity.class);
		// Same extras as the coin screen, with genre carrying result code 2.
		intent.putExtra("goldnum", mChannel.getAward());
		intent.putExtra("genre", mChannel.getResult());//2表示实物
		startActivity(intent);
	}

	// 执行有摇的效果
	public void startVibrato() {
		/**
		 * 震动，传入的参数是long型的数组，必须为偶数对出现，右边是对应左边的震动时间 第一个参数 --> 表示等待多长时间之后开始震动
		 * 第二个参数 --> 表示震动的时长 以毫秒为单位
		 */
		long[] pattern = { 0, 500 };
		// The pattern {0, 500} means no delay, then 500 ms of vibration; repeat index -1 plays it
		// once.
		mVibrator.vibrate(pattern, -1);
	}

	public void onDestroy() {
		super.onDestroy();
		// Stops shake listening and frees the loaded sounds when the activity is torn down.
		if (mShakeHandler != null)
			mShakeHandler.stop();
		if (sp != null)
			sp.release();
	}

	/**
	 * Only calls super.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Only calls super.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

}
