/*
 * Wraps one private preference file named by the caller, writing each value synchronously with
 * commit and reading with fixed or given defaults.
 */
package com.torvevo.hebtv.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {
	

	public static final String FILE_NAME_FONT = "font";
    public static final String FONT_SIZE = "fontSize";
    
	Context context;
	SharedPreferences sp;
	SharedPreferences.Editor editor;

	public SharedPreferencesHelper(Context c, String name) {
		context = c;
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	public void putValue(String key, String value) {
		// A fresh editor per write; commit blocks until the value is saved.
		editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void putValue(String key, long longValue) {
		editor = sp.edit();
		editor.putLong(key, longValue);

		editor.commit();
	}

	public void putValue(String key, Boolean isloading) {
		editor = sp.edit();
		editor.putBoolean(key, isloading);
		editor.commit();
	}

	public String getValue(String key) {
		return sp.getString(key, "");
	}

	public long getLongValue(String key) {
		return sp.getLong(key, 0);
	}

	/**
	 * getInt throws ClassCastException if the key holds another type, such as a long saved by
	 * putValue.
	 */
	public int getIntValue(String key, int defaultValue) {

		return sp.getInt(key, defaultValue);
	}

	/**
	 * A null default fails when unboxed.
	 */
	public boolean getBooleanValue(String key, Boolean value) {
		return sp.getBoolean(key, value);
	}
	
}
