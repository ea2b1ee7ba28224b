// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.BaseReq): a request sent to WeChat.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;

	/** Whether the request may be sent. */
	abstract boolean checkArgs();
}
