/*
 * Shows the participant list for one activity in a WebView and turns taps on entries into native
 * screens. The activity id, name, image and status arrive as extras and are kept in fields. The
 * list URL is built from the id and loaded in initData, then loaded again on each onResume.
 * MyWebViewClient catches links that carry applyFormId, takes that id out of the link and opens
 * ContentDetailActivity2 with it. The search button passes the same four values on to
 * SearchHuodongActivity.
 */
package com.torvevo.hebtv.view.huodong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.view.base.BasePopActivity;

public class JoinListActivity extends BasePopActivity implements View.OnClickListener{
	private ImageButton activity_back_button;
	
	private ImageButton main_search_button;
	
	private TextView activity_title_text_view;
	
	private WebView webview;
	
	private String url;
	
	private String activityid;
	
	private String activityName;
	
	private String activityImgUrl;
	
	private String activityStatus;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodongjoinlist);
		initView();
		initData();
	}
	private void initView() {
		activity_title_text_view=(TextView)findViewById(R.id.activity_title_text_view);
		activity_title_text_view.setText("参与列表");
		activity_back_button=(ImageButton)findViewById(R.id.activity_back_button);
		activity_back_button.setOnClickListener(this);
		main_search_button=(ImageButton) findViewById(R.id.activity_search_huodong);
		main_search_button.setVisibility(View.VISIBLE);
		main_search_button.setOnClickListener(this);
		webview=(WebView)findViewById(R.id.webview_joinlist);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new MyWebViewClient());
	}
	private void initData() {
		// The extra key here is lowercase "activityid", the key HuodongDetailActivity uses when it
		// starts this screen.
		activityid=getIntent().getStringExtra("activityid");
		activityName=getIntent().getStringExtra("activityName");
		activityImgUrl=getIntent().getStringExtra("activityImgUrl");
		activityStatus=getIntent().getStringExtra("activityStatus");
		url="http://portal.example:8088/ams/portal/cj_list.html?order=1&activityid="+activityid;
		System.out.println("!!!!!!!!!!!!!!!!!"+url);
		webview.loadUrl(url);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_back_button:
			finish();
			break;
		case R.id.activity_search_huodong:
			Intent intent2=new Intent(this, SearchHuodongActivity.class);
			// The key switches to "activityId" because SearchHuodongActivity reads that spelling.
			intent2.putExtra("activityId", activityid);
			intent2.putExtra("activityName", activityName);
			intent2.putExtra("activityImgUrl", activityImgUrl);
			intent2.putExtra("activityStatus", activityStatus);
			startActivity(intent2);
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		webview.loadUrl(url);
	}
	class MyWebViewClient extends WebViewClient{
		//拦截
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A test on the whole URL, so "applyFormId" anywhere in it matches, even inside
			// another parameter's value.
			if(url.contains("applyFormId")){
				System.out.println("..........JoinlistActivity.....url"+url);
				int index=url.indexOf("applyFormId");
				// Skips the name plus one character, the "=". For example,
				// "...?id=5&applyFormId=42&x=1" gives "42&x=1", and splitting on & or # keeps
				// "42".
				String applyFormId=url.substring(index+1+"applyFormId".length()).split("[&#]")[0];
				System.out.println("..........JoinlistActivity.....applyFormId"+applyFormId);
				Intent intent = new Intent();
				intent.setClass(JoinListActivity.this, ContentDetailActivity2.class);
				intent.putExtra("contentUrl", url);
				intent.putExtra("activityName", activityName);
				intent.putExtra("activityImgUrl", activityImgUrl);
				intent.putExtra("applyFormId", applyFormId);
				intent.putExtra("applyCheckStatus", "1");
				intent.putExtra("activityStatus", activityStatus);
				startActivity(intent);
			}else if(url.contains("activityid")){
				view.loadUrl(url);
			}
			return true;
		}

	}
}
