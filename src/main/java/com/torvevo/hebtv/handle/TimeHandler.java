package com.torvevo.hebtv.handle;

/**
 * Formats the player's times.
 */
public class TimeHandler {

	/**
	 * Seconds as "mm:ss", or "h:mm:ss" from one hour on. Negative input counts as 0.
	 */
	public static String getHHMMSS(int seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		int h = seconds / 3600;
		int m = seconds % 3600 / 60;
		int s = seconds % 60;
		if (h > 0) {
			return String.format("%d:%02d:%02d", h, m, s);
		}
		return String.format("%02d:%02d", m, s);
	}
}
