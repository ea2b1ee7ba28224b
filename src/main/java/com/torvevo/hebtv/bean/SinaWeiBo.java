/*
 * Holds a Sina Weibo account's id, nickname, access token and expiry in plain fields, shared
 * through getInstance; callers write with the setters and read back with the getters, and no value
 * is checked.
 */
package com.torvevo.hebtv.bean;

/**
 * 
 * @ClassName: SinaWeiBo
 * @Description: 新浪微博数据实体类
 * 
 */
public class SinaWeiBo {

	private static SinaWeiBo instance = new SinaWeiBo();

	private String weiboId;
	private String weiboNickname;
	private String weiboToken;
	private long weiboExpiresIn;

	/**
	 * The field is filled when the class loads, so the null branch runs only if it was cleared.
	 */
	public static synchronized SinaWeiBo getInstance() {
		if (instance == null) {
			instance = new SinaWeiBo();
		}
		return instance;
	}

	public String getWeiboId() {
		return weiboId;
	}

	public void setWeiboId(String weiboId) {
		this.weiboId = weiboId;
	}

	public String getWeiboNickname() {
		return weiboNickname;
	}

	public void setWeiboNickname(String weiboNickname) {
		this.weiboNickname = weiboNickname;
	}

	public String getWeiboToken() {
		return weiboToken;
	}

	public void setWeiboToken(String weiboToken) {
		this.weiboToken = weiboToken;
	}

	public long getWeiboExpiresIn() {
		return weiboExpiresIn;
	}

	public void setWeiboExpiresIn(long weiboExpiresIn) {
		this.weiboExpiresIn = weiboExpiresIn;
	}

}
