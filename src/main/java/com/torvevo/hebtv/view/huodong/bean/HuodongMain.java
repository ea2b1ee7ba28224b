/*
 * Wraps a list of summary entries. Each entry carries a numeric id, a status code, a name, an
 * image address and start and end times. The times are plain strings, and there are no setters, so
 * the values come in only by reflection.
 */
package com.torvevo.hebtv.view.huodong.bean;

import java.util.List;

/**
 * 活动列表 (ams listActivity, Gson)
 */
public class HuodongMain {
	private List<HuodongMainItem> list;

	public List<HuodongMainItem> getList() {
		return list;
	}

	/**
	 * Static nested, so instances need no enclosing HuodongMain. Status is a String, so compare it
	 * with "0", "1" or "2", not with ints.
	 */
	public static class HuodongMainItem {
		private int id;
		/** 0 未开始, 1 进行中, 2 已结束 */
		private String status;
		private String activityName;
		private String imgUrl;
		private String startTime;
		private String endTime;

		public int getId() {
			return id;
		}

		public String getStatus() {
			return status;
		}

		public String getActivityName() {
			return activityName;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public String getStartTime() {
			return startTime;
		}

		public String getEndTime() {
			return endTime;
		}
	}
}
