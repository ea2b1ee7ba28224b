/*
 * Shows a house's introduction by loading a bundled HTML template into a WebView with JavaScript
 * turned on. WebCallback is exposed to the page as the object "news", and the page's script pulls
 * the title, image address and body from it. These values come from the House passed in the
 * arguments under EXTRA_HOUSE. MyWebChromeClient drives the progress bar while the template loads.
 */
package com.torvevo.hebtv.view.house;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.view.house.bean.House;

@SuppressLint("SetJavaScriptEnabled")
public class IntroFragment extends Fragment {
	private WebView webView;
	private ProgressBar progressBar;
	private House house;
	public static final String EXTRA_HOUSE = "house";
	public static final String WEB_INTERFACE_NAME = "news";
	public static final String WEB_TEMPLETE_SRC = "file:///android_asset/house_intro.html";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.house_intro_fragment, null);
		// The House comes in as a Serializable argument; if it is null, every callback returns an
		// empty string.
		house = (House) getArguments().getSerializable(EXTRA_HOUSE);
		webView = (WebView) view.findViewById(R.id.webView);
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.setWebViewClient(new MyWebViewClient());
		// The interface is registered before loadUrl, so the object already exists when the
		// template's scripts run.
		webView.addJavascriptInterface(new WebCallback(),
				WEB_INTERFACE_NAME);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(WEB_TEMPLETE_SRC);
		progressBar = (ProgressBar) view.findViewById(R.id.web_progress_bar);
		return view;
	}

	class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressBar.setProgress(newProgress);
			// The bar is hidden once loading reaches 100 percent.
			if (newProgress >= 100) {
				progressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	/**
	 * Setting a WebViewClient keeps link navigation inside this WebView instead of handing it to a
	 * browser app; both overrides only defer to super.
	 */
	class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}

	class WebCallback {
		/**
		 * The WebView calls these methods on its own thread, not the UI thread. Each returns ""
		 * rather than null when data is missing.
		 */
		@JavascriptInterface
		public String getNewsTitle() {
			return house != null && house.getTitle() != null ? house.getTitle()
					: "";
		}

		@JavascriptInterface
		public String getSource() {
			return "";
		}

		@JavascriptInterface
		public String getTime() {
			return "";
		}

		@JavascriptInterface
		public String getImgSrc() {
			return house != null && house.getBigimg() != null ? house
					.getBigimg() : "";
		}

		@JavascriptInterface
		public String getBody() {
			String text = "";
			if (house != null && house.getIntro() != null) {
				String img = "";
				if (house.getBigimg() != null) {
					// For a bigimg of a.jpg, the body starts with an img tag whose src is a.jpg
					// and whose click calls showBigImg on the page. The address is HTML-escaped,
					// and the intro that follows is inserted as is.
					img = String
							.format("<img id='img1' src='%s' onClick='showBigImg(this)' class='imgStyle' />",
									TextUtils.htmlEncode(house.getBigimg()));
				}
				// When there is no intro, the body stays empty even if a big image exists.
				text = img + house.getIntro();
			}
			return text;
		}
	}
}
