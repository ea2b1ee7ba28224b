/*
 * Carries the strings describing one stream: a default flag, play address, name, two download
 * addresses and count parameters; it is Serializable so a whole object can be passed or stored,
 * and no field is parsed or checked.
 */
package com.torvevo.hebtv.bean;

import java.io.Serializable;

public class Stream implements Serializable {
	private String isdefault;
	private String playURL;
	private String streamName;
	private String downloadURL;
	/**
	 * Separate from downloadURL, differing only in letter case; setting one leaves the other
	 * unchanged.
	 */
	private String downLoadUrl;
	private String countParams;

	
	public String getDownloadURL() {
		return downloadURL;
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}

	public String getStreamName() {
		return streamName;
	}

	public void setStreamName(String streamName) {
		this.streamName = streamName;
	}

	public String getPlayURL() {
		return playURL;
	}

	public void setPlayURL(String playURL) {
		this.playURL = playURL;
	}

	public String getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}

	public String getCountParams() {
		return countParams;
	}

	public void setCountParams(String countParams) {
		this.countParams = countParams;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

}
