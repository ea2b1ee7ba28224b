/*
 * Holds one access path string, readable through its only getter.
 */
package com.torvevo.hebtv.view.huodong.bean;

/**
 * 文件上传的返回 (uploadFileServlet, Gson)
 */
public class UploadPicBean {
	private String accessPath;

	public String getAccessPath() {
		return accessPath;
	}
}
