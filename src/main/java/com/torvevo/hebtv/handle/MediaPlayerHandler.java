/*
 * Wraps two MediaPlayer instances, one for the main video and one for adverts, each paired with
 * its own SurfaceHolder. setPlayURL and setPlayURLADS reset a player, set its source and display,
 * and start asynchronous preparation; starting playback is left to listeners that callers attach
 * to the exposed players. Each control or query call catches any exception, printing it or
 * returning false or 0.
 */
package com.torvevo.hebtv.handle;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

/**
 * Holds the detail player's two MediaPlayers: the main video and the ads. Every call is safe on
 * a player that is idle, preparing or released: state errors are swallowed and queries answer
 * false or 0.
 */
public class MediaPlayerHandler {

	/**
	 * Public and also returned by getMediaPlayer, so callers can attach their own prepared and
	 * completion listeners directly.
	 */
	public MediaPlayer mediaPlayer;
	public MediaPlayer mediaPlayerADS;

	/**
	 * Fallback used by prepare when setPlayURL or setPlayURLADS gets a null context.
	 */
	private Context mContext;
	/**
	 * The surfaces last set; prepare applies them again for each new URL.
	 */
	private SurfaceHolder holder;
	private SurfaceHolder holderADS;
	/**
	 * Only stored here for the caller's OnPreparedListener; this class never starts playback on
	 * its own.
	 */
	private boolean isAutoPlay;

	public MediaPlayerHandler() {
		mediaPlayer = new MediaPlayer();
		mediaPlayerADS = new MediaPlayer();
	}

	public void setmContext(Context context) {
		mContext = context;
	}

	/**
	 * Stores holder for later prepares and applies it at once; a setDisplay failure is printed and
	 * ignored.
	 */
	public void setHolder(SurfaceHolder holder) {
		this.holder = holder;
		try {
			mediaPlayer.setDisplay(holder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setHolderADS(SurfaceHolder holder) {
		holderADS = holder;
		try {
			mediaPlayerADS.setDisplay(holder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public MediaPlayer getMediaPlayerADS() {
		return mediaPlayerADS;
	}

	/**
	 * Prepares url on the main player asynchronously; the caller's OnPreparedListener starts it
	 * when getIsAutoPlay() says so.
	 */
	public void setPlayURL(Context context, String url, boolean isAutoPlay) {
		this.isAutoPlay = isAutoPlay;
		prepare(mediaPlayer, context, url, holder);
	}

	public void setPlayURLADS(Context context, String url) {
		prepare(mediaPlayerADS, context, url, holderADS);
	}

	/**
	 * Reset comes first so a player in any state can take a new source, since setDataSource is
	 * only allowed when idle. prepareAsync returns at once and the OnPreparedListener fires later;
	 * any failure here is printed and leaves the player without a prepared source.
	 */
	private void prepare(MediaPlayer mp, Context context, String url, SurfaceHolder display) {
		try {
			mp.reset();
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// The argument wins; mContext is used only when it is null, and if both are null
			// setDataSource throws and is caught.
			mp.setDataSource(context != null ? context : mContext, Uri.parse(url));
			// With no holder yet the player still prepares, playing sound without a picture until
			// a holder is set.
			if (display != null) {
				mp.setDisplay(display);
			}
			mp.setScreenOnWhilePlaying(true);
			mp.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean getIsAutoPlay() {
		return isAutoPlay;
	}

	/**
	 * Also false when the player throws, as it does after release().
	 */
	public boolean isPlaying() {
		try {
			return mediaPlayer != null && mediaPlayer.isPlaying();
		} catch (Exception e) {
			return false;
		}
	}

	public boolean isPlayingADS() {
		try {
			return mediaPlayerADS != null && mediaPlayerADS.isPlaying();
		} catch (Exception e) {
			return false;
		}
	}

	public void start() {
		try {
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pause() {
		try {
			mediaPlayer.pause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		try {
			mediaPlayer.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startADS() {
		try {
			mediaPlayerADS.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pauseADS() {
		try {
			mediaPlayerADS.pause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopADS() {
		try {
			mediaPlayerADS.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The field keeps the released object, so later calls through this class throw inside and are
	 * caught, and queries then return 0 or false.
	 */
	public void release() {
		try {
			mediaPlayer.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void releaseADS() {
		try {
			mediaPlayerADS.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void reset() {
		try {
			mediaPlayer.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Position in milliseconds; seeking on a player that is not prepared throws and is caught.
	 */
	public void seekTo(int ms) {
		try {
			mediaPlayer.seekTo(ms);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Milliseconds, or 0 whenever the player throws instead of answering.
	 */
	public int getCurrentPosition() {
		try {
			return mediaPlayer.getCurrentPosition();
		} catch (Exception e) {
			return 0;
		}
	}

	public int getDuration() {
		try {
			return mediaPlayer.getDuration();
		} catch (Exception e) {
			return 0;
		}
	}

	public int getVideoWidth() {
		try {
			return mediaPlayer.getVideoWidth();
		} catch (Exception e) {
			return 0;
		}
	}

	public int getVideoHeight() {
		try {
			return mediaPlayer.getVideoHeight();
		} catch (Exception e) {
			return 0;
		}
	}

	public int getADSVideoWidth() {
		try {
			return mediaPlayerADS.getVideoWidth();
		} catch (Exception e) {
			return 0;
		}
	}

	public int getADSVideoHeight() {
		try {
			return mediaPlayerADS.getVideoHeight();
		} catch (Exception e) {
			return 0;
		}
	}
}
