// Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android.component.sso.WeiboToken): a signed-in account's token.
package com.tencent.weibo.sdk.android.component.sso;

public class WeiboToken {
	public String accessToken;
	/** seconds */
	public long expiresIn;
	public String openID;
	public String omasKey;
}
