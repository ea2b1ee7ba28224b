package com.torvevo.hebtv.view.video.bean;

import com.torvevo.hebtv.bean.Page;

/**
 * Paged request bodies for the house web service's video list (ZSLS_iphoneList) and news
 * (dynamicList) of one building.
 */
public class VideoListRequestParameter extends Page {

	private String catetypeID;

	public void setCatetypeID(String catetypeID) {
		this.catetypeID = catetypeID;
	}

	/**
	 * 视频列表
	 */
	public String toXml() {
		return String.format("<SHINYV><CATETYPEID>%s</CATETYPEID>"
				+ "<PAGE>%s</PAGE><PRE_PAGE>%s</PRE_PAGE></SHINYV>",
				catetypeID, this.getCurrentPage(), this.getPerPage());
	}

	/**
	 * 楼盘动态列表
	 */
	public String toTrendsXml() {
		return String.format("<SHINYV><CATID>%s</CATID>"
				+ "<PAGE>%s</PAGE><PRE_PAGE>%s</PRE_PAGE></SHINYV>",
				catetypeID, this.getCurrentPage(), this.getPerPage());
	}
}
