/*
 * Holds one file's download address, id, name and url. All four can be set, but only url can be
 * read back from this class.
 */
package com.torvevo.hebtv.view.huodong.bean;

/**
 * 作品中的一个文件
 */
public class ValueItem {
	private String downloadUrl;
	private String fileId;
	private String fileName;
	private String url;

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
