/*
 * Carries one report for a list row or a detail screen: its text, author, time, place, status and
 * media references, held as plain fields that setters fill and getters read. Only haspicFile
 * derives a value. Every other method stores or returns a field unchanged, and the list getters
 * return the stored list itself.
 */
package com.torvevo.hebtv.view.baoliao.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * 一条爆料（列表项或详情）
 */
public class ContentBaoliao {

	private int id;
	private int _id;
	private String title;
	private String intro;
	private String message;
	private String tags;
	private String address;
	private String username;
	private String identity;
	private String time;
	/** 视频流id（列表） */
	private String videoUrl;
	/** 音频流id（列表） */
	private String audioUrl;
	/** 缩略图地址 */
	private String imgUrl;
	/** 图片文件id */
	private String picFileUrl;
	/**
	 * Stays null until setImgUrlList is called, so callers iterating it must check for null.
	 */
	private List<String> imgUrlList;
	private int status;
	/** 0 其他，1 记者，2 网友 */
	private int iconKeywordType;
	private String video_imgUrl;
	/**
	 * Each Media entry carries its own available flag, so a listed video may still be unplayable.
	 */
	private List<Media> videoList;
	private List<Media> audioList;
	private String reply;
	private String shareUrl;
	private String videoScreenshot;
	/**
	 * Longitude and latitude stay 0.0 when never set, so a position of 0,0 cannot be told apart
	 * from a missing one.
	 */
	private double longitude;
	private double latitude;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setPicFileUrl(String picFileUrl) {
		this.picFileUrl = picFileUrl;
	}

	/**
	 * 有图片附件：图片文件id非空且不为0（与视频、音频流id同一规则）
	 */
	public boolean haspicFile() {
		// isEmpty rejects null and "" first, so trim never sees null. Because of the trim, "0" and
		// " 0" both give false while "57" gives true, and a value of only spaces trims to "" and
		// counts as present.
		return !TextUtils.isEmpty(picFileUrl) && !"0".equals(picFileUrl.trim());
	}

	public List<String> getImgUrlList() {
		return imgUrlList;
	}

	public void setImgUrlList(List<String> imgUrlList) {
		this.imgUrlList = imgUrlList;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setIconKeywordType(int iconKeywordType) {
		this.iconKeywordType = iconKeywordType;
	}

	public void setVideo_imgUrl(String video_imgUrl) {
		this.video_imgUrl = video_imgUrl;
	}

	public List<Media> getVideoList() {
		return videoList;
	}

	public void setVideoList(List<Media> videoList) {
		this.videoList = videoList;
	}

	public List<Media> getAudioList() {
		return audioList;
	}

	public void setAudioList(List<Media> audioList) {
		this.audioList = audioList;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getVideoScreenshot() {
		return videoScreenshot;
	}

	public void setVideoScreenshot(String videoScreenshot) {
		this.videoScreenshot = videoScreenshot;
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
}
