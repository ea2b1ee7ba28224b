// Stand-in for xUtils 2 (com.lidroid.xutils.http.ResponseInfo): the answer handed to onSuccess.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
	public final T result;

	ResponseInfo(T result) {
		this.result = result;
	}
}
