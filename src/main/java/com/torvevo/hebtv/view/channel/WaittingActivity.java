/*
 * Shows the activity_waitting placeholder screen with a fixed "栏目建设中……" (section under
 * construction) title, set after the base findView and init run.
 */
package com.torvevo.hebtv.view.channel;

import android.os.Bundle;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.view.base.BasePopActivity;

public class WaittingActivity extends BasePopActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waitting);
		findView();
		init();
		setTitleText("栏目建设中……");
	}

}
