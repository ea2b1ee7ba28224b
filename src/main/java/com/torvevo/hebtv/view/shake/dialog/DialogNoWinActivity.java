/*
 * Shows the shake screen's no-prize result as an activity that closes only through its own
 * controls. Touches outside the window are ignored, and both the close icon and the bottom button
 * finish the activity.
 */
package com.torvevo.hebtv.view.shake.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvevo.hebtv.R;

/**
 * 摇一摇空的
 */
public class DialogNoWinActivity extends Activity {
	private ImageView ivclose;
	private RelativeLayout relclose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shake_no_winning_layout);
		setFinishOnTouchOutside(false);
		findview();
	}

	/**
	 * Each close control gets its own CancelDialog, and either one just calls finish.
	 */
	private void findview() {
		ivclose = (ImageView) findViewById(R.id.iv_shake_no_winning_close);
		relclose = (RelativeLayout) findViewById(R.id.rel_no_winning_btn);
		ivclose.setOnClickListener(new CancelDialog());
		relclose.setOnClickListener(new CancelDialog());
	}

	class CancelDialog implements View.OnClickListener {
		public void onClick(View v) {
			finish();
		}
	}
}
