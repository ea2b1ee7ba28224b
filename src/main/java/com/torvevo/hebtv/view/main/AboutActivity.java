/*
 * Fills a pop-up screen with the title, the installed version name and the feedback mail address.
 * Tapping the address tries to open a mail app addressed to it.
 */
package com.torvevo.hebtv.view.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.utils.Constants;
import com.torvevo.hebtv.utils.Utils;
import com.torvevo.hebtv.view.base.BasePopActivity;

/** About the app: name, version and the feedback address (a tap writes a mail). */
public class AboutActivity extends BasePopActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		findView();
		init();
		setTitleText("关于我们");
		((TextView) findViewById(R.id.about_version)).setText("版本 " + Utils.getmVersionName(this));
		TextView email = (TextView) findViewById(R.id.about_feedback);
		email.setText("意见反馈：" + Constants.FEEDBACK_EMAIL);
		email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_SENDTO with a mailto URI matches only apps that handle mail addresses.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Constants.FEEDBACK_EMAIL));
				// resolveActivity returns null when no app can take the intent. Calling
				// startActivity then would throw ActivityNotFoundException, so the address is
				// shown in a toast instead.
				if (intent.resolveActivity(getPackageManager()) != null) {
					startActivity(intent);
				} else {
					showToast(Constants.FEEDBACK_EMAIL);
				}
			}
		});
	}
}
