/*
 * Extends org.json.JSONArray so element getters return this package's JSONObject and JSONArray,
 * keeping the null-tolerant getters on nested values.
 */
package com.torvevo.hebtv.utils;

import org.json.JSONException;

public class JSONArray extends org.json.JSONArray {

	public JSONArray() throws JSONException {
		super();
	}

	public JSONArray(String json) throws JSONException {
		super(json);
	}

	@Override
	public JSONObject getJSONObject(int index) throws JSONException {
		org.json.JSONObject obj = super.getJSONObject(index);
		// A shallow copy: keys move to a new object, but their values are shared.
		JSONObject jo = new JSONObject().copy(obj);
		return jo;
	}

	/**
	 * Only object elements are rewrapped; arrays nested inside stay plain org.json arrays.
	 */
	@Override
	public JSONArray getJSONArray(int index) throws JSONException {
		org.json.JSONArray ja = super.getJSONArray(index);
		JSONArray jsonArray = new JSONArray();
		for (int j = 0; j < ja.length(); j++) {
			Object value = ja.opt(j);
			if (value instanceof org.json.JSONObject) {
				JSONObject jsonObj = new JSONObject().copy((org.json.JSONObject) value);
				jsonArray.put(j, jsonObj);
			} else {
				jsonArray.put(j, value);
			}
		}
		return jsonArray;
	}

}
