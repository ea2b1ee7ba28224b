/*
 * Shows the detail of one video item and starts its playback. onCreate wires the views, then
 * VideoDetailTask reads the "newsId" extra on a background thread, posts an XML request to the
 * video service and parses the reply into the shared content field; onPostExecute fills the
 * category, title, text and image on the UI thread. The play button checks the network and the
 * loaded content before opening VideoPlayerActivity with the play URL, asking for confirmation
 * first on any connection other than Wi-Fi. Back, from the button or the key, finishes the screen,
 * first reopening MainActivity with the stack above it cleared when the screen came from a push.
 */
package com.torvevo.hebtv.view.house;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.utils.HttpUtils;
import com.torvevo.hebtv.utils.ImageLoader;
import com.torvevo.hebtv.utils.SAXParserUtils;
import com.torvevo.hebtv.utils.TaskResult;
import com.torvevo.hebtv.utils.WebServiceUtils;
import com.torvevo.hebtv.view.base.BaseActivity;
import com.torvevo.hebtv.view.house.bean.Content;
import com.torvevo.hebtv.view.house.xml.ContentHandler;
import com.torvevo.hebtv.view.main.MainActivity;

public class VideoDetailActivity extends BaseActivity implements View.OnClickListener{

	private TextView mTitleText,mFullText,mTopTitle;
	private ImageView mImageView;
	private ImageLoader imageLoader;
	private Button mPlayBtn;
	private ImageButton mBackBtn;
	private Content content;
	private boolean isPushNews;
	private RelativeLayout progresslayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.video_detail_info);
		init();
		// The task starts after init so the loading layout and text views exist when its UI-thread
		// steps touch them.
		new VideoDetailTask().execute();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		// The null check covers a destroy that happens before init created the loader.
		if(imageLoader != null){
			imageLoader.stopThread();
			imageLoader.clearCache();
		}
		super.onDestroy();
	}

	public void init(){
		imageLoader = new ImageLoader(this);
		// Without the extra this is false, so back only finishes this screen.
		isPushNews = getIntent().getBooleanExtra("isPushNews",false);
		mTitleText = (TextView)findViewById(R.id.TITLE);
		mFullText = (TextView)findViewById(R.id.FULLTEXT);
		mTopTitle = (TextView)findViewById(R.id.activity_title_text_view);
		mPlayBtn = (Button)findViewById(R.id.play);
		mBackBtn = (ImageButton)findViewById(R.id.activity_back_button);
		mPlayBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		mImageView = (ImageView)findViewById(R.id.IMG);
		progresslayout = (RelativeLayout) findViewById(R.id.loading_layout);
	}
	
	/**
	 * Null content, from a missing newsId or an empty parse, leaves the views as laid out.
	 */
	private void setContent(Content content){
		if(content != null){
			mTopTitle.setText(content.getCAT_NAME());
			mTitleText.setText(content.getTITLE());
			mFullText.setText(content.getFULLTEXT());
			mImageView.setTag(content.getIMG());
			imageLoader.DisplayImage(content.getIMG(), this, mImageView, 1);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == mPlayBtn.getId()){
			// -1 is the "no active network" result tested here; any other value is compared
			// against ConnectivityManager types below.
			int type = HttpUtils.activeNetworkTypeCode(this);
			if(type == -1){
				showToast("当前网络不可用");
			}else{
				// Content is still null when the load failed, no newsId was given or the task has
				// not finished yet.
				if(content == null){
					showToast("没有播放地址");
					return;
				}
				// Only a loaded item with an empty play URL disables the button.
				if(TextUtils.isEmpty(content.getPLAY_URL())){
					showToast("没有播放地址");
					mPlayBtn.setEnabled(false);
					return;
				}
				// Wi-Fi plays at once; on any other type the dialog's positive button runs
				// handlerIntent and its negative button only closes the dialog.
				if(type == ConnectivityManager.TYPE_WIFI){
					handlerIntent();
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("您正在使用3G/2G网络，观看视频将会产生较大资费，确定要继续观看吗？");  
					builder.setPositiveButton("继续观看", new DialogInterface.OnClickListener() {   
		                 public void onClick(DialogInterface dialog, int which) {
		                 	handlerIntent();
		                }   
		            });   
					builder.setNegativeButton("取消",null);
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		}else if(v.getId() == mBackBtn.getId()){
			backEvent();
		}
	}
	
	/**
	 * Shared by the back button and the hardware back key so both leave the same way.
	 */
	private void backEvent(){
		if(isPushNews){
			Intent intent = new Intent(VideoDetailActivity.this,MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backEvent();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	
	/**
	 * Reached only after onClick has confirmed content and a non-empty play URL; an exception
	 * while starting the player is printed and the user stays here.
	 */
	private void handlerIntent(){
		Intent intent;
		try {
			addHistory(content);
			intent = new Intent();
			intent.setClass(VideoDetailActivity.this, VideoPlayerActivity.class);
			intent.putExtra("playUrl", content.getPLAY_URL());
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void addHistory(Content object) {
	}

	/**
	 * doInBackground runs off the UI thread and only sets the content field; all view changes
	 * happen in onPreExecute and onPostExecute.
	 */
	class VideoDetailTask extends AsyncTask<Void,Void,TaskResult>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresslayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected TaskResult doInBackground(Void... params) {
			TaskResult reslut; 
			try {
				// With no newsId the request is skipped but the result is still OK, so
				// onPostExecute hides the indicator and setContent(null) changes nothing.
				int cid = getIntent().getIntExtra("newsId", 0);
				if(cid != 0){
					StringBuilder sb = new StringBuilder();
					// For CID 123 the body is <TORVEVO><CID>123</CID><USER_ID>5</USER_ID></TORVEVO>.
					sb.append("<TORVEVO>")
						.append("<CID>").append(cid).append("</CID>")
						.append("<USER_ID>").append("5").append("</USER_ID>")
						.append("</TORVEVO>");
					
					String request = sb.toString();
					// A network or parse exception here falls to the catch and yields FAILED.
					String reponse= WebServiceUtils.invokeVideoService("iphoneContent", request);
					ContentHandler handler = new ContentHandler();
					SAXParserUtils.parser(handler, reponse);
					content =handler.getContent();
				}
				reslut = TaskResult.OK;
			} catch (Exception e) {
				e.printStackTrace();
				reslut = TaskResult.FAILED;
			}
			return reslut;
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			try {
				super.onPostExecute(result);
				// The indicator is hidden for both OK and FAILED.
				progresslayout.setVisibility(View.GONE);
				switch (result) {
				case OK:
					setContent(content);
					break;
				case FAILED:
					showToast("数据载入错误");
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
}
