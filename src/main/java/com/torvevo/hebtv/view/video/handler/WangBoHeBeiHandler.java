package com.torvevo.hebtv.view.video.handler;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import com.torvevo.hebtv.api.CisApi;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.Stream;
import com.torvevo.hebtv.download.DownloadDao;
import com.torvevo.hebtv.download.DownloadService;
import com.torvevo.hebtv.handle.DetailHandler;
import com.torvevo.hebtv.handle.FavoriteHandler;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.base.BaseDetailHandler;
import com.torvevo.hebtv.view.main.MainActivity;
import com.torvevo.hebtv.view.video.TVLiveActivity;
import com.torvevo.hebtv.view.video.fragment.CommentFragment;
import com.torvevo.hebtv.view.video.fragment.IntroFragment;

import java.util.List;

/**
 * 往播河北: one video by id (detailID, get_content_detail), with tabs 介绍 and 评论. Reached from the
 * home feed, favourites and history.
 */
public class WangBoHeBeiHandler extends BaseDetailHandler {

	private Content content;
	private boolean isFavourite;
	private boolean isDownload;

	public WangBoHeBeiHandler(TVLiveActivity pop) {
		super(pop);
	}

	@Override
	public void handle() {
		super.handle();
		new MyAsyncTask() {
			@Override
			protected Object doInBackground() {
				getPop().getReins().add(rein);
				return JsonParser.parseGetContentDetail(CisApi.getContentDetail(detailID, rein));
			}

			@Override
			protected void onPostExecute(Object result) {
				content = (Content) result;
				if (getPop().isFinishing()) {
					return;
				}
				if (content.getId() == 0) {
					getPop().showToast("获取视频失败");
					return;
				}
				showTabs();
				showContent();
			}
		}.execute();
	}

	private void showTabs() {
		getPop().getViewPager().setAdapter(new FragmentStatePagerAdapter(getPop().getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				if (position == 0) {
					IntroFragment intro = new IntroFragment();
					intro.setContent(content);
					return intro;
				}
				CommentFragment comment = new CommentFragment();
				comment.setContentId(content.getId());
				return comment;
			}

			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return position == 0 ? "介绍" : "评论";
			}
		});
		getPop().getIndicator().setViewPager(getPop().getViewPager());
	}

	private void showContent() {
		resetCount();
		getPop().setTitleText(content.getTitle());
		getPop().getPlayer().setThumbnail(content.getImg_url());
		getPop().getPlayer().showSeekBar(true);
		getPop().getPlayer().showScreenBtn();
		getPop().getPlayer().showShareBtn(true);
		String downloadUrl = getDownloadUrl();
		if (!TextUtils.isEmpty(downloadUrl)) {
			getPop().getPlayer().showDownloadBtn();
			getPop().getPlayer().setDownbtnShow(true);
			isDownload = DownloadDao.getInstance(getPop()).isHasInfors(downloadUrl);
			getPop().showDownLoad(isDownload);
		}
		isFavourite = FavoriteHandler.isZDFavorite(content);
		getPop().showFavorite(isFavourite);
		content.setType(13);
		content.setTypeid(1);
		getPop().getPlayer().setCurrentPlay(content);
		try {
			List<Stream> streams = content.getStreamList();
			if (content.getIsPlayNews() == 1 && streams != null && streams.size() > 0) {
				getPop().getPlayer().setPlayStreams(streams, 0, false, false);
			} else if (!TextUtils.isEmpty(content.getPlay_url())) {
				getPop().getPlayer().setPlay_Url(content.getPlay_url(), false);
			} else {
				getPop().showToast("无播放地址");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getDownloadUrl() {
		if (content.getIsPlayNews() == 1) {
			List<Stream> streams = content.getStreamList();
			return streams != null && streams.size() > 0 ? streams.get(0).getDownloadURL() : null;
		}
		return content.getDownload_URL();
	}

	@Override
	public void doDownload() {
		super.doDownload();
		if (content == null) {
			return;
		}
		String url = getDownloadUrl();
		if (TextUtils.isEmpty(url)) {
			getPop().showToast("无下载地址");
		} else if (isDownload) {
			getPop().showToast("已在下载列表中");
		} else {
			content.setDownload_URL(url);
			if (MainActivity.mDownloadService == null) {
				MainActivity.mDownloadService = new DownloadService(getPop());
			}
			MainActivity.mDownloadService.loadNewsRadio(content, 0);
			isDownload = true;
			getPop().showDownLoad(true);
			getPop().showToast("已加入下载列表");
		}
	}

	@Override
	public void doFavorite() {
		super.doFavorite();
		if (content == null) {
			return;
		}
		if (isFavourite) {
			FavoriteHandler.removeZDFavorite(content);
			getPop().showToast("已取消收藏");
		} else {
			FavoriteHandler.addZDFavourite(content);
			getPop().showToast("收藏成功");
		}
		isFavourite = !isFavourite;
		getPop().showFavorite(isFavourite);
	}

	@Override
	public void doShare() {
		super.doShare();
		DetailHandler.shareContent(content, getPop());
	}
}
