package com.torvevo.hebtv.view.house;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.torvevo.hebtv.R;

public class TrendsInfoAty extends Activity {

	private Context mContext;
	private WebView webView;
	/**
	 * This is static, so it is shared by every instance. Nothing shown here changes it from 1.
	 */
	private static int currentFontSize = 1;
	private String id = "";
	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		findView();
		initView();
	}

	private void findView() {
		mContext = this;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			id = bundle.getString("id");
			title = bundle.getString("title");
		}
		webView = (WebView) findViewById(R.id.webView);

	}

	private void initView() {
	}

	/**
	 * 请求资讯详情的参数
	 * 
	 * @param newsId
	 *            资讯id
	 * @return
	 */

	private String getNewsRequestParameter(int newsId) {
		// newsId is an int, so it needs no escaping inside the XML element.
		String parameter = "<SHINYV><CID>" + newsId + "</CID></SHINYV>";
		return parameter;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Loading is stopped before destroy so the WebView is not torn down mid-load.
		webView.stopLoading();
		webView.destroyDrawingCache();
		webView.destroy();
		webView = null;
		webView = null;
	}

	private void setFontSize() {
		// This works only if the loaded page defines a setTextSize JavaScript function.
		webView.loadUrl("javascript:setTextSize(" + currentFontSize + ")");
	}
}
