/*
 * Wraps a list of participant entries. Each entry has two int ids, a nickname, an image address, a
 * join date string and an int count. The list getter returns the field itself, which is null if
 * nothing was filled in.
 */
package com.torvevo.hebtv.view.huodong.bean;

import java.util.List;

/**
 * 按昵称搜索参与者 (ams searchApplyFormByMemberNickName, Gson)
 */
public class SearchByNike {
	private List<ListItem> list;

	public List<ListItem> getList() {
		return list;
	}

	/**
	 * An inner (non-static) class, so creating one directly in Java needs an enclosing
	 * SearchByNike instance.
	 */
	public class ListItem {
		private int id;
		private int applyFormId;
		private String memberNickName;
		private String imgUrl;
		private String joinDate;
		private int topCount;

		public int getId() {
			return id;
		}

		public int getApplyFormId() {
			return applyFormId;
		}

		public String getMemberNickName() {
			return memberNickName;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public String getJoinDate() {
			return joinDate;
		}

		public int getTopCount() {
			return topCount;
		}
	}
}
