// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi.map.Overlay): something drawn on a MapView that may take taps.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {

	abstract void draw(Canvas canvas, MapView mapView);

	/** A tap at view pixel (x, y); true when this overlay took it. */
	boolean tap(MapView mapView, float x, float y) {
		return false;
	}
}
