/*
 * Read-only holder for one item's status, name, picture address and description. It has only
 * getters, so its fields stay null until something fills them by reflection.
 */
package com.torvevo.hebtv.view.huodong.bean;

/**
 * 活动详情 (ams getActivityInfo, Gson)
 */
public class HuodongDetail {
	private String status;
	private String activityName;
	private String pictureUrl;
	private String description;

	public String getStatus() {
		return status;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public String getDescription() {
		return description;
	}
}
