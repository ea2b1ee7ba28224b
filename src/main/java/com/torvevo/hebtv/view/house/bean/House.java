/*
 * A plain serializable holder for one property. It carries an id, a title, an intro, two image
 * strings, a phone, a price, an address, two coordinates, a sale state and a type. The accessors
 * set and return fields with no checks. type can be set here but has no getter.
 */
package com.torvevo.hebtv.view.house.bean;

import java.io.Serializable;

/**
 * 楼盘实体
 */
public class House implements Serializable {

	/**
	 * Held fixed so that stored House objects still deserialize while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String id; // 楼盘ID
	private String title; // 楼盘名称
	private String img; // 缩略图
	private String bigimg; // 大图
	private String intro; // 简介
	private String telephone; // 电话
	/**
	 * The average price is kept as text, exactly as received, not as a number.
	 */
	private String price; // 均价
	private String address; // 地址
	/**
	 * Both coordinates stay 0.0 until they are set.
	 */
	private double longitude; // 经度
	private double latitude; // 纬度
	/**
	 * Values other than 1, 2 or 3 have no meaning given in this class.
	 */
	private int state; // 1 在售, 2 未售, 3 售完
	private int type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getBigimg() {
		return bigimg;
	}

	public void setBigimg(String bigimg) {
		this.bigimg = bigimg;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setType(int type) {
		this.type = type;
	}
}
