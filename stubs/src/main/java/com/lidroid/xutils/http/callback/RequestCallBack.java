// Stand-in for xUtils 2 (com.lidroid.xutils.http.callback.RequestCallBack): callbacks, called on the main looper.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);

	/** Bytes sent (isUploading) or received so far of total. */
	public void onLoading(long total, long current, boolean isUploading) {
	}
}
