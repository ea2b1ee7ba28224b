/*
 * Holds a result code and a message, both strings; compare the code as text, not as a number.
 */
package com.torvevo.hebtv.view.huodong.bean;

/**
 * 点赞、报名的返回结果 (Gson): result "0" 失败, "1" 成功
 */
public class ResultBean2 {
	private String result;
	private String message;

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}
}
