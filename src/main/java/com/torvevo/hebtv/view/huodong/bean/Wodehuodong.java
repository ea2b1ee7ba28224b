/*
 * Wraps a list of entries. Each entry pairs an item's name and image with a check status held as
 * an int and an activity status held as a string. Callers must compare each status in its own
 * type.
 */
package com.torvevo.hebtv.view.huodong.bean;

import java.util.List;

/**
 * 我的活动 (ams listApplyFormByMemberId, Gson)
 */
public class Wodehuodong {
	private List<ListItem> list;

	public List<ListItem> getList() {
		return list;
	}

	/**
	 * Static nested, so entries are built without a Wodehuodong instance. The id is an int while
	 * joinDuration is ready-made display text.
	 */
	public static class ListItem {
		/** applyFormId */
		private int id;
		private String activityName;
		private String imgUrl;
		/** 0 待审核, 1 审核通过, 2 未通过 */
		private int applyCheckStatus;
		private String joinDuration;
		/** 活动状态: 1 进行中 */
		private String activityStatus;

		public int getId() {
			return id;
		}

		public String getActivityName() {
			return activityName;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public int getApplyCheckStatus() {
			return applyCheckStatus;
		}

		public String getJoinDuration() {
			return joinDuration;
		}

		public String getActivityStatus() {
			return activityStatus;
		}
	}
}
