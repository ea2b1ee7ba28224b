/*
 * Runs a video detail screen inside TVLiveActivity. handle() starts VodDetailTask, which fetches a
 * video list for item_id, page, type and detailID and builds a three-tab pager: past episodes,
 * intro and comments. It then requests the first entry's detail through ListVideoDetailTask, which
 * stores the result in selectContent; the player, download, favorite and share actions all read
 * that field. Picking an entry in PreFragment restarts the detail task with that entry's id. Each
 * task drops its result unless it is still the current task, so only the latest request updates
 * the screen.
 */
package com.torvevo.hebtv.view.video.handler;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.View;

import com.torvevo.hebtv.api.CisApi;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.Page;
import com.torvevo.hebtv.bean.Stream;
import com.torvevo.hebtv.database.HistoryService;
import com.torvevo.hebtv.download.DownloadDao;
import com.torvevo.hebtv.handle.FavoriteHandler;
import com.torvevo.hebtv.handle.VideoPlaylistHandler;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.base.BaseDetailHandler;
import com.torvevo.hebtv.view.base.BaseListAdapterInterface;
import com.torvevo.hebtv.view.main.MainActivity;
import com.torvevo.hebtv.view.share.ShareActivity;
import com.torvevo.hebtv.view.video.TVLiveActivity;
import com.torvevo.hebtv.view.video.fragment.CommentFragment;
import com.torvevo.hebtv.view.video.fragment.IntroFragment;
import com.torvevo.hebtv.view.video.fragment.PreFragment;

import java.util.ArrayList;
import java.util.List;

public class HeBeiXinWenHandler extends BaseDetailHandler {

	/**
	 * Column id. It is written into each played or favorited content's section id and passed to
	 * PreFragment.
	 */
	private int item_id;

	private boolean isFavourite = false;
	/**
	 * Index of the last entry picked in PreFragment. It is reapplied to VideoPlaylistHandler when
	 * the list loads again.
	 */
	private int currentPosition;
	// 下载
	private HistoryService history;
	private DownloadDao downDao;
	/**
	 * Id of the entry whose detail is requested. It is zero until set and is also sent with the
	 * list request.
	 */
	private int detailID;
	/**
	 * Detail of the selected entry. It is null until a ListVideoDetailTask result arrives.
	 */
	private Content selectContent;

	/**
	 * Both tasks are kept so a newer request can cancel the older one, and so onPostExecute can
	 * tell a stale result apart.
	 */
	private VodDetailTask task;
	private ListVideoDetailTask detailTask;


	public HeBeiXinWenHandler(TVLiveActivity pop) {
		super(pop);
	}

