// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi.map.MapController): centre, zoom and tap switch of a MapView.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/** Levels 3 (country) to 19 (street). */
	public void setZoom(float zoomLevel) {
		mapView.zoom = Math.max(3f, Math.min(19f, zoomLevel));
		mapView.refresh();
	}

	public void setCenter(GeoPoint point) {
		if (point != null) {
			mapView.center = point;
			mapView.refresh();
		}
	}

	/** The plain map moves at once. */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	/** Whether taps reach the overlays. */
	public void enableClick(boolean enabled) {
		mapView.clickEnabled = enabled;
	}

	/** The plain map is never rotated. */
	public void setRotationGesturesEnabled(boolean enabled) {
	}

	/** The plain map is never tilted. */
	public void setOverlookingGesturesEnabled(boolean enabled) {
	}
}
