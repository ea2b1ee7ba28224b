/*
 * Plain holder of two string fields, mID and mProvinceName, each with an unchecked getter and
 * setter.
 */
package com.torvevo.hebtv.view.house.xml;

public class ContentModle {
	
	private String mID;
	private String mProvinceName;
	public String getmID() {
		return mID;
	}
	public void setmID(String mID) {
		this.mID = mID;
	}
	public String getmProvinceName() {
		return mProvinceName;
	}
	public void setmProvinceName(String mProvinceName) {
		this.mProvinceName = mProvinceName;
	}
	
	
	
	
}
