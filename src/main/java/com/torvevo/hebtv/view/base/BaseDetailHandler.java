package com.torvevo.hebtv.view.base;

import com.torvevo.hebtv.bean.Reservation;
import com.torvevo.hebtv.handle.VideoPlaylistHandler;
import com.torvevo.hebtv.view.video.PageVideoPlayer;
import com.torvevo.hebtv.view.video.TVLiveActivity;

/**
 * Fills a TVLiveActivity for one kind of detail (live channels, news videos, replays). handle()
 * joins the player's share, favourite, download, previous/next and error events to the
 * subclass; the setters carry the activity's extras and are ignored by handlers that don't need
 * them.
 */
public abstract class BaseDetailHandler {

	private TVLiveActivity pop;
	protected int flag;
	protected int channelId;
	protected int detailID;
	protected Reservation reservation;
	/** Playback errors reported for the current content. */
	private int errorCount;

	public BaseDetailHandler(TVLiveActivity pop) {
		this.pop = pop;
	}

	public TVLiveActivity getPop() {
		return pop;
	}

	public void handle() {
		PageVideoPlayer player = pop.getPlayer();
		if (player == null) {
			return;
		}
		player.setOnPageVideoShareListener(new PageVideoPlayer.OnPageVideoShareListener() {
			@Override
			public void onShare() {
				doShare();
			}
		});
		player.setOnPageVideoFavoriteListener(new PageVideoPlayer.OnPageVideoFavoriteListener() {
			@Override
			public void onFavorite() {
				doFavorite();
			}
		});
		player.setOnPageVideoDownloadListener(new PageVideoPlayer.OnPageVideoDownloadListener() {
			@Override
			public void onDownload() {
				doDownload();
			}
		});
		// While a video plays, previous/next show as far as the playlist goes.
		player.setOnPlayingListener(new PageVideoPlayer.OnPlayingListener() {
			@Override
			public void onPlaying() {
				pop.getPlayer().switchLastNextButton();
			}
		});
		player.setOnPageVideoListListener(new PageVideoPlayer.OnPageVideoListListener() {
			@Override
			public void onLast() {
				VideoPlaylistHandler.select(VideoPlaylistHandler.getCurrentIndex() - 1);
			}

			@Override
			public void onNext() {
				VideoPlaylistHandler.select(VideoPlaylistHandler.getCurrentIndex() + 1);
			}
		});
		player.setOnPageVideoErrorListener(new PageVideoPlayer.OnPageVideoErrorListener() {
			@Override
			public void onError() {
				// One message per content, however often the stream fails.
				if (errorCount++ == 0) {
					pop.showToast("视频播放出错");
				}
			}
		});
	}

	/**
	 * Called when new content goes to the player.
	 */
	public void resetCount() {
		errorCount = 0;
	}

	public void doDownload() {
	}

	public void doFavorite() {
	}

	public void doShare() {
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public void setReservation(Reservation reservation) {
		this.reservation = reservation;
	}

	public void setType(int type) {
	}

	public void setdetailID(int detailID) {
		this.detailID = detailID;
	}

	public void setItem_id(int item_id) {
	}
}
