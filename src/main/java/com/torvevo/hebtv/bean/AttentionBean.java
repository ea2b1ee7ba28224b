package com.torvevo.hebtv.bean;

import java.io.Serializable;

/** A ticket-grab activity the user follows (table myattention). */
public class AttentionBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private int ac_id;
	private String title;
	private String img_url;
	private String startTime;
	private String endTime;
	/** Start time, epoch milliseconds. */
	private long ac_time;
	private int type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAc_id() {
		return ac_id;
	}

	public void setAc_id(int ac_id) {
		this.ac_id = ac_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public long getAc_time() {
		return ac_time;
	}

	public void setAc_time(long ac_time) {
		this.ac_time = ac_time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
