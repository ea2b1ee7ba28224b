/*
 * Shows one housing news item: onCreate reads the "id" and "title" extras, enables JavaScript on
 * the WebView and starts TrendsInfoTask. The task calls the dynamicContent web service with the id
 * wrapped in XML, parses the reply with ContentHandler and, on the UI thread, builds an HTML page
 * with title, creation time and body. When the page finishes loading, setFontSize runs the page's
 * setTextSize script with the shared font level.
 */
package com.torvevo.hebtv.view.house;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.utils.SAXParserUtils;
import com.torvevo.hebtv.utils.WebServiceUtils;
import com.torvevo.hebtv.view.house.bean.Content;
import com.torvevo.hebtv.view.house.xml.ContentHandler;

public class TrendsInfoAty extends Activity {

	private Context mContext;
	private WebView webView;
	/**
	 * Static, so shared by all instances; level 1 gives a font size of 14+2*1 = 16 px in the page
	 * script.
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
		// JavaScript must be on for the javascript:setTextSize URL in setFontSize to run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				setFontSize();
			}
		});
		new TrendsInfoTask().execute();
	}

	/**
	 * Null becomes an empty string; HTML-encoding keeps title and time text from adding markup.
	 */
	private static String escape(String text) {
		return text == null ? "" : TextUtils.htmlEncode(text);
	}

	/**
	 * 加载楼盘动态详情（dynamicContent），标题、时间和正文显示在 webView 中
	 */
	class TrendsInfoTask extends AsyncTask<Void, Void, Content> {
		@Override
		protected Content doInBackground(Void... params) {
			try {
				String xml = WebServiceUtils.invoke("dynamicContent",
						getNewsRequestParameter(Integer.parseInt(id)));
				ContentHandler handler = new ContentHandler();
				SAXParserUtils.parser(handler, xml);
				return handler.getContent();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Content content) {
			// onDestroy sets webView to null, so a result arriving after the screen closed is
			// dropped.
			if (webView == null) {
				return;
			}
			if (content == null) {
				Toast.makeText(mContext, "加载失败!", Toast.LENGTH_SHORT).show();
				return;
			}
			// The body is not escaped; it is inserted as HTML with newlines turned into <br/>.
			String body = content.getFULLTEXT() == null ? "" : content.getFULLTEXT();
			String html = "<html><head><meta charset=\"utf-8\"><script>function setTextSize(s)"
					+ "{document.body.style.fontSize=(14+2*s)+'px';}</script></head><body><h3>"
					+ escape(content.getTITLE()) + "</h3><p>"
					+ escape(content.getCREATE_TIME()) + "</p>"
					+ body.replace("\n", "<br/>") + "</body></html>";
			webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		}
	}

	/**
	 * 请求资讯详情的参数
	 * 
	 * @param newsId
	 *            资讯id
	 * @return
	 */

	private String getNewsRequestParameter(int newsId) {
		// For id 42 this gives "<SHINYV><CID>42</CID></SHINYV>".
		String parameter = "<SHINYV><CID>" + newsId + "</CID></SHINYV>";
		return parameter;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.stopLoading();
		webView.destroyDrawingCache();
		webView.destroy();
		webView = null;
		webView = null;
	}

	private void setFontSize() {
		webView.loadUrl("javascript:setTextSize(" + currentFontSize + ")");
	}
}
