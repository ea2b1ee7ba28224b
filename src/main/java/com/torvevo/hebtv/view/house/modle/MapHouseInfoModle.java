/*
 * A plain holder for the property details shown on a map: state and price as text, two
 * coordinates, an id and an address. price can be set but has no getter here.
 */
package com.torvevo.hebtv.view.house.modle;

/*
 * 地图气泡中的楼盘信息
 */
public class MapHouseInfoModle {
	private String state;
	private String price;
	/**
	 * Both coordinates stay 0.0 until set; this class does not say which one is which axis.
	 */
	private double lay;
	private double loy;
	private String sid;
	private String address;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public double getLay() {
		return lay;
	}

	public void setLay(double lay) {
		this.lay = lay;
	}

	public double getLoy() {
		return loy;
	}

	public void setLoy(double loy) {
		this.loy = loy;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
