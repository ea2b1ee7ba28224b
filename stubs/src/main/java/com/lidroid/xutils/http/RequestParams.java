// Stand-in for xUtils 2 (com.lidroid.xutils.http.RequestParams): query parameters, form fields and file parts.
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps query pairs, form fields and file parts in the order they were added; HttpHandler reads
 * the last two lists directly.
 */
public class RequestParams {
	private final List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();
	final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
	final List<Object[]> fileParams = new ArrayList<Object[]>();

	public void addQueryStringParameter(String name, String value) {
		queryStringParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String name, File file) {
		fileParams.add(new Object[] { name, file });
	}

	public List<NameValuePair> getQueryStringParams() {
		return queryStringParams;
	}
}
