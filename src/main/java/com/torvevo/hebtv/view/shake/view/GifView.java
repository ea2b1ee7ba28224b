/*
 * Draws a GIF decoded into an android.graphics.Movie. On each draw it picks the frame from the
 * time elapsed since a start mark, then scales the frame to fit and centres it in the view. While
 * not paused, each draw schedules the next, forming an animation loop. Pausing freezes the last
 * frame time, and resuming shifts the start mark so playback continues from that frame.
 */
package com.torvevo.hebtv.view.shake.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 播放 GIF 动画的 View (android.graphics.Movie), 可暂停
 */
public class GifView extends View {

	/**
	 * Used when the movie reports a duration of 0, so the modulo below never divides by zero.
	 */
	private static final int DEFAULT_DURATION = 1000;

	private Movie mMovie;
	private long mMovieStart;
	private int mCurrentTime;
	private boolean mPaused;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMovieResource(int movieResId) {
		// The stream is closed in finally even if decoding throws.
		InputStream is = getResources().openRawResource(movieResId);
		try {
			mMovie = Movie.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException ignored) {
			}
		}
		// A start of 0 means "not started", so the next draw restarts from frame 0. requestLayout
		// lets onMeasure pick up the new movie's size.
		mMovieStart = 0;
		requestLayout();
		invalidate();
	}

	public void setPaused(boolean paused) {
		mPaused = paused;
		// For example, paused at 400 ms and resumed at uptime 10000, the start becomes 9600, so
		// the next frame is at 400 ms or later.
		if (!paused) {
			// 从暂停时的帧继续播放
			mMovieStart = SystemClock.uptimeMillis() - mCurrentTime;
		}
		invalidate();
	}

	public boolean isPaused() {
		return mPaused;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses the movie's own size when it is valid, adjusted by resolveSize to the parent's
		// limits; otherwise falls back to default measuring.
		if (mMovie != null && mMovie.width() > 0 && mMovie.height() > 0) {
			setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec),
					resolveSize(mMovie.height(), heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie == null) {
			return;
		}
		if (!mPaused) {
			long now = SystemClock.uptimeMillis();
			// The first draw after loading sets the start mark to now.
			if (mMovieStart == 0) {
				mMovieStart = now;
			}
			int duration = mMovie.duration();
			if (duration == 0) {
				duration = DEFAULT_DURATION;
			}
			// For example, 2500 ms elapsed with a 1000 ms duration gives frame time 500, so the
			// GIF loops.
			mCurrentTime = (int) ((now - mMovieStart) % duration);
		}
		mMovie.setTime(mCurrentTime);
		// Fits the movie inside the view with its aspect ratio kept; Math.max guards against a
		// zero-sized movie.
		float scale = Math.min((float) getWidth() / Math.max(mMovie.width(), 1),
				(float) getHeight() / Math.max(mMovie.height(), 1));
		canvas.save();
		// Centres the scaled frame. For example, a 100×100 movie in a 200×100 view has scale 1 and
		// shifts 50 px right.
		canvas.translate((getWidth() - mMovie.width() * scale) / 2, (getHeight() - mMovie.height() * scale) / 2);
		canvas.scale(scale, scale);
		mMovie.draw(canvas, 0, 0);
		canvas.restore();
		// Schedules the next frame only while playing; a paused view draws once and stops.
		if (!mPaused) {
			postInvalidateOnAnimation();
		}
	}
}
