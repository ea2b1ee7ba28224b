/*
 * Holds one advertisement record as four strings (id, name, image address and link address) with
 * plain getters and setters and a toString for logging; nothing here validates the values, so any
 * of them may be null.
 */
package com.torvevo.hebtv.view.house.bean;

/**
 * 广告实体
 */
public class Advertisement {
	private String advertisement_id;
	private String advertisement_name;
	private String advertisement_image_URL;
	private String advertisement_URL;
	public String getAdvertisement_id() {
		return advertisement_id;
	}
	public void setAdvertisement_id(String advertisement_id) {
		this.advertisement_id = advertisement_id;
	}
	public String getAdvertisement_name() {
		return advertisement_name;
	}
	public void setAdvertisement_name(String advertisement_name) {
		this.advertisement_name = advertisement_name;
	}
	public String getAdvertisement_image_URL() {
		return advertisement_image_URL;
	}
	public void setAdvertisement_image_URL(String advertisement_image_URL) {
		this.advertisement_image_URL = advertisement_image_URL;
	}
	public String getAdvertisement_URL() {
		return advertisement_URL;
	}
	public void setAdvertisement_URL(String advertisement_URL) {
		this.advertisement_URL = advertisement_URL;
	}
	@Override
	public String toString() {
		// Prints every field in declaration order inside "Advertisement [...]"; a null field
		// appears as the text "null" because string concatenation converts it.
		return "Advertisement [advertisement_id=" + advertisement_id
				+ ", advertisement_name=" + advertisement_name
				+ ", advertisement_image_URL=" + advertisement_image_URL
				+ ", advertisement_URL=" + advertisement_URL + "]";
	}

	
}
