/*
 * Records microphone audio into an AMR-NB file under external storage while a full-screen dialog
 * shows a chronometer, and plays such files back through the speaker. startSound opens the dialog,
 * starts the recorder and the chronometer, and starts a thread that adds 0.2 to recodeTime every
 * 200 ms while RECODE_STATE is RECORD_ING. It also schedules a MAX_TIME message for 60 seconds
 * later. finishSound must follow startSound: it returns the file path when at least one second was
 * counted, and otherwise shows a warning toast and returns null. If the 60-second message arrives
 * first, complete() stops the recording and sets maxReached, and the next finishSound returns the
 * path.
 */
package com.torvevo.hebtv.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.hebtv.R;

import java.io.File;
import java.util.Date;

@SuppressLint("HandlerLeak")
public class AudioRecorder {
	/** 音频目录 **/
	public final static String VOICE_DIR = "/HeBTV/voice/";
	private Context mContext;

	/** 录音器 **/
	private MediaRecorder recorder;
	/**
	 * At most one player is held; play() releases any earlier one before creating a new one.
	 */
	private MediaPlayer player;

	/* 音频的默认采样率 **/
	public final static int sampleRateInHz = 8000;
	
	/** dialog控件 **/
	private Dialog dialog;
	/**
	 * The chronometer inside the dialog; showVoiceDialog sets it and stopTimer clears it to null.
	 */
	private Chronometer timer;

	/* 录音状态: 未操作/录音中/结束录音 **/
	public final static int RECORD_NO = 0;
	public final static int RECORD_ING = 1;
	/**
	 * RECODE_ED is set once a recording has ended.
	 */
	public final static int RECODE_ED = 2;
	/**
	 * MAX_TIME and MIN_TIME are handler message codes, separate from the state values even though
	 * they share the numbers 0 and 1.
	 */
	public final static int MAX_TIME = 0;
	public final static int MIN_TIME = 1;
	/** 录音最长时间（秒），到时自动结束 */
	public final static int MAX_SECONDS = 60;
	/** 录音因到时而结束，松开时交出文件 */
	private boolean maxReached = false;
	/**
	 * Volatile because the counting thread writes it while the caller's thread reads it. The
	 * thread sleeps before each add, so the count trails real time by up to 200 ms.
	 */
	private volatile float recodeTime = 0.0f; // 录音的时间
	/**
	 * Volatile because the counting thread loops on it; moving it away from RECORD_ING ends that
	 * thread.
	 */
	private volatile int RECODE_STATE = RECORD_NO; // 录音的状态
	/**
	 * Set by start() for each new recording; this is the path that finishSound hands back.
	 */
	private String filePath;
	/**
	 * Optional; when set, it receives whole seconds, for example 7.8 becomes 7".
	 */
	private TextView textTime;
	private AnimationDrawable mSpalshDrawable;
	// voice 录音相关
	private Thread recordThread; // 录音线程
	/**
	 * The handler field is initialised with the instance and binds to the constructing thread's
	 * Looper, so construction must happen on a thread that has one.
	 */
	public AudioRecorder(Context mContext, TextView textTime) {
		this.mContext = mContext;
		this.textTime = textTime;
	}

