/*
 * Shows one picture full screen inside a WebView. The activity loads a bundled HTML page and
 * passes the URL from the "imgURL" extra into the page's setImg function. This happens once the
 * page has finished loading, when the page asks for a new window, or when the page calls back
 * through the "news" JavaScript bridge. A download button saves the same URL to a file through
 * DetailHandler. imgURL is read once in onCreate and is shared by the page callbacks and the
 * download listener.
 */
package com.torvevo.hebtv.view.news;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.handle.DetailHandler;
import com.torvevo.hebtv.view.base.BasePopActivity;

import java.io.File;

/**
 * 新闻详情大图
 * 
 * */
public class NewsDtailImageActivity extends BasePopActivity {
	/**
	 * Download button; its listener saves the picture to the app's pictures folder, named after its URL.
	 */
	private ImageButton downloadBtn;

	private WebView webView;

	private String imgURL;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_dtail_image);
		imgURL = getIntent().getStringExtra("imgURL");

		webView = (WebView) findViewById(R.id.news_detail_img_webview);
		// Exposes showContent to page scripts as news.showContent(). It is registered before
		// loadUrl because a bridge only becomes visible to the page on the next load.
		webView.addJavascriptInterface(this, "news");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new NewsWebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				System.out.println("NewsDetailActivity onPageStarted");
				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, String url) {
				System.out.println("NewsDetailActivity onPageFinished");
				showContent();
				super.onPageFinished(view, url);
			}
		});

		// The page is loaded first; onPageFinished then injects the picture, so setImg already
		// exists in the page when it is called.
		webView.loadUrl("file:///android_asset/showimgs.html");

		findView();
		init();
	}

	@Override
	protected void findView() {
		backBtn = (ImageButton) findViewById(R.id.news_detail_img_back_button);
		downloadBtn = (ImageButton) findViewById(R.id.news_detail_img_download_button);
	}

	@Override
	protected void init() {
		super.init();
		downloadBtn.setOnClickListener(new OnDownloadClickListener());
	}

	@JavascriptInterface
	public void showContent() {
		try {
			if (imgURL != null) {
				// Bridge calls arrive off the main thread, and a WebView must be used on the main
				// thread, so the script is posted to the main looper. A null imgURL injects
				// nothing.
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						try {
							System.out
									.println("javascript:setImg('" + escapeJs(imgURL) + "')");
							webView.loadUrl("javascript:setImg('" + escapeJs(imgURL) + "')");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Escapes the value for use inside a single-quoted JavaScript string
	private static String escapeJs(String value) {
		// Backslashes are doubled first so that the backslashes added before quotes are not
		// doubled again; for example a\b'c becomes a\\b\'c.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	class NewsWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			showToast(message);
			return false;
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog,
				boolean isUserGesture, Message resultMsg) {
			showContent();
			return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		}
	}
	
	 class OnDownloadClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			try {
				String url = imgURL;
				File file = DetailHandler.pictureFile(NewsDtailImageActivity.this, url.substring(url.lastIndexOf("/") + 1));
				DetailHandler.downloadImage(url, NewsDtailImageActivity.this, file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
