/*
 * Plain holder for a channel's id, name, image and draw result, with a static helper that treats
 * null and empty channel lists alike.
 */
package com.torvevo.hebtv.bean;

import java.io.Serializable;
import java.util.List;

/** A TV channel of the shake game, with the result of a draw on it. */
public class Channel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int channelId;
	private String channelName;
	private String imgUrl;
	private int result;
	private int drwingNumber;
	private String award;

	/**
	 * True for both null and empty, so callers can test both cases with one call.
	 */
	public static boolean isListNull(List<Channel> list) {
		return list == null || list.isEmpty();
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getDrwingNumber() {
		return drwingNumber;
	}

	public void setDrwingNumber(int drwingNumber) {
		this.drwingNumber = drwingNumber;
	}

	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}
}
