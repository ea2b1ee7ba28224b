// Stand-in for the Baidu location SDK (com.baidu.location.BDLocation): one fix.
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final float direction;
	private final String addrStr;

	BDLocation(double latitude, double longitude, float radius, float direction, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.direction = direction;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return radius;
	}

	/** Heading in degrees (the SDK's spelling). */
	public float getDerect() {
		return direction;
	}

	/** The address, or null when none is known. */
	public String getAddrStr() {
		return addrStr;
	}
}
