/*
 * Holds the HTTP request a task may abort; stop marks the task cancelled only when it actually
 * aborts a set, not-yet-aborted request.
 */
package com.torvevo.hebtv.utils;

import org.apache.http.client.methods.HttpUriRequest;

public class Rein {
	private HttpUriRequest httpUriRequest;
	private boolean isCancelled=false;
	public HttpUriRequest getHttpUriRequest() {
		return httpUriRequest;
	}

	public void setHttpUriRequest(HttpUriRequest httpUriRequest) {
		this.httpUriRequest = httpUriRequest;
	}
	
	public void stop(){
		if (httpUriRequest != null && !httpUriRequest.isAborted()) {
			httpUriRequest.abort();
			isCancelled=true;
		}
	}

	public boolean isCancelled() {
		return isCancelled;
	}
}
