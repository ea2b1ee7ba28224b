/*
 * A holder for one submitted entry's detail. It carries an id, a join date, an intro, a duration,
 * a like count, two member names, a list of custom items and a list of pictures. Several fields
 * have setters but no getters, so they can be filled here but not read through this class.
 */
package com.torvevo.hebtv.view.huodong.bean;

import java.util.List;

/**
 * 参与作品详情 (ams getMemberInfo, 由 baoliao JsonParser.parseHuodongContentDetail 填充)
 */
public class ContentDetailBean {
	private String id;
	private String joinDate;
	private String introduce;
	private String joinDuration;
	/**
	 * The like count is kept as text, as received.
	 */
	private String topCount;
	private String memberName;
	private String memberNickName;
	/**
	 * Each item holds either file content or text content.
	 */
	private List<CustomeItem> custome;
	private List<PicListItem> picList;

	public void setId(String id) {
		this.id = id;
	}

	public String getJoinDate() {
		return joinDate;
	}

	public void setJoinDate(String joinDate) {
		this.joinDate = joinDate;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public void setJoinDuration(String joinDuration) {
		this.joinDuration = joinDuration;
	}

	public String getTopCount() {
		return topCount;
	}

	public void setTopCount(String topCount) {
		this.topCount = topCount;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public void setMemberNickName(String memberNickName) {
		this.memberNickName = memberNickName;
	}

	public List<CustomeItem> getCustome() {
		return custome;
	}

	public void setCustome(List<CustomeItem> custome) {
		this.custome = custome;
	}

	public void setPicList(List<PicListItem> picList) {
		this.picList = picList;
	}
}
