/*
 * Pairs a media address with a playable flag: available is false until setAvailable(true) is
 * called, and url stays null until set.
 */
package com.torvevo.hebtv.view.baoliao.bean;

/**
 * 爆料中的一个视频或音频：地址，及是否已转码可播放
 */
public class Media {

	private String url;
	private boolean available;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}
}
