/*
 * Shows a web page in a WebView whose address is fetched when the activity starts. initView sets
 * the title, installs both web clients and enables JavaScript, then calls loadUrl. loadUrl runs a
 * background task that fetches JSON with CisApi.getCarfansUrl and extracts the address with
 * JsonParser.parseUrl, then loads the page on the main thread. The progress bar is shown before
 * the fetch and again in onPageStarted, filled by the chrome client, and hidden in onPageFinished.
 * Links tapped in the page open in the same WebView, and the back key walks back through its
 * history before it leaves the activity.
 */
package com.torvevo.hebtv.view.carfans;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.CisApi;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.base.BaseActivity;

public class CarfansremitActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton backBtn;
	private TextView titleText;
	private ProgressBar progressBar;
	private WebView web;
	private WebSettings settings;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_fans_web);
		findView();
		initView();
	}
	
	/**
	 * findView must run first, since this uses titleText and web; a missing resource closes the
	 * activity with a "加载失败" (load failed) toast.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		try {
			titleText.setText("车迷汇");
			web.setWebChromeClient(new MyWebChromeClient());
			web.setWebViewClient(new MyWebViewClient());
			settings = web.getSettings(); 
			settings.setJavaScriptEnabled(true);
			
			
			loadUrl();
		} catch (Resources.NotFoundException e) {
			finish();
			showToast("加载失败");
		}
	}


	
	private void findView() {
		backBtn = (ImageButton) findViewById(R.id.activity_back_button);
		backBtn.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.activity_title_text_view);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		web = (WebView)findViewById(R.id.webview);
	}
	
	
	
	private void loadUrl(){
		new MyAsyncTask() {
		// Shared between the background step and the main-thread step; onPostExecute reads this
		// field rather than its result parameter.
		String url = null;
		
			@Override
			protected void onPreExecute() {
				progressBar.setVisibility(View.VISIBLE);
			}
			
			@Override
			protected Object doInBackground() {
				try {
					String json = CisApi.getCarfansUrl();
					
					url = JsonParser.parseUrl(json);
					
					return url;
				} catch (Exception e) {
					// If the fetch or the parse throws, url is left null and no page is loaded.
					e.printStackTrace();
				}
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				// TextUtils.isEmpty treats both null and "" as empty, so neither value reaches
				// web.loadUrl.
				if (!TextUtils.isEmpty(url)) {
					System.out.println("web url is :" + url);
					web.loadUrl(url);
				}
			}
			
		}.execute();
	}
	
	
	@Override
	public void onClick(View v) {
		if (backBtn == v) {
			finish();
		}
	}
	
	class MyWebChromeClient extends WebChromeClient {

		@Override
	    public void onReceivedTitle(WebView view, String title) {
	        super.onReceivedTitle(view, title);
	        System.out.println("onReceivedTitle " + title);
	    }
		
		@Override  
		public void onProgressChanged(WebView view, int newProgress) {  
		    // newProgress runs from 0 to 100 and is passed straight to the bar.
		    progressBar.setProgress(newProgress);
		    super.onProgressChanged(view, newProgress);  
		}
	}

	class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			System.out.println("onPageStarted " + url);
			progressBar.setVisibility(View.VISIBLE);
			
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			progressBar.setVisibility(View.GONE);
			String title = view.getTitle();
			System.out.println("onPageFinished title: " + title + " url:" + url);
			super.onPageFinished(view, url);
			
		}
		
		

		@Override
		public void onScaleChanged(WebView view, float oldScale, float newScale) {
			super.onScaleChanged(view, oldScale, newScale);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps every link inside this WebView instead
			// of handing it to another app.
			System.out.println("shouldOverrideUrlLoading " + url);
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key steps back in page history while there is history; only when there is none
		// does it reach the default handling, which closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && web != null && web.canGoBack()) {
			if (web.canGoBack()) {
				web.goBack();
			}
			// Returning true consumes the key so the activity stays open.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
