/*
 * Plays the URL passed as "playUrl" full screen in a VideoView with a MediaController, showing a
 * non-cancelable progress dialog until playback is prepared or fails. An empty URL shows a toast
 * and closes the screen. On API 14 and above a size-change listener stores the video's dimensions
 * and scales the view to fit the screen with its aspect kept; onConfigurationChanged reapplies
 * that scaling after rotation from the stored sizes. Completion closes the screen, the back key
 * while the dialog shows closes it with RESULT_OK, and onDestroy stops playback and releases the
 * player.
 */
package com.torvevo.hebtv.view.house;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.torvevo.hebtv.R;

public class VideoPlayerActivity extends Activity implements MediaPlayer.OnPreparedListener,
MediaPlayer.OnErrorListener, DialogInterface.OnKeyListener, MediaPlayer.OnCompletionListener {
	private int mVideoWidth;
	private int mVideoHeight;
	private MediaPlayer mMediaPlayer;
	private VideoView mVideoView;
	private Dialog mDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Full-screen flags and the no-title feature are set before setContentView so they apply
		// to the layout.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video_player);
		mVideoView = (VideoView) findViewById(R.id.videoView);
		mDialog = ProgressDialog.show(this, "", "正在加载视频,请稍候 ...");
		mDialog.setOnKeyListener(this);
		// Not cancelable, so back does not just hide the dialog; onKey handles it instead and
		// closes the screen.
		mDialog.setCancelable(false);
		
		String url = getIntent().getStringExtra("playUrl");
		if(!TextUtils.isEmpty(url)){
			System.out.println("playUrl========"+Uri.parse(url));
			mVideoView.setOnPreparedListener(this);
	        mVideoView.setOnErrorListener(this);
	        mVideoView.setOnCompletionListener(this);
	        mVideoView.requestFocus();
	        mVideoView.setMediaController(new MediaController(this));
	        
	        mVideoView.setVideoURI(Uri.parse(url));
	        mVideoView.start();
		}else{
			Toast.makeText(this, "播放地址错误", Toast.LENGTH_SHORT).show();
			this.finish();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		dismiss();
		if(mVideoView != null){
			mVideoView.stopPlayback();
			mVideoView = null;
		}
		if(mMediaPlayer != null){
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		super.onDestroy();
	}

	public void onPrepared(MediaPlayer mp) {
		// The player is kept so onDestroy can release it.
		if(mp != null) mMediaPlayer = mp;
		int sdk_int = Build.VERSION.SDK_INT ;
		System.out.println("SDK_INT:"+sdk_int);
		if(sdk_int == 14 || sdk_int == 15){
			dismiss();
		}
		if(sdk_int >= 14){
			mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
					try {
						System.out.println("onVideoSizeChanged : "+width +" "+height);
						int w = mp.getVideoWidth();
						int h = mp.getVideoHeight();
						// A reported size of 0 is ignored, so the stored dimensions keep the last
						// real size.
						if (w != 0 && h != 0) {
							mVideoWidth = w;
							mVideoHeight = h;
							dismiss();
							setVideoRatio(mVideoView, mVideoWidth, mVideoHeight);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}else{
			dismiss();
		}

		dismiss();
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if(mp != null){
			 mMediaPlayer = mp;
		}
		dismiss();
		// Returning false leaves the error to VideoView's own handling.
		return false;
	}

	

	@Override
	public void onCompletion(MediaPlayer mp) {
		this.finish();
	}

	private void dismiss() {
		// The isShowing check lets prepare, size-change, error and destroy all call this without
		// harm.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return false;
	}
	/*
	 * 屏幕切换后调用
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Before any size has been reported both stored values are 0 and setVideoRatio returns at
		// once.
		setVideoRatio(mVideoView, mVideoWidth, mVideoHeight);
	}

	/**
	 * Scales by the larger of the two video-to-screen ratios so both sides fit. For a 640x480
	 * video on a 1280x720 screen, wRatio is 0.5 and hRatio about 0.667, so ratio is 0.667 and the
	 * view becomes ceil(960) by ceil(720), filling the height with side margins.
	 */
	private void setVideoRatio(View view, int vWidth, int vHeight) {
		if (vWidth == 0 || vHeight == 0)
			return;

		try {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			float wRatio = vWidth / (float) metrics.widthPixels;
			float hRatio = vHeight / (float) metrics.heightPixels;
			float ratio = Math.max(wRatio, hRatio);
			int scaledWidth = (int) Math.ceil(vWidth / ratio);
			int scaledHeight = (int) Math.ceil(vHeight / ratio);

			ViewGroup.LayoutParams params = view.getLayoutParams();
			params.width = scaledWidth;
			params.height = scaledHeight;
			view.setLayoutParams(params);
			view.requestLayout();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
