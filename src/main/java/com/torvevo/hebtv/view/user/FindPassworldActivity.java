/*
 * Password-recovery screen whose only actions are going back and opening the phone dialer with a
 * fixed number filled in.
 */
package com.torvevo.hebtv.view.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.view.base.BaseActivity;

public class FindPassworldActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView title;
	private ImageButton backBtn;
	private RelativeLayout  callTelephone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_passworld_layout);
		backBtn = (ImageButton) findViewById(R.id.activity_back_button);
		backBtn.setOnClickListener(this);
		callTelephone = (RelativeLayout) findViewById(R.id.call_phonenumber);
		callTelephone.setOnClickListener(this);
		title = (TextView) findViewById(R.id.activity_title_text_view);
		title.setText("找回密码");
	}
	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		}else if(v == callTelephone){
			String phone = "13000000000";
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call, so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));  
            startActivity(intent);  
		}
	}

}
