/*
 * Plays a full-screen gold animation, then closes itself and opens DialogWinActivity with the same
 * "goldnum" and "genre" extras. The Timer runs task once, 3000 ms after onCreate. onDestroy
 * cancels the timer, which drops the task if it has not yet run.
 */
package com.torvevo.hebtv.view.shake.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.view.shake.view.GifView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 展示心中金币的动画
 *
 */
public class ShowGoldActivity extends Activity {

	Timer timer = new Timer();
	String goldNum;
	int genre;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 // Window features have to be requested before setContentView, as Android requires.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.shake_winning_gold_layout);
		setFinishOnTouchOutside(false);
		goldNum = getIntent().getStringExtra("goldnum");
		// genre defaults to 0 here, and DialogWinActivity matches only 1 or 2, so a missing genre
		// leads to an empty prize dialog.
		genre = getIntent().getIntExtra("genre",0);
		GifView gif1 = (GifView)findViewById(R.id.gifview_shake_gold);
		gif1.setMovieResource(R.raw.shake_gold_show);
		timer.schedule(task, 3000);
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	// closes the animation after the delay and opens the winning dialog
	TimerTask task = new TimerTask() {
		public void run() {
			finish();
			showWinning();
		}
	};

	/**
	 * goldNum is passed on as it is, even when null; DialogWinActivity then replaces a null amount
	 * with "0".
	 */
	private void showWinning(){
		Intent intent = new Intent(this, DialogWinActivity.class);
		intent.putExtra("goldnum", goldNum);
		intent.putExtra("genre",genre);
		startActivity(intent);
	}
}
