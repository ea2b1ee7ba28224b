package com.torvevo.hebtv.view.vote.bean;

import java.io.Serializable;

/**
 * 投票选项：oid, oname, PCT
 */
public class VoteOption implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String percent;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}
}
