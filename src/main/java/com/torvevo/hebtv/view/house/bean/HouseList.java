/*
 * Holds one entry of a property list: a string list id, an int property id, name, image addresses,
 * coordinates, introduction, reference price, phone number and an int state. It is serializable
 * and offers getters, setters and a toString; coordinates and price are kept as strings, so
 * nothing is parsed or checked here.
 */
package com.torvevo.hebtv.view.house.bean;

import java.io.Serializable;

/**
 * 楼盘列表实体
 */
public class HouseList implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id; 			//楼盘列表id
	private int SID; 				//楼盘ID
	private String CAT_NAME; 	//楼盘名称
	private String IMG; 			//缩略图地址
	private String BIGIMG;		//大图
	/**
	 * Longitude and latitude arrive as text; callers must parse them before numeric use, so an
	 * empty or malformed value fails there, not in this class.
	 */
	private String LONGITUDEL;	//经度
	private String LATITUDE;		//纬度
	private String JIANJIE;		//简介
	private String PRICE;			//参考价格
	private String TELEPHONE;		//电话
	private int STATE; 				//状态

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getSID() {
		return SID;
	}

	public void setSID(int sID) {
		SID = sID;
	}

	public String getCAT_NAME() {
		return CAT_NAME;
	}

	public void setCAT_NAME(String cAT_NAME) {
		CAT_NAME = cAT_NAME;
	}

	public String getIMG() {
		return IMG;
	}

	public void setIMG(String iMG) {
		IMG = iMG;
	}

	public String getBIGIMG() {
		return BIGIMG;
	}

	public void setBIGIMG(String bIGIMG) {
		BIGIMG = bIGIMG;
	}

	public String getLONGITUDEL() {
		return LONGITUDEL;
	}

	public void setLONGITUDEL(String lONGITUDEL) {
		LONGITUDEL = lONGITUDEL;
	}

	public String getLATITUDE() {
		return LATITUDE;
	}

	public void setLATITUDE(String lATITUDE) {
		LATITUDE = lATITUDE;
	}

	public String getJIANJIE() {
		return JIANJIE;
	}

	public void setJIANJIE(String jIANJIE) {
		JIANJIE = jIANJIE;
	}

	public String getPRICE() {
		return PRICE;
	}

	public void setPRICE(String pRICE) {
		PRICE = pRICE;
	}

	public String getTELEPHONE() {
		return TELEPHONE;
	}

	public void setTELEPHONE(String tELEPHONE) {
		TELEPHONE = tELEPHONE;
	}

	public int getSTATE() {
		return STATE;
	}

	public void setSTATE(int sTATE) {
		STATE = sTATE;
	}

	@Override
	public String toString() {
		// Lists all eleven fields in declaration order; null strings print as "null", and the two
		// ints print as numbers, 0 when never set.
		return "HouseList [id=" + id + ", SID=" + SID + ", CAT_NAME="
				+ CAT_NAME + ", IMG=" + IMG + ", BIGIMG=" + BIGIMG
				+ ", LONGITUDEL=" + LONGITUDEL + ", LATITUDE=" + LATITUDE
				+ ", JIANJIE=" + JIANJIE + ", PRICE=" + PRICE + ", TELEPHONE="
				+ TELEPHONE + ", STATE=" + STATE + "]";
	}

}
