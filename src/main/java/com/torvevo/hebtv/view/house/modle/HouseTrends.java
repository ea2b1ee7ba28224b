/*
 * A plain holder for one property news entry: a numeric id, a category name and an image string.
 * Its accessors set and return these with no checks.
 */
package com.torvevo.hebtv.view.house.modle;

/*
 * 楼盘动态
 */
public class HouseTrends {
	private int sid;
	private String cat_name;
	private String imag;

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public String getImag() {
		return imag;
	}

	public void setImag(String imag) {
		this.imag = imag;
	}
}
