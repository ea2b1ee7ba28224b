package com.torvevo.hebtv.bean;

/** A picture of a gallery and its caption. */
public class Image {
	private String url;
	private String intro;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}
}
