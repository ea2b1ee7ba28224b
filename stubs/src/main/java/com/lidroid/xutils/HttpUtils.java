// Stand-in for xUtils 2 (com.lidroid.xutils.HttpUtils): real HTTP over HttpURLConnection on a thread pool.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Wraps each send in an HttpHandler and runs it on a fixed pool of daemon threads, three unless
 * configured, with a 15-second connect and read timeout and an optional User-Agent.
 */
public class HttpUtils {
	private final int timeout;
	private String userAgent;
	private ExecutorService pool = newPool(3);

	public HttpUtils() {
		this(15 * 1000);
	}

	public HttpUtils(int connTimeout) {
		this.timeout = connTimeout;
	}

	public HttpUtils configRequestThreadPoolSize(int size) {
		if (size > 0) {
			pool.shutdown();
			pool = newPool(size);
		}
		return this;
	}

	public HttpUtils configUserAgent(String userAgent) {
		this.userAgent = userAgent;
		return this;
	}

	/** Kept for the caller; this stand-in caches no answers (the app sends only POST, which xUtils never caches). */
	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		return this;
	}

	/** As configCurrentHttpCacheExpiry. */
	public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
		return this;
	}

	private static ExecutorService newPool(int size) {
		return Executors.newFixedThreadPool(size, new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "xutils-http");
				t.setDaemon(true);
				return t;
			}
		});
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url,
			RequestParams params, RequestCallBack<T> callBack) {
		HttpHandler<T> handler = new HttpHandler<T>(method, url, params, callBack,
				timeout, userAgent);
		pool.execute(handler);
		return handler;
	}
}
