/*
 * Shows a picture gallery. The detail fetched by contentId fills a ViewPager of pictures, and the
 * index and caption follow the selected page. On a successful load, DetailTask replaces content
 * with the fetched detail, marks it as a gallery, and makes the comment, favourite, download and
 * share controls visible. Favourite state is read from ContentService by the content id, a
 * download saves the current page's image to a file named after it, and back returns to
 * MainActivity when the screen was opened from a push.
 */
package com.torvevo.hebtv.view.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.CisApi;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.database.ContentService;
import com.torvevo.hebtv.handle.DetailHandler;
import com.torvevo.hebtv.utils.IsLookedUtil;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.main.MainActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 图集详情：左右翻看图片和说明，可收藏、下载当前图片、评论、分享。
 * 内容 id 取自 "contentId"，推送打开时没有它，取 "content" 的 id。
 * 历史和收藏记为 type 6、typeid 6。
 */
public class GalleryDetailActivity extends BasePopActivity {

	private Content content;
	private int contentId;
	/**
	 * When set, backEvent brings MainActivity to the front with CLEAR_TOP before finishing.
	 */
	private boolean isPushNews;
	private ArrayList<Content> pictures = new ArrayList<Content>();
	private ContentService contentService;

	private RelativeLayout progress;
	private ViewPager viewPager;
	private TextView tvIndex;
	private TextView tvIntroduce;
	private TextView commentTextView;
	private ImageButton commentBtn;
	private ImageButton favoriteBtn;
	private ImageButton downloadBtn;
	private ImageButton shareBtn;
	private GalleryPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_detail);
		Intent intent = getIntent();
		content = (Content) intent.getSerializableExtra("content");
		// The contentId extra wins; without it the id of the content extra is used, or 0 if
		// neither is given.
		contentId = intent.getIntExtra("contentId", content == null ? 0 : content.getId());
		isPushNews = intent.getBooleanExtra("isPushNews", false);
		contentService = new ContentService(this);
		findView();
		init();
		new DetailTask().execute();
	}

	@Override
	protected void findView() {
		super.findView();
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		viewPager = (ViewPager) findViewById(R.id.gallery_detail_viewpager);
		tvIndex = (TextView) findViewById(R.id.gallery_detail_index);
		tvIntroduce = (TextView) findViewById(R.id.gallery_detail_introduce);
		commentTextView = (TextView) findViewById(R.id.activity_comment_textview);
		commentBtn = (ImageButton) findViewById(R.id.activity_comment_button);
		favoriteBtn = (ImageButton) findViewById(R.id.gallery_detail_favorite_button);
		downloadBtn = (ImageButton) findViewById(R.id.gallery_detail_download_button);
		shareBtn = (ImageButton) findViewById(R.id.gallery_detail_share_button);
	}

	@Override
	protected void init() {
		super.init();
		setTitleText(content != null && !TextUtils.isEmpty(content.getTitle()) ? content.getTitle() : "图集");
		// Replaces the back listener set in super.init(), so the title-bar back button also goes
		// through backEvent.
		findViewById(R.id.activity_back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backEvent();
			}
		});
		pagerAdapter = new GalleryPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPicture(position);
			}
		});
		View.OnClickListener listener = new OnGalleryClickListener();
		commentBtn.setOnClickListener(listener);
		favoriteBtn.setOnClickListener(listener);
		downloadBtn.setOnClickListener(listener);
		shareBtn.setOnClickListener(listener);
	}

	private void showPicture(int position) {
		// Skips positions past the list, as before the load when pictures is empty; for position 2
		// of 5 pictures it shows "3/5".
		if (position < pictures.size()) {
			tvIndex.setText((position + 1) + "/" + pictures.size());
			String introduce = pictures.get(position).getIntroduce();
			tvIntroduce.setText(introduce == null ? "" : introduce);
		}
	}

	private boolean isFavorite() {
		// A count above zero for the content's id means it is already saved as a favourite.
		return contentService.getCountByNewsId(content.getId()) > 0;
	}

	private void showFavorite() {
		favoriteBtn.setImageResource(isFavorite() ? android.R.drawable.btn_star_big_on
				: android.R.drawable.btn_star_big_off);
	}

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
		// The icon is read back from the database after either branch, and after a failure too, so
		// it shows the stored state.
		showFavorite();
	}

	private void downloadPicture() {
		int position = viewPager.getCurrentItem();
		// Nothing to save while no pictures are loaded.
		if (position >= pictures.size()) {
			return;
		}
		// The name comes from the content id and the 1-based page; content 42 at index 0 gives
		// gallery_42_1.jpg, so saving the same picture twice reuses one name.
		File file = DetailHandler.pictureFile(this, "gallery_" + content.getId() + "_" + (position + 1) + ".jpg");
		DetailHandler.downloadImage(pictures.get(position).getImg_url(), this, file);
	}

	private void backEvent() {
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
				String json = CisApi.getPictureDetail(contentId, rein);
				detail = JsonParser.parseGetGalleryDetail(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			progress.setVisibility(View.GONE);
			// An id of 0 is treated as an empty or failed response.
			if (detail == null || detail.getId() == 0) {
				showToast("加载失败");
				return;
			}
			// Keeps the cover image passed in when the detail has none; if both lack one, the
			// first picture's image is used below.
			if (content != null && TextUtils.isEmpty(detail.getImg_url())) {
				detail.setImg_url(content.getImg_url());
			}
			content = detail;
			// Gives history and favourite records the gallery type whatever the server returned.
			content.setType(Content.TYPE_GALLERY);
			content.setTypeid(Content.TYPE_GALLERY);
			if (TextUtils.isEmpty(content.getImg_url()) && content.getPicContentList() != null
					&& content.getPicContentList().size() > 0) {
				content.setImg_url(content.getPicContentList().get(0).getImg_url());
			}
			// With no picture list the pager keeps its previous, empty list.
			if (content.getPicContentList() != null) {
				pictures = content.getPicContentList();
			}
			setTitleText(content.getTitle());
			// The pager must be told the count changed after pictures was replaced; the index is
			// then set by hand because onPageSelected does not fire for the page already shown.
			pagerAdapter.notifyDataSetChanged();
			showPicture(viewPager.getCurrentItem());
			commentTextView.setText(content.getCommentNum() + "条评论");
			commentTextView.setVisibility(View.VISIBLE);
			commentBtn.setVisibility(View.VISIBLE);
			favoriteBtn.setVisibility(View.VISIBLE);
			downloadBtn.setVisibility(View.VISIBLE);
			shareBtn.setVisibility(View.VISIBLE);
			showFavorite();
			IsLookedUtil.isLookedStatus(content, GalleryDetailActivity.this);
		}
	}

	class GalleryPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is a freshly inflated view, added to the container and returned as the
			// page key; isViewFromObject matches it by identity and destroyItem removes it.
			View v = LayoutInflater.from(GalleryDetailActivity.this).inflate(R.layout.gallery_detail_list_item, container, false);
			ImageView iv = (ImageView) v.findViewById(R.id.gallery_detail_list_item_imageview);
			imageLoader.displayImage(pictures.get(position).getImg_url(), iv, optionsdeil);
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	class OnGalleryClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// One listener serves the four buttons and picks the action by comparing the clicked
			// view with each of them.
			if (v == commentBtn) {
				DetailHandler.openCommentActivity(content, GalleryDetailActivity.this);
			} else if (v == favoriteBtn) {
				doFavorite();
			} else if (v == downloadBtn) {
				downloadPicture();
			} else if (v == shareBtn) {
				DetailHandler.shareContent(content, GalleryDetailActivity.this);
			}
		}
	}
}
