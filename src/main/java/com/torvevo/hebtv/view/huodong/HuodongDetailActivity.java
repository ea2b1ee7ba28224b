/*
 * Shows one activity's detail page in a WebView and fetches that activity's metadata to drive the
 * buttons below it and the share action. onCreate binds the views and then starts a background
 * request keyed by the "activityId" extra. When the request returns, the page is loaded and the
 * parsed status, name, picture and description are copied into fields and a Content object. The
 * click handler reads those fields later. Joining needs a logged-in user, so login is started
 * first when there is none, and a successful login result opens the join screen. Links tapped
 * inside the page go to the system browser.
 */
package com.torvevo.hebtv.view.huodong;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.handle.DetailHandler;
import com.torvevo.hebtv.utils.HttpUtils;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.utils.Parameters;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.huodong.bean.HuodongDetail;
import com.torvevo.hebtv.view.user.UserLoginActivity;

/**
 * 活动详情页面的webView展示
 */
public class HuodongDetailActivity extends BasePopActivity implements View.OnClickListener{

	private ProgressBar progressBar;
	
	private ImageButton activity_back_button;
	
	private ImageButton activity_share;
	
	private WebView webview;
	
	private String activityId;
	
	private String activityName;
	
	private TextView activity_title_text_view;
	
	private Button btn_join_huodongdetail;
	
	private Button btn_joinlist_huodongdetail;
	
	/**
	 * Null until onPostExecute sets it. onResume reloads whatever value it holds each time the
	 * screen comes back to the front.
	 */
	private String url;
	
	private RelativeLayout loading;
	
	//活动图片Url地址
	private String activityImgUrl;
	
	private LinearLayout toJoin_button_both;
	
	/**
	 * Created fresh in getHuodongDetailData and filled only when the metadata parses. The share
	 * button passes it as it stands at that moment, so a share before the fetch ends sends an
	 * empty Content.
	 */
	private Content content;
	
	/**
	 * Server status string that picks the button layout in onPostExecute and is forwarded to
	 * JoinListActivity. It stays null if the fetch fails.
	 */
	private String status;
	
