package com.torvevo.hebtv.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The full-screen player's volume bar. Its progress is the system music volume.
 */
public class VolumeSeekBar extends SeekBar {

	public VolumeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Redraws the thumb, which sits where the progress puts it (pos is that place as a share of
	 * the bar, already applied through setProgress). offset shifts the thumb in pixels;
	 * Integer.MIN_VALUE keeps the current offset. Never changes the progress, so it fires no
	 * progress change back into the volume.
	 */
	public void setThumbPos(float pos, int offset) {
		if (offset != Integer.MIN_VALUE) {
			setThumbOffset(offset);
		}
		invalidate();
	}
}