	// 开始录音
	public void startSound() {
		// Set before the counting thread starts, because that thread's loop exits at once unless
		// the state is RECORD_ING.
		RECODE_STATE = RECORD_ING;
		showVoiceDialog(mContext);
		try {		
			start();
			// start() swallows prepare and start failures and leaves recorder null; that case is
			// detected here, and the state and dialog are undone.
			if (recorder == null) {
				RECODE_STATE = RECORD_NO;
				dialog.dismiss();
				return;
			}
			startTimer();
			timeThread();
			// Delivers MAX_TIME after 60 × 1000 = 60000 ms unless finishSound removes it first.
			handler.sendEmptyMessageDelayed(MAX_TIME, MAX_SECONDS * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 停止录音
	public String finishSound() {
		stopTimer();
		// Cancels the pending time-limit message so it cannot end a later recording.
		handler.removeMessages(MAX_TIME);
		// The limit has already stopped the recorder and set the state to RECODE_ED, so the path
		// is handed over once here and the flag is cleared.
		if (maxReached) {
			maxReached = false;
			return filePath;
		}
		if (RECODE_STATE == RECORD_ING) {
			RECODE_STATE = RECODE_ED;
			if(dialog.isShowing()) {
				dialog.dismiss();
			}			
			// stop() does nothing once recorder is null, so the repeated stop calls below have no
			// further effect.
			if(recodeTime > 0.0f) {
				stop();
			}
			// Example: a press held for 0.9 s gives four ticks, so 0.8 is below 1; the toast is
			// shown and null is returned.
			if(recodeTime < 1f) {
				stop();
				showWarnToast(mContext);
				RECODE_STATE = RECORD_NO;
			}else {
				if(textTime != null) {
					textTime.setText((int) recodeTime+"\"");
				}												
				stop();
				return filePath;
			}
		}
		// Reached when no recording was in progress or the recording was too short.
		return null;
	}

	// 生成目标文件路径 
	private String generateFilePath() {
		// The name has one-second resolution, so two recordings started within the same second
		// share a path.
		return Environment.getExternalStorageDirectory() + VOICE_DIR + "voice_" + Utils.formatData(new Date(), "yyyyMMdd_HHmmss") + ".amr";
	}

	// 开始录音
	public void start() {
		filePath = generateFilePath();
		File file = new File(filePath);
		File dir = file.getParentFile();
		// Creates the voice directory on first use.
		if(!dir.exists())
			dir.mkdirs();
		// A new MediaRecorder is built and started only when none is active.
		if (recorder == null) {
			recorder = new MediaRecorder();
			// MediaRecorder needs the source set before the output format, and the format set
			// before the encoder and the output file; prepare comes before start.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setAudioSamplingRate(sampleRateInHz);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(filePath);
			try {
				recorder.prepare();
				recorder.start();
			} catch (Exception ex) {
				// On failure the recorder is released and set to null, which startSound checks
				// for.
				recorder.reset();
				recorder.release();
				recorder = null;
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 停止录音
	 */
	public void stop() {
		try {
			 if(recorder != null) {
		    	// MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
		    	// for example when it is stopped right after starting; that exception is caught
		    	// below.
		    	recorder.stop();
		        recorder.reset();
		        recorder.release();
		        recorder = null;
		    }
		} catch (RuntimeException e) {
			e.printStackTrace();
		} 
	}

	/**
	 * 播放录音
	 * 
	 * @param filePath
	 * @param playIcon
	 */
	public void play(Context context, String filePath, final ImageView playIcon) {
		try {
			if (player != null) {
				player.release();
				player = null;
			}
			player = new MediaPlayer();
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// Routes playback to the loudspeaker.
			audioManager.setSpeakerphoneOn(true);// 使用扬声器播放
			player.setDataSource(filePath);
			// prepare() is synchronous and blocks the caller until the file is ready.
			player.prepare();
			player.start();
			setVoiceBackground(playIcon, true);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					setVoiceBackground(playIcon, false);
					mp.release();
					// Clears the field only if no newer play() call has replaced this player in
					// the meantime.
					if (player == mp) {
						player = null;
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			if (player != null) {
				player.release();
				player = null;
			}
			// Restores the idle background when playback could not start.
			setVoiceBackground(playIcon, false);			
		}
	}

	/**
	 * 停止播放声音
	 */
	public void stopPlay() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	/**
	 * 设置播放时语音背景
	 */
	public void setVoiceBackground(ImageView img, boolean isPlaying) {
		if (isPlaying) {
			img.setBackgroundResource(R.drawable.voice_from_play);
			// The cast relies on voice_from_play being an animation drawable.
			mSpalshDrawable = (AnimationDrawable) img.getBackground();
			mSpalshDrawable.start();
		} else {			
			img.setBackgroundResource(R.drawable.chatfrom_bg_selector);
		}
	}
	
	/**
	 * 录音失败 
	 */
	public static void showWarnToast(Context mContext) {
		Toast toast = new Toast(mContext);
		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(20, 10, 20, 10);

		ImageView imageView = new ImageView(mContext);
		imageView.setImageResource(R.drawable.voice_to_short);
		TextView mTv = new TextView(mContext);
		mTv.setText("时间太短   录音失败");
		mTv.setTextSize(14);
		mTv.setTextColor(Color.WHITE);
		linearLayout.addView(imageView);
		linearLayout.addView(mTv);

		mTv.setGravity(Gravity.CENTER);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setBackgroundResource(R.drawable.record_bg);
		toast.setView(linearLayout);
		toast.setGravity(Gravity.CENTER, 0, 0);

		toast.show();
	}

	/**
	 * 显示计时器dialog
	 */
	private void showVoiceDialog(Context mContext) {
		dialog = new Dialog(mContext, R.style.DialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Not cancelable, so the back key cannot close the dialog while recording.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.record_time_dialog);

		timer = (Chronometer) dialog.findViewById(R.id.chronometer);
		dialog.show();
	}

	// 开始计时
	private void startTimer() {
		// Basing the chronometer on the current time makes it count up from zero.
		timer.setBase(SystemClock.elapsedRealtime());
		timer.start();
	}

	// 停止计时
	private void stopTimer() {
		if (timer != null) {
			timer.stop();
			timer.setBase(SystemClock.elapsedRealtime());
			timer = null;
		}
	}

	// 录音期间每200毫秒累加录音时间
	private Runnable timeRunable = new Runnable() {

		@Override
		public void run() {
			// Reset to zero at the start of each recording.
			recodeTime = 0.0f;
			while (RECODE_STATE == RECORD_ING) {
				try {
					Thread.sleep(200);
					recodeTime += 0.2;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	// 启动录音时间线程
	private void timeThread() {
		// A new thread is started for each recording.
		recordThread = new Thread(timeRunable);
		recordThread.start();
	}
	
	/**
	 * A MAX_TIME message (sent MAX_SECONDS after startSound) ends the recording through
	 * complete(); other codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MAX_TIME:
					complete();
					break;
	
				default:
					break;
			}
		};
	};

	/**
	 * Same checks as finishSound(), but the recorder is stopped before the length check; the
	 * file is handed over by the next finishSound().
	 */
	private void complete() {
		// Does nothing if finishSound has already ended the recording.
		if (RECODE_STATE == RECORD_ING) {
			RECODE_STATE = RECODE_ED;
			if(dialog.isShowing()) {
				dialog.dismiss();
			}
			// Unlike finishSound, the recorder is stopped before the length check.
			stop();
			if(recodeTime < 1.0) {
				showWarnToast(mContext);
				RECODE_STATE = RECORD_NO;	
			}else {
				if(textTime != null) {
					textTime.setText((int) recodeTime+"\"");
				}
				// Tells the next finishSound to return filePath without checking again.
				maxReached = true;
			}	
		}
	}
	
}
