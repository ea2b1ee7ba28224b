/*
 * Extends org.json.JSONObject so typed getters return a default instead of throwing when a key is
 * missing or holds JSON null: an empty string, zero, false, or an empty object or array.
 * isNullValue decides that case for every override, and copy rebuilds nested objects in this class
 * so the same leniency reaches one level down.
 */
package com.torvevo.hebtv.utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONTokener;

public class JSONObject extends org.json.JSONObject{

	public JSONObject() throws JSONException {
		super();
	}

	public JSONObject(JSONTokener tokener) throws JSONException {
		super(tokener);
	}

	public JSONObject(Map<?, ?> map) throws JSONException {
		super(map);
	}

	public JSONObject(JSONObject jsonObject, String[] strings) throws JSONException {
		super(jsonObject, strings);
	}

	public JSONObject(String json) throws JSONException {
		super(json);
	}
	
	public boolean isNullValue(String name){
		boolean flag=true;
		try {
			// isNull is true for a missing key as well as JSON null, so get runs only for present
			// keys; any exception leaves the answer true.
			if (!this.isNull(name) && !(NULL==this.get(name))) {
				flag= false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flag;
	}

	@Override
	public String getString(String name) throws JSONException {
		// A present value the parent cannot convert still throws, e.g. getInt on "abc".
		return isNullValue(name)? "":super.getString(name);
	}

	@Override
	public int getInt(String name) throws JSONException {
		return isNullValue(name)? 0:super.getInt(name);
	}

	@Override
	public boolean getBoolean(String name) throws JSONException {
		return isNullValue(name)? false:super.getBoolean(name);
	}

	@Override
	public double getDouble(String name) throws JSONException {
		return isNullValue(name)? 0:super.getDouble(name);
	}

	@Override
	public JSONArray getJSONArray(String name) throws JSONException {
		JSONArray jsonArray = new JSONArray();
		if(isNullValue(name)){
			return jsonArray;
		}else{
			org.json.JSONArray ja = super.getJSONArray(name);
			for (int j = 0; j < ja.length(); j++) {
				// ja.get returns Object, so this calls copy(Object) and elements pass through
				// unwrapped; object elements stay plain org.json objects.
				Object jo = new JSONObject().copy(ja.get(j));
				jsonArray.put(j, jo);
			}
		}
		return jsonArray;
	}

	@Override
	public JSONObject getJSONObject(String name) throws JSONException {
		if(isNullValue(name)){
			return new JSONObject();
		}else{
			org.json.JSONObject obj = super.getJSONObject(name);
			return new JSONObject().copy(obj);
		}
	}

	@Override
	public long getLong(String name) throws JSONException {
		return isNullValue(name)? 0:super.getLong(name);
	}
	
	
	public JSONObject copy(org.json.JSONObject jo) throws JSONException{
		String key = "";
		org.json.JSONArray names = jo.names();
		JSONObject jsonObj = new JSONObject();
		// 空对象没有键名，names() 返回 null
		if (names != null) {
			for (int n = 0; n < names.length(); n++) {
				key = names.getString(n);
				jsonObj.put(key, jo.get(names.getString(n)));
			}
		}
		return jsonObj;
	}
	public Object copy(Object jo) throws JSONException{
		
		return jo;
	}
	
}
