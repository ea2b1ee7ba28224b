package com.torvevo.hebtv.view.capture.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.hebtv.R;

/**
 * 二维码解析包含的内容
 * 
 */
public class ResultActivity extends Activity implements View.OnClickListener {

	private TextView resultTextView; // 结果信息
	private Button webSizeButton;
	private Button copy_Button;
	private Button homeButton;
	
	private Context mContext;

	/**
	 * Read once in initView; the label, the copy action and the link action all use this same
	 * string.
	 */
	private String intent_code_str; // 结果字符串

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_result);
		findView();
		initView();

	}

	private void findView() {
		resultTextView = (TextView) findViewById(R.id.code_result_textView);
		webSizeButton = (Button) findViewById(R.id.zxing_link_button);
		copy_Button = (Button) findViewById(R.id.zxing_copy_button);
		homeButton = (Button) findViewById(R.id.btn_home);
	}

	private void initView() {
		mContext = this;
		intent_code_str = getIntent().getStringExtra("result");

		// Only the empty string takes the no-result branch; every other value is shown with a "网址"
		// (address) or "文本" (text) prefix.
		if (!"".equals(intent_code_str)) {
			// 如果扫描到的是文字链接
			if (intent_code_str.toLowerCase().startsWith("http://")
					|| intent_code_str.toLowerCase().startsWith("https://")) {
				resultTextView.setText("网址：" + intent_code_str);
				webSizeButton.setVisibility(View.VISIBLE);
			} else {
				// 二维码识别结果是文本
				resultTextView.setText("文本:" + intent_code_str.toString());
			}
		} else {
			// 无二维码结果
			resultTextView.setText("对不起，二维码没有结果");
			copy_Button.setVisibility(View.GONE);
		}

		homeButton.setOnClickListener(this);
		copy_Button.setOnClickListener(this);
		webSizeButton.setOnClickListener(this);

	
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		// 复制信息
		case R.id.zxing_copy_button: // 复制结果信息
			// This is the older android.text.ClipboardManager, which stores plain text through
			// setText.
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
			clipboard.setText(intent_code_str);
			break;
		// 点击打开网页
		case R.id.zxing_link_button:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// Only the scheme is lower-cased ("HTTP://" counts as a link above); the rest of the URL is
			// case-sensitive.
			Uri content_url = Uri.parse(intent_code_str).normalizeScheme();
			intent.setData(content_url);
			startActivity(intent);
			break;
			
		// 点击返回主页
		case R.id.btn_home:
			finish();
			break;
		}
	}

	
}
