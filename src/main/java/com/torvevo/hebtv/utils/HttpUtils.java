package com.torvevo.hebtv.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's HTTP transport (GET with query, POST form) over HttpURLConnection. A Rein gets an HttpUriRequest
 * whose abort() disconnects the running connection. Every call returns the body (UTF-8) or null on failure.
 */
public class HttpUtils {
	private static final String TAG = "HttpUtils";
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 20000;

	public static String requestGet(String url, Rein rein) {
		return execute(new HttpGet(url), null, rein);
	}

	/** GET url?k=v&... (rein may be null). */
	public static String requestGet(String url, Parameters params, Rein rein) {
		String query = Utility.encodeUrl(params);
		if (query.length() > 0) {
			url = url + (url.contains("?") ? "&" : "?") + query;
		}
		return requestGet(url, rein);
	}

	/** POST application/x-www-form-urlencoded. */
	public static String sendFormData(String url, Parameters params, Rein rein) {
		return execute(new HttpPost(url), Utility.encodeUrl(params), rein);
	}

	public static String sendFormData(String url, Parameters params) {
		return sendFormData(url, params, null);
	}

	/** Plain GET. */
	public static String getContent(String url) {
		return requestGet(url, null);
	}

	private static String execute(HttpRequestBase request, String form, Rein rein) {
		if (rein != null) {
			rein.setHttpUriRequest(request);
		}
		HttpURLConnection conn = null;
		try {
			final HttpURLConnection c = (HttpURLConnection) new URL(request.getURI().toString()).openConnection();
			conn = c;
			request.setCancellable(() -> {
				c.disconnect();
				return true;
			});
			if (request.isAborted()) {
				return null;
			}
			c.setConnectTimeout(CONNECT_TIMEOUT);
			c.setReadTimeout(READ_TIMEOUT);
			c.setRequestMethod(request.getMethod());
			if (form != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = c.getOutputStream()) {
					out.write(form.getBytes("UTF-8"));
				}
			}
			int code = c.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				Log.w(TAG, request.getMethod() + " " + request.getURI() + " -> " + code);
				return null;
			}
			try (InputStream in = c.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				return out.toString("UTF-8");
			}
		} catch (Exception e) {
			Log.w(TAG, request.getMethod() + " " + request.getURI() + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static NetworkType getNetworkType(Context context) {
		int type = activeNetworkTypeCode(context);
		if (type == ConnectivityManager.TYPE_WIFI) {
			return NetworkType.WIFI;
		}
		return type == -1 ? NetworkType.NONE : NetworkType.MOBILE;
	}

	/** ConnectivityManager.TYPE_* of the connected network (1 = Wi-Fi), or -1 for none. */
	public static int activeNetworkTypeCode(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() ? info.getType() : -1;
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