	private User user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodongdetail);
		initView();
		initData();
	}
	/**
	 * 获取活动详细信息的一些值
	 */
	private void getHuodongDetailData() {
		// Created before the task starts, so a share click never gets a null Content.
		content = new Content();
	    new MyAsyncTask(){
	    	HuodongDetail huodongDetail;
			@Override
			protected void onPreExecute() {
				loading.setVisibility(View.VISIBLE);
			}

			@Override
			protected Object doInBackground() {
				Parameters params = new Parameters();
				params.add("activityId",activityId);
				String result = HttpUtils.sendFormData("http://portal.example:8088/ams/client/activity/getActivityInfo", params);
				Gson gson = new Gson();
				try {
					// Both outcomes leave huodongDetail null: a JsonParseException, or a null
					// result from fromJson when the response is empty. onPostExecute then skips
					// the button and share setup.
					huodongDetail = gson.fromJson(result, HuodongDetail.class);
				} catch (JsonParseException e) {
					huodongDetail = null;
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				loading.setVisibility(View.GONE);
				// The page URL depends only on activityId, so the page loads even when the
				// metadata request failed.
				url = "http://portal.example:8088/ams/portal/hd_detail.html?activityId="+activityId;
				webview.loadUrl(url);
				
				if(huodongDetail!=null){
					status=huodongDetail.getStatus();
					activityName=huodongDetail.getActivityName();
					activityImgUrl=huodongDetail.getPictureUrl();
					content.setFullText(huodongDetail.getDescription());
					content.setTitle(activityName);
					content.setImg_url(activityImgUrl);
					//设置分享内容中的Url
					content.setRefUrl("http://portal.example:8088/ams/portal/hd_detail_fx.html?activityId=" +activityId);
					
					// For example, status "2" keeps the row visible, hides join and shows the join
					// list. Status "1" shows the row and changes neither button. Any other value,
					// null included, hides the whole row.
					if("1".equals(status)){
						toJoin_button_both.setVisibility(View.VISIBLE);
					}else if("2".equals(status)){
						toJoin_button_both.setVisibility(View.VISIBLE);
						btn_join_huodongdetail.setVisibility(View.GONE);
						btn_joinlist_huodongdetail.setVisibility(View.VISIBLE);
					}else{
						toJoin_button_both.setVisibility(View.GONE);
					}
				}
			}
	    }.execute();
	}
	private void initView() {
		progressBar=(ProgressBar)findViewById(R.id.progress_bar);
		activity_title_text_view=(TextView)findViewById(R.id.activity_title_text_view);
		activity_title_text_view.setText("活动详细");
		activity_share=(ImageButton)findViewById(R.id.activity_share);
		activity_share.setVisibility(View.VISIBLE);
		activity_share.setOnClickListener(this);
		toJoin_button_both=(LinearLayout)findViewById(R.id.toJoin_button_both);
		activity_back_button=(ImageButton)findViewById(R.id.activity_back_button);
		activity_back_button.setOnClickListener(this);
		btn_join_huodongdetail=(Button)findViewById(R.id.btn_join_huodongdetail);
		btn_join_huodongdetail.setOnClickListener(this);
		btn_joinlist_huodongdetail=(Button)findViewById(R.id.btn_joinlist_huodongdetail);
		btn_joinlist_huodongdetail.setOnClickListener(this);
		loading = (RelativeLayout) findViewById(R.id.loading);
		webview=(WebView) findViewById(R.id.webview_huodongdetail);
		final WebSettings webSetting =webview.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webview.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
		// MyWebViewClient shows and hides progressBar around each page load. MyWebChromeClient
		// fills in the percentage in between.
		webview.setWebViewClient(new MyWebViewClient());
		webview.setWebChromeClient(new MyWebChromeClient());
	}
	private void initData(){
		activityId=getIntent().getStringExtra("activityId");
		getHuodongDetailData();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back_button:
			finish();
			break;
		case R.id.btn_join_huodongdetail:
			/*
			 * 用户参与活动，必须先判断该用户是否登录，如果没有登录，
			 * 该用户仅可以进行浏览，不能进行投票点赞和发布作品
			 */
			user = User.getInstance();
			// When not logged in, login is started with request code 4. onActivityResult then
			// opens the join screen if login returns RESULT_OK.
			if(!user.isLogined()){//未登录
				showToast("请先登录!");
				Intent newintent = new Intent(this, UserLoginActivity.class);
				startActivityForResult(newintent, 4);
			}else{
				Intent intent =new Intent(this, TojionActivity.class);
				intent.putExtra("activityid", activityId);
				startActivity(intent);
			}
			break;
		case R.id.btn_joinlist_huodongdetail:
			// Forwards the values cached by the metadata task, so they are null if that task has
			// not filled them.
			Intent intent2=new Intent(this, JoinListActivity.class);
			intent2.putExtra("activityid", activityId);
			intent2.putExtra("activityName", activityName);
			intent2.putExtra("activityImgUrl", activityImgUrl);
			intent2.putExtra("activityStatus", status);
			startActivity(intent2);
			break;
		case R.id.activity_share:
			showToast("去分享");
			// Checks connectivity first. Without a network, a long toast is shown and
			// DetailHandler is not called.
			if(HttpUtils.isNetworkConnected(HuodongDetailActivity.this)){
				DetailHandler.shareContent(content, this.getApplicationContext());
			}else{
				Toast toast = Toast.makeText(HuodongDetailActivity.this,"网络无连接状态下，无法分享！",Toast.LENGTH_LONG);
				toast.show();
			}
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate too, so the page can load again each time the activity resumes.
		webview.loadUrl(url);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any RESULT_OK returned to this activity opens the
		// join screen.
		if (android.app.Activity.RESULT_OK == resultCode) {//去登录中登录成功后在跳转到发布作品页面
			Intent intent =new Intent(this, TojionActivity.class);
			intent.putExtra("activityid", activityId);
			startActivity(intent);
		}
	}
	/*
	 * 自定义WebChromeClient
	 */
	class MyWebChromeClient extends WebChromeClient{
		/*
		 * 监听webView 的加载进度
		 * 进度加载changed
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// newProgress runs from 0 to 100 and is passed straight to the bar.
			progressBar.setProgress(newProgress);
			super.onProgressChanged(view, newProgress);
		}
	}
	/*
	 * 自定义webViewClient
	 * 重写webView的生命周期
	 */
	class MyWebViewClient extends WebViewClient{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			//显示Waiting ProgressBar
			progressBar.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			//隐藏Waiting ProgressBar
			progressBar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    //点击链接跳转到系统浏览器
			Intent intent = new Intent("android.intent.action.VIEW");  
			intent.setData(Uri.parse(url));
			startActivity(intent);
			// Returning true stops the WebView from loading the link itself. Every link, even one
			// on the same site, is sent to ACTION_VIEW and never opens inside this page.
			return true;
		}
		/**
		 * SSL证书错误时停止加载页面
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling drops the load on any certificate error rather than going on with it.
			handler.cancel();
		};
	}
}
