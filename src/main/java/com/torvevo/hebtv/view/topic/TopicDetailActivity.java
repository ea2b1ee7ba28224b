/*
 * Shows a topic's detail screen using the news-detail layout, makes the comment text and button
 * visible, and opens CommentMainActivity when that button is pressed.
 */
package com.torvevo.hebtv.view.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.comment.CommentMainActivity;

public class TopicDetailActivity extends BasePopActivity {
	
	private TextView commentTextView;
	private ImageButton commentBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		findView();
		init();
	}
	@Override
	public void findView() {
		super.findView();
		commentTextView = (TextView) findViewById(R.id.activity_comment_textview);		
		commentBtn = (ImageButton) findViewById(R.id.activity_comment_button);
		// Both comment views are set visible in code, whatever the layout itself sets.
		commentTextView.setVisibility(View.VISIBLE);
		commentBtn.setVisibility(View.VISIBLE);
		commentBtn.setOnClickListener(new OnCommentBtnClick());
	
	}
	
	@Override
	public void init() {
		super.init();
		setTitleText("专题详细");
	}
	
	class OnCommentBtnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The comment screen is started with no extras, so it receives nothing about which
			// topic was open.
			Intent intent = new Intent(TopicDetailActivity.this,CommentMainActivity.class);
			startActivity(intent);
		}
		
	}

}