	@Override
	public void handle() {
		super.handle();
		// A fresh Page on every handle() call means the list request starts from a new page
		// object.
		page = new Page();
		// 下载
		downDao = DownloadDao.getInstance(getPop());
		history = new HistoryService(getPop());
		// An earlier list request is cancelled so it cannot rebuild the pager after this one.
		if (task != null) {
			task.cancel();
		}
		task = new VodDetailTask();
		task.execute();
	}

	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}

	private Content content;

	private Page page;

	private int type;
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Runs only for the first detail after a list load. It shows the player controls, then loads
	 * the content without autoplay. An exception stops the remaining steps, and it is only
	 * printed.
	 */
	private void initTopPlayer() {
		try {
			getPop().setTitleText(selectContent.getTitle());
			getPop().getPlayer().setThumbnail(selectContent.getImg_url());
			getPop().getPlayer().showDownloadBtn();
			getPop().getPlayer().showSeekBar(true);
			// 全屏按钮 以及 小窗分享按钮
			getPop().getPlayer().showScreenBtn();
			getPop().getPlayer().showShareBtn(true);
			// 全屏时，下载按钮
			getPop().getPlayer().setDownbtnShow(true);
			setPlayMainContent(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setPlayMainContent(boolean autoPlay) {
		// 设置正在播放的主要内容,需要传递一个bean给播放器
		setContentToPlayer(autoPlay);
	}

	private void setContentToPlayer(boolean isAutoPlay) {
		try {
			if (selectContent != null) {
				resetCount();
				getPop().setTitleText(selectContent.getTitle());
				getPop().getPlayer().setThumbnail(selectContent.getImg_url());
				 // With the stream path, the first stream's download URL decides the button. A
				 // non-empty stream list with an empty URL clears isDownload and the button.
				 if (selectContent.getIsPlayNews() == 1) {
					 // 下载判断
						if (selectContent.getStreamList() != null
								&& selectContent.getStreamList().size() > 0)
						{
							if (!TextUtils.isEmpty(selectContent.getStreamList()
									.get(0).getDownloadURL())) {
								// isDownload is true when the download store has a record for
								// this URL.
								isDownload = downDao.isHasInfors(selectContent
										.getStreamList().get(0).getDownloadURL());
								getPop().showDownLoad(isDownload);
							} else {
								isDownload = false;
								getPop().showDownLoad(isDownload);
							}
						} else {
							isDownload = false;
							getPop().showDownLoad(isDownload);
						}
				 } else {
					 // Without the stream path, the content's own Download_URL decides the
					 // download button.
					 if (!TextUtils.isEmpty(selectContent.getDownload_URL())) {
							isDownload = downDao
									.isHasInfors(selectContent.getDownload_URL());
							getPop().showDownLoad(isDownload);
						} else {
							isDownload = false;
							getPop().showDownLoad(isDownload);
						}
				 }

				// Playback uses the same split. The stream path needs a non-empty stream list;
				// otherwise it shows a toast, resets the player and returns before the favorite
				// state is refreshed.
				if (selectContent.getIsPlayNews() == 1) {
					if ((selectContent.getStreamList() == null || selectContent
							.getStreamList().size() <= 0)) {
						getPop().showToast("无播放地址");
						getPop().getPlayer().mpHandler.reset();
						return;
					}
					// 当前稿件的栏目id
					selectContent.setSection_id(String.valueOf(item_id));
					// The same type values are set in both branches before the content goes to the
					// player.
					selectContent.setType(13);
					selectContent.setTypeid(1);
					
					getPop().getPlayer().setCurrentPlay(selectContent);
					getPop().getPlayer().setPlayStreams(
							selectContent.getStreamList(), 0, isAutoPlay, false);

				} else {
					// The plain path needs Play_url. An empty one returns with a toast, but unlike
					// the stream path it does not reset the player.
					if (TextUtils.isEmpty(selectContent.getPlay_url())) {
						getPop().showToast("无播放地址");
						return;
					}
					// 当前稿件的栏目id
					selectContent.setSection_id(String.valueOf(item_id));
					selectContent.setType(13);
					selectContent.setTypeid(1);
					getPop().getPlayer().setCurrentPlay(selectContent);
					getPop().getPlayer().setPlay_Url(
							selectContent.getPlay_url(), isAutoPlay);
				}
				// 收藏操作
				isFavourite = FavoriteHandler.isZDFavorite(selectContent);
				getPop().showFavorite(isFavourite);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void doDownload() {
		// The download URL is put into Download_URL before queueing, because the download service
		// is given the whole content object.
		super.doDownload();
		try {
			if (selectContent != null) {
				if (selectContent.getIsPlayNews() == 1) {
					// In the stream path the first stream's download URL is copied. A missing
					// stream list or an empty URL stops the download.
					if (selectContent.getStreamList() != null
							&& selectContent.getStreamList().size() > 0
							&& !TextUtils.isEmpty(selectContent.getStreamList()
									.get(0).getDownloadURL())) {
						selectContent.setDownload_URL(selectContent
								.getStreamList().get(0).getDownloadURL());
					} else {
						getPop().showToast("无下载地址");
						return;
					}
				} else {
					if (TextUtils.isEmpty(selectContent.getDownload_URL())) {
						getPop().showToast("无下载地址");
						return;
					}
					selectContent
							.setDownload_URL(selectContent.getDownload_URL());

				}

				// If the content is already recorded, only the button is shown. Otherwise
				// isDownload is set before queueing, so a second tap takes the first branch and
				// does not queue the item again.
				if (isDownload) {
					getPop().showDownLoad(true);
				} else {
					getPop().showDownLoad(true);
					isDownload = !isDownload;
					MainActivity.mDownloadService
							.loadNewsRadio(selectContent, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void doFavorite() {
		super.doFavorite();
		try {
			// Toggles between removing and adding. The local flag flips only after the
			// FavoriteHandler call returns, so an exception leaves the button unchanged.
			if (isFavourite) {
				FavoriteHandler.removeZDFavorite(selectContent);
				getPop().showToast("已取消收藏");
				isFavourite = !isFavourite;
				getPop().showFavorite(isFavourite);
			} else {
				// 当前稿件的栏目id
				selectContent.setSection_id(String.valueOf(item_id));
				FavoriteHandler.addZDFavourite(selectContent);
				getPop().showToast("收藏成功");
				isFavourite = !isFavourite;
				getPop().showFavorite(isFavourite);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void doShare() {
		super.doShare();
		// The share screen gets the detail that is selected at the moment of the tap.
		Intent i = new Intent(getPop(), ShareActivity.class);
		i.putExtra("content", selectContent);
		getPop().startActivity(i);
	}

	class VodDetailTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			getPop().getReins().add(rein);
			String jsionString = CisApi.getVideoList(rein, item_id, page, type, detailID);
			return JsonParser.parseZhengDangVideoList(jsionString);
		}

		@Override
		protected void onPostExecute(Object object) {
			super.onPostExecute(object);
			// A result from a task that has been replaced is ignored.
			if (task != this) {
				return;
			}
			content = (Content) object;
			if (content != null) {
				adapter = new ZhengDangListAdapter(getPop()
						.getSupportFragmentManager(), content);
				adapter.setDetail(new OnPreSelectedListener(),
						new OnPreLoadListener());
				getPop().getViewPager().setAdapter(adapter);
				getPop().getIndicator().setViewPager(getPop().getViewPager());

				// Makes the next detail result take the initTopPlayer path, with no autoplay,
				// instead of autoplaying.
				isFirst = true;
				if (content.getVideolist() != null
						&& content.getVideolist().size() > 0) {
					// 默认查询第一条的详情
					detailID = content.getVideolist().get(0).getId();
					// selectContent is written when a detail request finishes, so the previous
					// detail request is cancelled before a new one starts.
					if (detailTask != null) {
						detailTask.cancel();
					}
					detailTask = new ListVideoDetailTask();
					detailTask.execute();
				}
			}
		}
	}

	/**
	 * Serves the three tabs. The tab count comes from mStrList, so getCount returns 0 until
	 * setDetail has run.
	 */
	class ZhengDangListAdapter extends FragmentStatePagerAdapter {

		private Content content;

		public ZhengDangListAdapter(FragmentManager fm, Content mContent) {
			super(fm);
			content = mContent;
		}

		// 标签页标题
		private List<String> mStrList;

		public void setmStrList(List<String> mStrList) {
			if (mStrList != null) {
				this.mStrList = mStrList;
			}
		}

		private PreFragment.OnPreSelectedListener selectedListener;

		private PreFragment.OnPreLoadedListener loadListener;

		/**
		 * Stores the listeners that the episode tab gets, and sets the three tab titles in the
		 * order getItem uses: 0 episodes, 1 intro, 2 comments.
		 */
		public void setDetail(PreFragment.OnPreSelectedListener onSelectedListener,
				PreFragment.OnPreLoadedListener onLoadListener) {
			selectedListener = onSelectedListener;
			loadListener = onLoadListener;
			List<String> strList = new ArrayList<String>();
			strList.add("往期");
			strList.add("介绍");
			strList.add("评论");
			if (strList != null && strList.size() > 0) {
				setmStrList(strList);
			}
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// The episode tab gets the column id, the type and both listeners, which bring picks
			// and list loads back to this handler.
			if (position == 0) {
				fragment = new PreFragment();
				((PreFragment) fragment).setType(type);
				((PreFragment) fragment).setItem_id(item_id);
				if (selectedListener != null) {
					((PreFragment) fragment)
							.setOnPreSelectedListener(selectedListener);
				}
				if (loadListener != null) {
					((PreFragment) fragment)
							.setOnPreLoadedListener(loadListener);
				}
			} else if (1 == position) {
				// The intro tab shows the list-level content given to the adapter, not the
				// selected detail.
				fragment = new IntroFragment();
				((IntroFragment) fragment).setContent(content);
			} else if (2 == position) {
				// The fragment is kept so that each loaded detail reaches it (ListVideoDetailTask).
				fragment = commentFragment = new CommentFragment();
				((CommentFragment) fragment).setContentId(detailID);
				((CommentFragment) fragment).setContent(selectContent);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// The count follows the title list: three after setDetail, 0 after clearData.
			return mStrList != null ? mStrList.size() : 0;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mStrList.get(position).toString();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		/**
		 * Empties the titles, so getCount then returns 0.
		 */
		public void clearData() {
			if (mStrList != null) {
				mStrList.clear();
			}
		}
	}

	private ZhengDangListAdapter adapter;
	private CommentFragment commentFragment;
	private boolean isFirst;
	private boolean isDownload;

	class OnPreSelectedListener implements PreFragment.OnPreSelectedListener {

		@Override
		public void onPreSelected(Content c, int position) {
			try {
				// The index is stored and sent to the playlist even when c is null. Only the
				// detail request needs a non-null entry.
				currentPosition = position;
				VideoPlaylistHandler.setCurrentIndex(currentPosition);
				if (c != null) {
					// 根据点击查询详情
					detailID = c.getId();
					if (detailTask != null) {
						detailTask.cancel();
					}
					detailTask = new ListVideoDetailTask();
					detailTask.execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	class OnPreLoadListener implements PreFragment.OnPreLoadedListener {

		@Override
		public void onPreLoaded(ArrayList<Content> contentList,
				BaseListAdapterInterface adapter) {
			try {
				// A freshly loaded list replaces the playlist. The last picked index is then
				// applied again, so the playlist points at the same position.
				VideoPlaylistHandler.setList(contentList, adapter);
				VideoPlaylistHandler.setCurrentIndex(currentPosition);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class ListVideoDetailTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			getPop().getReins().add(rein);
			String jsionString = CisApi.getContentDetail(detailID, rein);
			return JsonParser.parseGetContentDetail(jsionString);
		}

		@Override
		protected void onPostExecute(Object object) {
			super.onPostExecute(object);
			// Only the newest detail request may change selectContent.
			if (detailTask != this) {
				return;
			}
			selectContent = (Content) object;
			if (selectContent != null) {
				// The comment tab exists only after the pager has created it. Once it exists it
				// receives each new detail.
				if (commentFragment != null) {
					commentFragment.setContent(selectContent);
				}
				try {
					// isFirst is cleared after initTopPlayer runs. So the first detail after a
					// list load does not autoplay, and every detail picked after it starts
					// playing.
					if (isFirst) {
						initTopPlayer();
						isFirst = false;
					} else {
						setContentToPlayer(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
