/*
 * Holds one car park's data, set only through the constructors, with getters and no setters. The
 * five-argument constructor leaves address, fee and hours null. The eight-argument one chains to
 * it and then fills them in. Serializable, so it can travel in an Intent or Bundle.
 */
package com.torvevo.hebtv.bean;

import java.io.Serializable;

/** A car park: id, name, free places, position, and address, fee and opening hours when known. */
public class CarParkIng implements Serializable {
	/**
	 * Fixed so serialized copies stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String parkId;
	private String parkName;
	private String parkNum;
	private double parkLat;
	private double parkLng;
	private String parkAddr;
	private String parkFree;
	private String zoneTime;

	public CarParkIng(String parkId, String parkName, String parkNum, double parkLat, double parkLng) {
		this.parkId = parkId;
		this.parkName = parkName;
		this.parkNum = parkNum;
		this.parkLat = parkLat;
		this.parkLng = parkLng;
	}

	public CarParkIng(String parkId, String parkName, String parkNum, double parkLat, double parkLng,
			String parkAddr, String parkFree, String zoneTime) {
		// Chaining keeps the five shared fields set in one place.
		this(parkId, parkName, parkNum, parkLat, parkLng);
		this.parkAddr = parkAddr;
		this.parkFree = parkFree;
		this.zoneTime = zoneTime;
	}

	public String getParkId() {
		return parkId;
	}

	public String getParkName() {
		return parkName;
	}

	public String getParkNum() {
		return parkNum;
	}

	public double getParkLat() {
		return parkLat;
	}

	public double getParkLng() {
		return parkLng;
	}

	public String getParkAddr() {
		return parkAddr;
	}

	public String getParkFree() {
		return parkFree;
	}

	public String getZoneTime() {
		return zoneTime;
	}
}
