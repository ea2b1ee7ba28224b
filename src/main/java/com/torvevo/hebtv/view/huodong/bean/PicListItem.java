/*
 * Holds an image's id and address as strings, each set through its own setter.
 */
package com.torvevo.hebtv.view.huodong.bean;

/**
 * 作品详情中的图片
 */
public class PicListItem {
	private String id;
	private String imgUrl;

	public void setId(String id) {
		this.id = id;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
