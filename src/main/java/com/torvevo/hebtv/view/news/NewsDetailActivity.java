/*
 * Loads one content item by id on a background task and fills the detail views once it returns.
 * The intent extras supply the id, the type, the fallback title texts and whether the screen came
 * from a push. After a successful load, the item gets its history and favourite type id, is
 * rendered, and is recorded as viewed. The action buttons stay inert until content is set.
 * Favourite state is read from the local ContentService database each time, so the star always
 * shows what is stored.
 */
package com.torvevo.hebtv.view.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.CisApi;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.Stream;
import com.torvevo.hebtv.database.ContentService;
import com.torvevo.hebtv.handle.DetailHandler;
import com.torvevo.hebtv.utils.IsLookedUtil;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.main.MainActivity;

/**
 * 新闻详情：标题、来源、图片、正文，视频新闻可播放；可收藏、分享、评论。
 * 打开成功后记入浏览历史。历史和收藏的 typeid：美食 14、电视圈 15，其余新闻 0。
 */
public class NewsDetailActivity extends BasePopActivity {

	/**
	 * Missing extras default to 0 or false; a 0 id ends in a failed load, because DetailTask
	 * treats id 0 as failure.
	 */
	private int contentId;
	private int contentType;
	private String categoryName;
	private String title;
	private boolean isPushNews;

	private Content content;
	private ContentService contentService;

