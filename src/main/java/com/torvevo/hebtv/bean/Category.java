/*
 * Holds a category's id, title, sub-category flag, section data and image URL. The String setters
 * turn numeric text into ints through toInt, so bad server values become 0 instead of throwing.
 */
package com.torvevo.hebtv.bean;

import java.io.Serializable;

/** A category (tab) of a list screen, or a section of a programme. */
public class Category implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	/** 1 = the category has sub-categories. */
	private int is_son_id;
	private String section_id;
	private String section_title;
	private String img_url;

	public Category() {
	}

	public Category(int id, String title) {
		this.id = id;
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Overload for server text: " 12 " gives 12, while null or "abc" gives 0.
	 */
	public void setId(String id) {
		this.id = toInt(id);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIs_son_id() {
		return is_son_id;
	}

	/**
	 * Only a String setter exists for this flag: "1" gives 1, anything unparsable gives 0.
	 */
	public void setIs_son_id(String is_son_id) {
		this.is_son_id = toInt(is_son_id);
	}

	public String getSection_id() {
		return section_id;
	}

	public void setSection_id(String section_id) {
		this.section_id = section_id;
	}

	public String getSection_title() {
		return section_title;
	}

	public void setSection_title(String section_title) {
		this.section_title = section_title;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	/**
	 * Trims, then parses; null, empty, non-numeric or out-of-int-range text all give 0.
	 */
	private static int toInt(String s) {
		try {
			return s == null ? 0 : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
