// Stand-in for xUtils 2 (com.lidroid.xutils.http.HttpHandler): runs one request, reports progress, can be cancelled.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs one request on the calling thread: adds the query pairs to the URL, applies the timeout to
 * connect and read, writes a url-encoded or multipart body for POST, then reads the whole answer
 * as UTF-8 text. A status of 300 or more, or an I/O error, goes to onFailure; anything else goes
 * to onSuccess with the text as result. Progress goes to onLoading. Every callback is posted to
 * the main looper and dropped once cancel has run, and cancel also closes the open connection.
 */
public class HttpHandler<T> implements Runnable {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static final int CHUNK = 8 * 1024;

	private final HttpRequest.HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final RequestCallBack<T> callBack;
	private final int timeout;
	private final String userAgent;
	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;

	public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack, int timeout, String userAgent) {
		this.method = method;
		this.url = url;
		this.params = params == null ? new RequestParams() : params;
		this.callBack = callBack;
		this.timeout = timeout;
		this.userAgent = userAgent;
	}

	/** Stops the request; no callback follows. */
	public void cancel() {
		cancelled = true;
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
	}

	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void run() {
		String fullUrl = url + query();
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(fullUrl).openConnection();
			connection = c;
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			c.setRequestMethod(method.name());
			if (userAgent != null) {
				c.setRequestProperty("User-Agent", userAgent);
			}
			if (method == HttpRequest.HttpMethod.POST) {
				writeBody(c);
			}
			int code = c.getResponseCode();
			InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
			String body = read(in, c.getContentLengthLong());
			if (cancelled) {
				return;
			}
			if (code >= 300) {
				// Here onFailure is handed the response body as its message, while xUtils hands
				// over the exception's message.
				fail(new HttpException(code, c.getResponseMessage()), body);
				return;
			}
			succeed(body);
		} catch (IOException e) {
			if (!cancelled) {
				fail(new HttpException(e), e.getMessage());
			}
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private String query() {
		List<NameValuePair> list = params.getQueryStringParams();
		if (list.isEmpty()) {
			return "";
		}
		return (url.contains("?") ? "&" : "?") + encode(list);
	}

	private static String encode(List<NameValuePair> list) {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair p : list) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p.getName(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), StandardCharsets.UTF_8));
		}
		return sb.toString();
	}

	/** Form fields url-encoded, or multipart/form-data when there are file parts; progress per chunk. */
	private void writeBody(HttpURLConnection c) throws IOException {
		c.setDoOutput(true);
		List<byte[]> pieces = new ArrayList<byte[]>();
		List<File> files = new ArrayList<File>();
		if (params.fileParams.isEmpty()) {
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			pieces.add(encode(params.bodyParams).getBytes(StandardCharsets.UTF_8));
			files.add(null);
		} else {
			String boundary = "----xutils" + Long.toHexString(System.nanoTime());
			c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			for (NameValuePair p : params.bodyParams) {
				pieces.add(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getName()
						+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + p.getValue() + "\r\n")
						.getBytes(StandardCharsets.UTF_8));
				files.add(null);
			}
			for (Object[] f : params.fileParams) {
				File file = (File) f[1];
				pieces.add(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0]
						+ "\"; filename=\"" + file.getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				files.add(file);
				pieces.add("\r\n".getBytes(StandardCharsets.UTF_8));
				files.add(null);
			}
			pieces.add(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			files.add(null);
		}
		long total = 0;
		for (int i = 0; i < pieces.size(); i++) {
			total += pieces.get(i).length + (files.get(i) == null ? 0 : files.get(i).length());
		}
		c.setFixedLengthStreamingMode(total);
		long sent = 0;
		OutputStream out = c.getOutputStream();
		try {
			for (int i = 0; i < pieces.size() && !cancelled; i++) {
				out.write(pieces.get(i));
				sent += pieces.get(i).length;
				File file = files.get(i);
				if (file != null) {
					InputStream in = new FileInputStream(file);
					try {
						byte[] buf = new byte[CHUNK];
						int n;
						while (!cancelled && (n = in.read(buf)) > 0) {
							out.write(buf, 0, n);
							sent += n;
							loading(total, sent, true);
						}
					} finally {
						in.close();
					}
				}
			}
			out.flush();
		} finally {
			out.close();
		}
		loading(total, sent, true);
	}

	private String read(InputStream in, long length) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null) {
			try {
				byte[] buf = new byte[CHUNK];
				int n;
				while (!cancelled && (n = in.read(buf)) > 0) {
					bytes.write(buf, 0, n);
					if (length > 0) {
						loading(length, bytes.size(), false);
					}
				}
			} finally {
				in.close();
			}
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	private void loading(final long total, final long current, final boolean isUploading) {
		if (callBack == null || cancelled) {
			return;
		}
		MAIN.post(new Runnable() {
			public void run() {
				if (!cancelled) {
					callBack.onLoading(total, current, isUploading);
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void succeed(final String body) {
		if (callBack == null) {
			return;
		}
		MAIN.post(new Runnable() {
			public void run() {
				if (!cancelled) {
					callBack.onSuccess(new ResponseInfo<T>((T) body));
				}
			}
		});
	}

	private void fail(final HttpException error, final String msg) {
		if (callBack == null) {
			return;
		}
		MAIN.post(new Runnable() {
			public void run() {
				if (!cancelled) {
					callBack.onFailure(error, msg);
				}
			}
		});
	}
}