	private RelativeLayout progress;
	private TextView tvTitle;
	private TextView tvInfo;
	private ImageView ivImage;
	private Button btnPlay;
	private TextView tvFullText;
	private TextView commentTextView;
	private ImageButton commentBtn;
	private ImageButton favoriteBtn;
	private ImageButton shareBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		Intent intent = getIntent();
		contentId = intent.getIntExtra("contentId", 0);
		contentType = intent.getIntExtra("contentType", 0);
		categoryName = intent.getStringExtra("categoryName");
		title = intent.getStringExtra("title");
		isPushNews = intent.getBooleanExtra("isPushNews", false);
		contentService = new ContentService(this);
		findView();
		init();
		// Started last, after findView and init, because onPostExecute writes into the views
		// looked up there.
		new DetailTask().execute();
	}

	@Override
	protected void findView() {
		super.findView();
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		tvTitle = (TextView) findViewById(R.id.news_detail_title);
		tvInfo = (TextView) findViewById(R.id.news_detail_info);
		ivImage = (ImageView) findViewById(R.id.news_detail_image);
		btnPlay = (Button) findViewById(R.id.news_detail_play_button);
		tvFullText = (TextView) findViewById(R.id.news_detail_fulltext);
		commentTextView = (TextView) findViewById(R.id.activity_comment_textview);
		commentBtn = (ImageButton) findViewById(R.id.activity_comment_button);
		favoriteBtn = (ImageButton) findViewById(R.id.news_detail_favorite_button);
		shareBtn = (ImageButton) findViewById(R.id.news_detail_share_button);
	}

	@Override
	protected void init() {
		super.init();
		// Title order: the passed title, then the category name, then a fixed default.
		if (!TextUtils.isEmpty(title)) {
			setTitleText(title);
		} else if (!TextUtils.isEmpty(categoryName)) {
			setTitleText(categoryName);
		} else {
			setTitleText("新闻详情");
		}
		findViewById(R.id.activity_back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backEvent();
			}
		});
		View.OnClickListener listener = new OnDetailClickListener();
		ivImage.setOnClickListener(listener);
		btnPlay.setOnClickListener(listener);
		commentBtn.setOnClickListener(listener);
		favoriteBtn.setOnClickListener(listener);
		shareBtn.setOnClickListener(listener);
	}

	/**
	 * 历史和收藏按栏目区分：美食 14、电视圈 15，其他新闻 0
	 */
	private int getTypeid() {
		// Only the food and TV types keep their own value; for example, any other content type,
		// such as 3, maps to 0.
		if (contentType == Content.TYPE_FOOD || contentType == Content.TYPE_TV) {
			return contentType;
		}
		return 0;
	}

	/**
	 * Precondition: content is non-null. It is called only from DetailTask after a successful
	 * load.
	 */
	private void showContent() {
		tvTitle.setText(content.getTitle());
		StringBuilder info = new StringBuilder();
		// Builds "source  time"; either part is skipped when empty, so the line can be blank.
		if (!TextUtils.isEmpty(content.getSource())) {
			info.append(content.getSource()).append("  ");
		}
		if (!TextUtils.isEmpty(content.getTime())) {
			info.append(content.getTime());
		}
		tvInfo.setText(info.toString());
		if (TextUtils.isEmpty(content.getImg_url())) {
			ivImage.setVisibility(View.GONE);
		} else {
			ivImage.setVisibility(View.VISIBLE);
			imageLoader.displayImage(content.getImg_url(), ivImage, optionsdeil);
		}
		String fullText = content.getFullText();
		// When the full text is empty, the introduction is used; when both are null, the view gets
		// an empty string.
		if (TextUtils.isEmpty(fullText)) {
			fullText = content.getIntroduce();
		}
		tvFullText.setText(fullText == null ? "" : Html.fromHtml(fullText));
		// 多清晰度视频取默认（或第一个）流的地址播放
		if (TextUtils.isEmpty(content.getPlay_url()) && content.getStreamList() != null
				&& !content.getStreamList().isEmpty()) {
			// Starts from the first stream, then the loop takes the last stream flagged "1". For
			// example, with flags [0, 1, 1] the third stream plays, and with [0, 0] the first
			// does.
			Stream play = content.getStreamList().get(0);
			for (Stream s : content.getStreamList()) {
				if ("1".equals(s.getIsdefault())) {
					play = s;
				}
			}
			// Stored on the content, so the play button check below and the video player both see
			// the chosen address.
			content.setPlay_url(play.getPlayURL());
		}
		btnPlay.setVisibility(TextUtils.isEmpty(content.getPlay_url()) ? View.GONE : View.VISIBLE);
		commentTextView.setText(content.getCommentNum() + "条评论");
		commentTextView.setVisibility(View.VISIBLE);
		commentBtn.setVisibility(View.VISIBLE);
		favoriteBtn.setVisibility(View.VISIBLE);
		shareBtn.setVisibility(View.VISIBLE);
		showFavorite();
	}

	/**
	 * Queries the database by content id on every call; there is no cached flag.
	 */
	private boolean isFavorite() {
		return contentService.getCountByNewsId(content.getId()) > 0;
	}

	private void showFavorite() {
		favoriteBtn.setImageResource(isFavorite() ? android.R.drawable.btn_star_big_on
				: android.R.drawable.btn_star_big_off);
	}

	/**
	 * Toggles the stored favourite. showFavorite runs after the try block, so the star matches the
	 * database even when insert or delete throws.
	 */
	private void doFavorite() {
		try {
			if (isFavorite()) {
				contentService.deleteByContentID(content.getId());
				showToast("已取消收藏");
			} else {
				contentService.insert(content);
				showToast("收藏成功");
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("收藏失败");
		}
		showFavorite();
	}

	private void backEvent() {
		// A news item opened from a push may have no main screen under it. Starting MainActivity
		// with CLEAR_TOP reuses it if it is in the task, clearing what lies above it, or else
		// creates one; then this screen finishes.
		if (isPushNews) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		backEvent();
	}

	class DetailTask extends MyAsyncTask {
		private Content detail;

		@Override
		protected Object doInBackground() {
			try {
				// Any exception leaves detail null, which onPostExecute reports as a failed load.
				String json = CisApi.getContentDetail(contentId, rein);
				detail = JsonParser.parseGetContentDetail(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			progress.setVisibility(View.GONE);
			// A parsed item with id 0 counts as failure, as does no item at all.
			if (detail == null || detail.getId() == 0) {
				showToast("加载失败");
				return;
			}
			content = detail;
			// The type id is set before rendering and before history recording, so history and
			// favourites both see it.
			content.setTypeid(getTypeid());
			showContent();
			// History is recorded only after a successful load.
			IsLookedUtil.isLookedStatus(content, NewsDetailActivity.this);
		}
	}

	class OnDetailClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Taps before the detail has loaded are ignored.
			if (content == null) {
				return;
			}
			if (v == ivImage) {
				Intent intent = new Intent(NewsDetailActivity.this, NewsDtailImageActivity.class);
				intent.putExtra("imgURL", content.getImg_url());
				startActivity(intent);
			} else if (v == btnPlay) {
				DetailHandler.openVideoPlayActivity(content, NewsDetailActivity.this);
			} else if (v == commentBtn) {
				DetailHandler.openCommentActivity(content, NewsDetailActivity.this);
			} else if (v == favoriteBtn) {
				doFavorite();
			} else if (v == shareBtn) {
				DetailHandler.shareContent(content, NewsDetailActivity.this);
			}
		}
	}
}
