/*
 * Shows the shake prize dialog and builds its text from the "goldnum" and "genre" extras of the
 * starting intent. Genre 1 reports coins and genre 2 another prize, each said to be placed in the
 * prize box. The user-center button then opens the coins page or the prize page and closes this
 * dialog. The close icon and the bottom button only finish it.
 */
package com.torvevo.hebtv.view.shake.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.view.shake.view.AlwaysMarqueeTextView;
import com.torvevo.hebtv.view.user.MyGoldCoinsActivity;
import com.torvevo.hebtv.view.user.MyPrizeActivity;

import java.util.Timer;

/**
 * 摇一摇中奖界面
 * 
 */
public class DialogWinActivity extends Activity implements View.OnClickListener{
	private ImageView ivclose;
	private RelativeLayout relclose;
	private PopupWindow menuGold;
	private LayoutInflater inflater;
	private View layoutGold;
	private String goldNum;
	private int yaojingType;
	Timer timer = new Timer();
	private AlwaysMarqueeTextView tvConisTex,tvTopConis;//获得金币情况介绍
	private ImageButton gotoUserCenterButton;//前往用户中心查看按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shake_winning_layout);
		setFinishOnTouchOutside(false);
		findview();
	}

	private void findview() {
		  goldNum = getIntent().getStringExtra("goldnum");
		  yaojingType = getIntent().getIntExtra("genre",-1);
		  // A missing amount becomes "0", so a genre 1 launch without goldnum reads as 0 coins.
		  if(goldNum == null) {
			  goldNum="0";
		  }
		  System.out.println("=======goldNum========"+goldNum);
		ivclose = (ImageView) findViewById(R.id.iv_shake_winning_close);
		relclose = (RelativeLayout) findViewById(R.id.rel_winning_btn);
		tvTopConis = (AlwaysMarqueeTextView) findViewById(R.id.tv_get_goldnum_top);
		tvConisTex = (AlwaysMarqueeTextView) findViewById(R.id.tv_get_goldnum_tv);
		gotoUserCenterButton = (ImageButton) findViewById(R.id.ib_gotoUsercenter);
		gotoUserCenterButton.setOnClickListener(this);
		// Any genre other than 1 or 2, including the -1 default, leaves both strings null, and the
		// text views then show nothing. For genre 1 with goldnum "50", the top line becomes
		// 获得50金币!.
		String strTop = null;
		String strTex = null;
		if (yaojingType ==1) {
			strTop = "获得" + goldNum + "金币!";
			strTex = goldNum + "金币,已经放入你的奖品盒!";
		}else if(yaojingType  ==2){
			strTop = "获得"+goldNum;
			strTex = goldNum +",已经放入你的奖品盒!";
		}

		tvTopConis.setText(strTop);
		tvConisTex.setText(strTex);
		ivclose.setOnClickListener(new CancelDialog());
		relclose.setOnClickListener(new CancelDialog());
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	class CancelDialog implements View.OnClickListener {
		public void onClick(View v) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// For any other genre this click does nothing and the dialog stays open.
			case R.id.ib_gotoUsercenter:
				System.out.println("........跳转到用户中心模块的按钮被点击了");
				if (yaojingType == 1) {
					Intent intentmyaward = new Intent(this, MyGoldCoinsActivity.class);
					startActivity(intentmyaward);
					finish();
				}else if(yaojingType  ==2){
					Intent intentmyeobvotes = new Intent(this, MyPrizeActivity.class);
					startActivity(intentmyeobvotes);
					finish();
				}
				break;
		}
	}
}
