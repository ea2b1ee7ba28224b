// Stand-in for the Tencent QQ SDK (com.tencent.connect.auth.QQToken): the session a Tencent instance holds.
package com.tencent.connect.auth;

public class QQToken {
	private final String appId;
	private String openId;
	private String accessToken;
	/** Milliseconds since 1970; 0 when not signed in. */
	private long expireTime;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public String getOpenId() {
		return openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void set(String openId, String accessToken, long expireTime) {
		this.openId = openId;
		this.accessToken = accessToken;
		this.expireTime = expireTime;
	}

	public boolean isSessionValid() {
		return accessToken != null && System.currentTimeMillis() < expireTime;
	}
}
