// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi.map.LocationData): the fix a MyLocationOverlay shows.
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
	/** metres */
	public float accuracy;
	/** degrees */
	public float direction;
}
