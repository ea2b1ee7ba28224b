package com.torvevo.hebtv.bean;

import com.torvevo.hebtv.app.MyApplication;

import java.io.Serializable;

/**
 * A public-bike station: name, number and its coordinate "longitude,latitude" (either order is read).
 * Serializable: NeigRouteMapActivity reads it as an Intent extra.
 */
public class BikePoint implements Serializable {
	private static final long serialVersionUID = 1L;

	private String coordinate;
	private String name;
	private String number;
	private double latitude;
	private double longitude;

	public String getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
		latitude = 0;
		longitude = 0;
		if (coordinate == null) {
			return;
		}
		String[] parts = coordinate.split("[,;\\s]+");
		if (parts.length < 2) {
			return;
		}
		try {
			double a = Double.parseDouble(parts[0].trim());
			double b = Double.parseDouble(parts[1].trim());
			// Longitudes in China are above 70, latitudes below 60.
			longitude = Math.max(a, b);
			latitude = Math.min(a, b);
		} catch (NumberFormatException e) {
			latitude = 0;
			longitude = 0;
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/** Straight-line distance in metres from the user's last location (MyApplication.alat/alng). */
	public Double getWalkDistance() {
		double lat1 = Math.toRadians(MyApplication.alat), lat2 = Math.toRadians(latitude);
		double dLat = lat2 - lat1, dLng = Math.toRadians(longitude - MyApplication.alng);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
