// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi.search.MKRoute): one route, its line and length.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MKRoute {
	private final List<GeoPoint> points;
	private final int distance;

	MKRoute(List<GeoPoint> points, int distance) {
		this.points = points;
		this.distance = distance;
	}

	/** metres */
	public int getDistance() {
		return distance;
	}

	public GeoPoint getStart() {
		return points.get(0);
	}

	/** The route's line, as one part. */
	public ArrayList<ArrayList<GeoPoint>> getArrayPoints() {
		ArrayList<ArrayList<GeoPoint>> parts = new ArrayList<ArrayList<GeoPoint>>();
		parts.add(new ArrayList<GeoPoint>(points));
		return parts;
	}
}
