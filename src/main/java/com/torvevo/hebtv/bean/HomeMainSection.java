/*
 * Plain holder for a home-feed section: id, associated id, item type, title and its content list.
 * The setters do no checking.
 */
package com.torvevo.hebtv.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** A section of the home feed: its style (itemType = style_type) and its items. */
public class HomeMainSection implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private int associatedId;
	private int itemType;
	private String title;
	/**
	 * Returned by reference, so changes made through getContentList change this section's list.
	 */
	private ArrayList<Content> contentList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAssociatedId() {
		return associatedId;
	}

	public void setAssociatedId(int associatedId) {
		this.associatedId = associatedId;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<Content> getContentList() {
		return contentList;
	}

	public void setContentList(ArrayList<Content> contentList) {
		this.contentList = contentList;
	}
}
