/*
 * Both public methods join a fixed base address and the method name, then call post. post turns
 * request's checked IOException into an unchecked one. request sends the whole XML body as UTF-8
 * and accepts only status 200. It reads the full reply into memory before decoding it as UTF-8.
 */
package com.torvevo.hebtv.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 房产 XML Web 服务：把请求 XML 以 POST 发到 服务地址/方法名，返回应答的 XML 文本。
 * invoke 调用楼盘服务，invokeVideoService 调用视频内容服务。网络或服务出错时抛出 RuntimeException
 * （调用方有的不捕获受检异常）。
 */
public class WebServiceUtils {

	private static final String SERVICE_URL = "http://hd.housing.example/ws/";
	private static final String VIDEO_SERVICE_URL = "http://hd.housing.example/ws2/";
	/**
	 * Used as both the connect timeout and the read timeout: 15 seconds each.
	 */
	private static final int TIMEOUT = 15000;

	public static String invoke(String method, String xmlParam) {
		return post(SERVICE_URL + method, xmlParam);
	}

	public static String invokeVideoService(String method, String xmlParam) {
		return post(VIDEO_SERVICE_URL + method, xmlParam);
	}

	private static String post(String url, String xml) {
		try {
			return request(url, xml);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static String request(String url, String xml) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(xml.getBytes("UTF-8"));
			out.close();
			// Any status other than 200, for example 500, becomes an IOException and then a
			// RuntimeException in post.
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("web service " + url + " answered " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			// disconnect runs on the error paths too, releasing the connection after a bad status
			// or a failed read.
			conn.disconnect();
		}
	}
}
