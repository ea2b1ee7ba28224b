/*
 * Shows a content page in a WebView, with a like button and a share button in the title bar.
 * onCreate binds the views first and then reads the intent extras, because reading the extras also
 * sets the like button's visibility and loads the page. Tapping like sends a vote for the apply
 * form ID from a background task and reloads the page when the server reports success. A user who
 * is not logged in is sent to the login screen instead. Sharing builds a Content from the activity
 * name and image, and hands it to DetailHandler only when the network is connected.
 */
package com.torvevo.hebtv.view.huodong;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.handle.DetailHandler;
import com.torvevo.hebtv.utils.HttpUtils;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.utils.Parameters;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.huodong.bean.ResultBean2;
import com.torvevo.hebtv.view.user.UserLoginActivity;

/**
 * 内容详情
 * */
@SuppressWarnings({ "deprecation", "serial" })
public class ContentDetailActivity extends BasePopActivity 
		implements View.OnClickListener{
	
	private WebView webView;
	private ImageButton activity_back_button;
	private TextView activity_title_text_view;
	private ImageView iv_dianzan;
	// Holds the page URL from the intent. The share branch replaces it with the share page URL,
	// and a later successful vote reloads whatever it holds at that time.
	private String contentUrl;
	private ImageButton activity_share;
	private String activityName;
	private String activityImgUrl;
	private Content content;
	private String applyFormId;		//申请报名ID
	private String applyCheckStatus;	//申请审核状态
	private String activityStatus;		//活动状态
	private String memberId;
	private String memberNickname;
	private User user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content_detail);
		// initView must run before initData, which uses iv_dianzan and webView; in the reverse
		// order both would still be null.
		initView();
		initData();
	}
	
	private void initView() {
		activity_title_text_view = (TextView) findViewById(R.id.activity_title_text_view);
		activity_title_text_view.setText("内容详细");
		activity_back_button = (ImageButton) findViewById(R.id.activity_back_button);
		activity_back_button.setOnClickListener(this);
		iv_dianzan = (ImageView) findViewById(R.id.iv_dianzan);
		iv_dianzan.setOnClickListener(this);
		activity_share = (ImageButton)findViewById(R.id.activity_share);
		activity_share.setVisibility(View.VISIBLE);
		activity_share.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webview_huodongdetail);
		WebSettings webSetting = webView.getSettings();
		// JavaScript and DOM storage are enabled so script-driven pages can run and keep local
		// storage; scripts may also open windows.
		webSetting.setJavaScriptEnabled(true);
		// 设置适应Html5
		webSetting.setDomStorageEnabled(true);
		webSetting.setPluginState(WebSettings.PluginState.ON);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setAllowFileAccess(true);
	}
	
	private void initData() {
		contentUrl = getIntent().getStringExtra("contentUrl");
		System.out.println(".................contentUrl"+contentUrl);
		activityName = getIntent().getStringExtra("activityName");	
		activityImgUrl = getIntent().getStringExtra("activityImgUrl");
		applyFormId = getIntent().getStringExtra("applyFormId");
		applyCheckStatus = getIntent().getStringExtra("applyCheckStatus");
		activityStatus = getIntent().getStringExtra("activityStatus");
		// Both statuses must be exactly "1". A missing extra is null, and equals() returns false
		// for it, so the button is hidden.
		if ("1".equals(applyCheckStatus)&&"1".equals(activityStatus)){//如果申请审核状态和活动状态都为正常状态，点赞按钮显示
			iv_dianzan.setVisibility(View.VISIBLE);
		}else{
			iv_dianzan.setVisibility(View.GONE);
		}
		
		webView.loadUrl(contentUrl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_dianzan:
			user = User.getInstance();
			if (!user.isLogined()){
				showToast("请先登录!");
				// Request code 5 is not handled in onActivityResult, which only calls super, so
				// the user must tap like again after logging in.
				startActivityForResult(new Intent(ContentDetailActivity.this, UserLoginActivity.class), 5);
			}else{//点赞（只能给进行中的活动点赞）
				// With an empty or null apply form ID, a logged-in tap does nothing and shows no
				// message.
				if (!TextUtils.isEmpty(applyFormId)) {
					memberId = String.valueOf(User.getInstance().getUserId());
					memberNickname = User.getInstance().getUsernikename();
					new MyAsyncTask() {

						private ProgressDialog pd = null;
						Gson gson = new Gson();
						// This default parses to a non-null bean if the request never assigns
						// result1.
						String result1 = "{}";
						
						@Override
						protected void onPreExecute() {
							pd = ProgressDialog.show(ContentDetailActivity.this,"", "正在点赞......");
						}

						@Override
						protected Object doInBackground() {
							Parameters params = new Parameters();
							params.add("applyFormId", applyFormId);
							params.add("memberId", memberId);
							params.add("voteSource", 2);
							params.add("memberNickname", memberNickname);
							
							// result1 is written on the background side and read in onPostExecute,
							// where the dialog from onPreExecute is also dismissed.
							result1 = HttpUtils.requestGet("http://media.example:8088/ams/client/applyForm/voteAapplyForm", params,rein);
							
							System.out.println("............点赞result"+result1);
							return null;
						}

						@Override
						protected void onPostExecute(Object result) {
							ResultBean2 resultBean = null;
							// Malformed JSON is swallowed and leaves resultBean null, which leads
							// to the failure toast.
							try {
								resultBean = gson.fromJson(result1, ResultBean2.class);
							} catch (JsonSyntaxException e) {
							}
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							if (resultBean == null) {
								showToast("点赞失败，请稍后再试");
							} else if ("0".equals(resultBean.getResult())) {
								showToast(resultBean.getMessage());
							} else if ("1".equals(resultBean.getResult())) {
								showToast("点赞成功");
								//刷新webview
								webView.loadUrl(contentUrl);
							}else{
								System.out.println("......服务器返回数据不正确");
							}
						}
					}.execute();
				}
			}
			break;
		case R.id.activity_back_button:
			this.finish();
			break;
		case R.id.activity_share:
			Toast.makeText(this, "去分享", Toast.LENGTH_SHORT).show();
			content = new Content();
			content.setTitle("快来围观《"+activityName+"》活动,为他（她）点个赞吧");
			content.setFullText("我参加了掌上快讯的《"+activityName+"》活动,快来为我点个赞吧");
			content.setImg_url(activityImgUrl);
			// For example, with "a/b.html?id=7&x=1" the index is 8 and endParams is "id=7&x=1",
			// which is appended to the share page URL. With no "?", the share URL ends in a bare
			// "?".
			int index = contentUrl.indexOf("?");
			String endParams = index >= 0 ? contentUrl.substring(index+1) : "";
			contentUrl = "http://media.example:8088/ams/portal/cj_detail_fx.html?"+endParams;
			System.out.println("......手机分享内容详情时带的url"+contentUrl);
			content.setRefUrl(contentUrl);
			// The share is attempted only when connected; otherwise a long toast explains why it
			// could not be shared.
			if (HttpUtils.isNetworkConnected(this)) {						
				DetailHandler.shareContent(content, this.getApplicationContext());
	        }else{
	        	Toast.makeText(this, "网络无连接状态下，无法分享！", Toast.LENGTH_LONG).show();
	        }
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The WebView is paused and resumed along with the activity.
		webView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}
}
