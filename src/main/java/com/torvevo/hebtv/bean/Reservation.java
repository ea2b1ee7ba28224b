/*
 * Holds a reserved programme's channel, title, start time and streams. getPlayUrl picks the first
 * stream's URL so callers need not check the list.
 */
package com.torvevo.hebtv.bean;

import java.io.Serializable;
import java.util.List;

/** A reserved live programme (table liveAppointment). */
public class Reservation implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private int channelId;
	private String channelName;
	private String imgUrl;
	private String title;
	/** Start time, epoch milliseconds. */
	private long time;
	/**
	 * May be null or empty; getPlayUrl handles both.
	 */
	private List<Stream> streams;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public List<Stream> getStreams() {
		return streams;
	}

	public void setStreams(List<Stream> streams) {
		this.streams = streams;
	}

	/** The play URL of the first stream, or null. */
	public String getPlayUrl() {
		// With two streams the first one's URL is returned; a null or empty list gives null.
		return streams == null || streams.isEmpty() ? null : streams.get(0).getPlayURL();
	}
}
