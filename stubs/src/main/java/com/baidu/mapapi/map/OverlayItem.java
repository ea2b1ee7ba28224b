// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi.map.OverlayItem): one marked point of an ItemizedOverlay.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
	private final GeoPoint point;
	private final String title;
	private final String snippet;
	Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	/** The overlay's marker once the item is added to one. */
	public Drawable getMarker() {
		return marker;
	}
}
