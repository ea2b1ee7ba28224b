/*
 * Carries one article as a serializable value object: an int ID plus string fields for category,
 * title, images, publish time, summary, video address, hit count, category name and full text.
 * Callers fill it either through the nine-argument constructor or through the setters, and the
 * getters return the stored values unchanged.
 */
package com.torvevo.hebtv.view.house.bean;

import java.io.Serializable;

/**
 * 文章实体
 */
public class Content implements Serializable {

	/**
	 * Explicit version for Java serialization; if the fields change incompatibly this number must
	 * change too, otherwise older serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private int ID;// 标题ID
	private String CID; // 分类ID
	private String TITLE; // 标题
	private String IMG; // 缩略图地址
	private String PRIIMG; // 首要图片（如果有）
	private String CREATE_TIME; // 发布时间
	private String INTRO; // 摘要
	private String PLAY_URL; // 视频播放地址
	/**
	 * The hit count is kept as a String, not a number, so callers must parse it before any
	 * arithmetic.
	 */
	private String HITS; // 文章点击次数
	private String CAT_NAME; // 分类名称
	private String FULLTEXT; // 全文
	
	public Content() {
		super();
	}
	
	/**
	 * Sets nine of the eleven fields; HITS and FULLTEXT stay null until their setters are called.
	 */
	public Content(int iD, String cID, String tITLE, String iMG,
			String pRIIMG, String cREATE_TIME, String iNTRO, String pLAY_URL,
			String cAT_NAME) {
		super();
		ID = iD;
		CID = cID;
		TITLE = tITLE;
		IMG = iMG;
		PRIIMG = pRIIMG;
		CREATE_TIME = cREATE_TIME;
		INTRO = iNTRO;
		PLAY_URL = pLAY_URL;
		CAT_NAME = cAT_NAME;
	}

	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getCID() {
		return CID;
	}
	public void setCID(String cID) {
		CID = cID;
	}
	public String getTITLE() {
		return TITLE;
	}
	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}
	public String getIMG() {
		return IMG;
	}
	public void setIMG(String iMG) {
		IMG = iMG;
	}
	public String getPRIIMG() {
		return PRIIMG;
	}
	public void setPRIIMG(String pRIIMG) {
		PRIIMG = pRIIMG;
	}
	public String getCREATE_TIME() {
		return CREATE_TIME;
	}
	public void setCREATE_TIME(String cREATE_TIME) {
		CREATE_TIME = cREATE_TIME;
	}
	public String getINTRO() {
		return INTRO;
	}
	public void setINTRO(String iNTRO) {
		INTRO = iNTRO;
	}
	public String getPLAY_URL() {
		return PLAY_URL;
	}
	public void setPLAY_URL(String pLAY_URL) {
		PLAY_URL = pLAY_URL;
	}
	public String getHITS() {
		return HITS;
	}
	public void setHITS(String hITS) {
		HITS = hITS;
	}
	public String getCAT_NAME() {
		return CAT_NAME;
	}
	public void setCAT_NAME(String cAT_NAME) {
		CAT_NAME = cAT_NAME;
	}
	public String getFULLTEXT() {
		return FULLTEXT;
	}
	public void setFULLTEXT(String fULLTEXT) {
		FULLTEXT = fULLTEXT;
	}
	
}
