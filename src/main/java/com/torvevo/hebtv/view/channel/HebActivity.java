/*
 * Plays one of eight fixed live-channel pages in a CustomWebView. The page is picked by the
 * "channelCategoryType" intent extra (10, 11, 12 or 16–20), and the same value picks the title
 * string resource. findView enables JavaScript and sets the cache policy: always fetch fresh on
 * Wi-Fi, and prefer the cache on other networks or when offline. Any other type value, including
 * the default 0, loads no page and sets no title here. onPause calls a script function in the
 * current page before pausing.
 */
package com.torvevo.hebtv.view.channel;

import android.annotation.SuppressLint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.webkit.WebSettings;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.utils.HttpUtils;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.widget.CustomWebView;

@SuppressLint("SetJavaScriptEnabled")
public class HebActivity extends BasePopActivity {
	/**
	 * The URLs differ only in their live_ suffix and channelId query values; init chooses one by
	 * channel type.
	 */
	private static String HB_STAR_URL = "http://apps.broadcaster.example/index.php?option=hbzbpd,live_a&channelId=1";
	private static String HB_ECNOMIC_URL = "http://apps.broadcaster.example/index.php?option=hbzbpd,live_b&channelId=3";
	private static String HB_AGURICULTURE_URL = "http://apps.broadcaster.example/index.php?option=hbzbpd,live_g&channelId=8";
	private static String HB_CITY_URL = "http://apps.broadcaster.example/index.php?option=hbzbpd,live_c&channelId=4";
	private static String HB_MOVIE_URL = "http://apps.broadcaster.example/index.php?option=hbzbpd,live_d&channelId=5";
	private static String HB_CHILDREN_URL = "http://apps.broadcaster.example/index.php?option=hbzbpd,live_e&channelId=6";
	private static String HB_PUBLIC_URL = "http://apps.broadcaster.example/index.php?option=hbzbpd,live_f&channelId=7";
	private static String SJ_SHOPPING_URL = "http://apps.broadcaster.example/index.php?option=hbzbpd,live_h&channelId=9";
	// 频道种类
	private int channelCategoryType;
	/**
	 * Assigned in findView and used by init and onPause, so findView must run before init.
	 */
	private CustomWebView webView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_heb);
		findView();
		init();
	}
	
	@Override
	protected void findView() {
		super.findView();
		webView = (CustomWebView)findViewById(R.id.channel_heb_webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Only a connected Wi-Fi network bypasses the cache; mobile data and no connection both
		// use LOAD_CACHE_ELSE_NETWORK.
		if (HttpUtils.isNetworkConnected(HebActivity.this)){
			if (HttpUtils.activeNetworkTypeCode(HebActivity.this) == ConnectivityManager.TYPE_WIFI){
				webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			}else{
				// LOAD_CACHE_ELSE_NETWORK serves a cached copy even if it has expired and goes to
				// the network only when nothing is cached.
				webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
		}else{
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		
	}

	@SuppressLint("NewApi")
	@Override
	protected void init() {
		super.init();
		channelCategoryType = getIntent().getIntExtra("channelCategoryType", 0);
		// The checks are separate ifs rather than else-if, but the values are distinct, so at most
		// one branch runs.
		if (channelCategoryType == 12) {
			setTitleText(getResources().getString(R.string.category_channel_hb_aguraculture));
			webView.loadUrl(HB_AGURICULTURE_URL);
		}
		if (channelCategoryType == 18) {
			setTitleText(getResources().getString(R.string.category_channel_hb_children));
			webView.loadUrl(HB_CHILDREN_URL);
		}

		if (channelCategoryType == 16) {
			setTitleText(getResources().getString(R.string.category_channel_hb_city));
			webView.loadUrl(HB_CITY_URL);
		}
		if (channelCategoryType == 11) {
			setTitleText(getResources().getString(R.string.category_channel_hb_ecnomic));
			webView.loadUrl(HB_ECNOMIC_URL);
		}
		if (channelCategoryType == 17) {
			setTitleText(getResources().getString(R.string.category_channel_hb_movie));
			webView.loadUrl(HB_MOVIE_URL);
		}
		if (channelCategoryType == 19) {
			setTitleText(getResources().getString(R.string.category_channel_hb_public));
			webView.loadUrl(HB_PUBLIC_URL);
		}
		if (channelCategoryType == 10) {
			setTitleText(getResources().getString(R.string.category_channel_hb_star));
			webView.loadUrl(HB_STAR_URL);
		}
		if (channelCategoryType == 20) {
			setTitleText(getResources().getString(R.string.category_channel_sj_shopping));
			webView.loadUrl(SJ_SHOPPING_URL);
		}

	}
	
	@Override
	public void onPause() {
		// A javascript: URL runs vidplay() in the page that is already loaded; it is sent before
		// super.onPause().
		webView.loadUrl("javascript:vidplay();");
		super.onPause();
		
	}

}
