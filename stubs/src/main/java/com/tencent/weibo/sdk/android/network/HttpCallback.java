// Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android.network.HttpCallback): the answer of an API call (a ModelResult).
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {
	void onResult(Object object);
}
