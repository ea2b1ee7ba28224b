/*
 * Shows one report fetched by its id. onCreate reads the id, init starts DetailTask, and
 * DetailTask fetches and parses the detail off the main thread. show then fills the text views and
 * builds image, video and audio rows at runtime. Media that is not yet available gets disabled or
 * label-only entries. The share button stays hidden until a share URL arrives. One recorder field
 * ensures that only the latest clip plays and that playback stops when the activity is destroyed.
 */
package com.torvevo.hebtv.view.baoliao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.handle.DetailHandler;
import com.torvevo.hebtv.utils.AudioRecorder;
import com.torvevo.hebtv.utils.Constants;
import com.torvevo.hebtv.utils.HttpUtils;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.baoliao.bean.ContentBaoliao;
import com.torvevo.hebtv.view.baoliao.bean.Media;
import com.torvevo.hebtv.view.baoliao.util.JsonParser;
import com.torvevo.hebtv.view.house.VideoPlayerActivity;

/**
 * 爆料详情：标题、发布者、内容、图片、视频和录音（转码完成才能播放）、回复，可分享。需要 "BID"（爆料id）。
 */
public class BaoLiaoDetailActivity extends BasePopActivity {

	private int bid;
	private ContentBaoliao content;
	private ImageButton shareButton;
	private TextView txtTitle, txtInfo, txtMessage, txtReply;
	private LinearLayout pictureLayout, mediaLayout;
	private RelativeLayout loading;
	private AudioRecorder recorder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baoliao_detail);
		// A missing extra gives 0, and that id is still formatted into the request URL.
		bid = getIntent().getIntExtra("BID", 0);
		findView();
		init();
	}

	@Override
	protected void findView() {
		super.findView();
		shareButton = (ImageButton) findViewById(R.id.baoliao_detail_btn_share);
		txtTitle = (TextView) findViewById(R.id.baoliao_detail_title);
		txtInfo = (TextView) findViewById(R.id.baoliao_detail_info);
		txtMessage = (TextView) findViewById(R.id.baoliao_detail_message);
		txtReply = (TextView) findViewById(R.id.baoliao_detail_reply);
		pictureLayout = (LinearLayout) findViewById(R.id.baoliao_detail_pictures);
		mediaLayout = (LinearLayout) findViewById(R.id.baoliao_detail_medias);
		loading = (RelativeLayout) findViewById(R.id.loading_layout);
	}

	@Override
	protected void init() {
		super.init();
		setTitleText("爆料详情");
		// Hidden from the start because share() reads content, which stays null until DetailTask
		// succeeds; show reveals it only when a share URL exists.
		shareButton.setVisibility(View.GONE);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
		new DetailTask().execute();
	}

	class DetailTask extends MyAsyncTask {

		@Override
		protected void onPreExecute() {
			loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground() {
			reins.add(rein);
			// The id fills the integer placeholder of the detail URL format. A null parse result
			// reaches onPostExecute and is shown as a load failure.
			return JsonParser.parseContentDetail(HttpUtils.requestGet(String.format(Constants.getProgram, bid), rein));
		}

		@Override
		protected void onPostExecute(Object result) {
			loading.setVisibility(View.GONE);
			content = (ContentBaoliao) result;
			// On failure the views keep their layout defaults, and the share button stays hidden.
			if (content == null) {
				showToast("加载失败");
				return;
			}
			show();
		}
	}

	private void show() {
		txtTitle.setText(content.getTitle());
		StringBuilder info = new StringBuilder();
		// append skips empty parts and separates the rest with two spaces. A name, an empty time
		// and an address give "name  address".
		append(info, content.getUsername());
		append(info, content.getTime());
		append(info, content.getAddress());
		append(info, content.getTags());
		txtInfo.setText(info.toString());
		txtMessage.setText(content.getMessage());
		// The reply row stays hidden when there is no reply.
		if (!TextUtils.isEmpty(content.getReply())) {
			txtReply.setText("回复：" + content.getReply());
			txtReply.setVisibility(View.VISIBLE);
		}
		if (content.getImgUrlList() != null) {
			for (String url : content.getImgUrlList()) {
				ImageView iv = new ImageView(this);
				iv.setAdjustViewBounds(true);
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Each picture fills the width and keeps its aspect ratio through
				// adjustViewBounds, with a 10-pixel gap above it.
				lp.topMargin = 10;
				pictureLayout.addView(iv, lp);
				imageLoader.displayImage(url, iv, optionsdeil);
			}
		}
		if (content.getVideoList() != null) {
			for (int i = 0; i < content.getVideoList().size(); i++) {
				// Numbering starts at 1, so the second video is labelled with 2.
				addVideo(content.getVideoList().get(i), i + 1);
			}
		}
		if (content.getAudioList() != null) {
			for (int i = 0; i < content.getAudioList().size(); i++) {
				addAudio(content.getAudioList().get(i), i + 1);
			}
		}
		// Set last, after everything else is shown, so the button only appears once content is
		// ready for share().
		shareButton.setVisibility(TextUtils.isEmpty(content.getShareUrl()) ? View.GONE : View.VISIBLE);
	}

	private static void append(StringBuilder sb, String text) {
		if (!TextUtils.isEmpty(text)) {
			if (sb.length() > 0) {
				// The separator goes in only between parts, so empty inputs never leave a leading
				// or doubled gap.
				sb.append("  ");
			}
			sb.append(text);
		}
	}

	private void addVideo(final Media media, int n) {
		Button button = new Button(this);
		// Unavailable media gets a disabled button labelled as still transcoding, so no player is
		// opened for it.
		if (media.isAvailable()) {
			button.setText("播放视频" + n);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BaoLiaoDetailActivity.this, VideoPlayerActivity.class);
					// The player receives the remote URL under "playUrl".
					intent.putExtra("playUrl", media.getUrl());
					startActivity(intent);
				}
			});
		} else {
			button.setText("视频" + n + "转码中");
			button.setEnabled(false);
		}
		mediaLayout.addView(button);
	}

	private void addAudio(final Media media, int n) {
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setPadding(0, 10, 0, 0);
		final ImageView icon = new ImageView(this);
		icon.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
		TextView label = new TextView(this);
		label.setTextSize(15);
		label.setPadding(12, 0, 0, 0);
		if (media.isAvailable()) {
			label.setText("语音" + n + "（点击播放）");
			View.OnClickListener play = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stopping the previous recorder before making a new one keeps a single clip
					// playing. The row's icon is handed to play along with the URL.
					if (recorder != null) {
						recorder.stopPlay();
					}
					recorder = new AudioRecorder(BaoLiaoDetailActivity.this, null);
					recorder.play(BaoLiaoDetailActivity.this, media.getUrl(), icon);
				}
			};
			// The listener sits on the whole row, so tapping either the icon or the label plays
			// the clip.
			row.setOnClickListener(play);
		} else {
			// A row that is still transcoding gets no listener and cannot be tapped.
			label.setText("语音" + n + "转码中");
		}
		row.addView(icon, new LinearLayout.LayoutParams(72, 72));
		row.addView(label);
		mediaLayout.addView(row);
	}

	private void share() {
		Content share = new Content();
		share.setTitle(content.getTitle());
		share.setIntroduce(content.getMessage());
		share.setRefUrl(content.getShareUrl());
		// The first picture, if any, becomes the share image. The report's message becomes the
		// shared introduction.
		if (content.getImgUrlList() != null && content.getImgUrlList().size() > 0) {
			share.setImg_url(content.getImgUrlList().get(0));
		}
		DetailHandler.shareContent(share, this);
	}

	@Override
	protected void onDestroy() {
		// Stops whatever clip the last tap started before the activity goes away.
		if (recorder != null) {
			recorder.stopPlay();
		}
		super.onDestroy();
	}
}
