/*
 * Status and message of a server reply, both starting as empty strings, with a toString for
 * logging.
 */
package com.torvevo.hebtv.bean;

import java.io.Serializable;

/** Status code ("000" = success) and message of a server reply. */
public class Result implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Empty instead of null, so getStatus is non-null unless setStatus(null) was called.
	 */
	private String status = "";
	private String message = "";

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "Result [status=" + status + ", message=" + message + "]";
	}
}
