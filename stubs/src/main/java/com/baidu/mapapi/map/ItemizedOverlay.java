// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi.map.ItemizedOverlay): a set of markers (bottom centre on the point); a tap on one calls onTap(index).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
	private final Drawable defaultMarker;
	private final List<OverlayItem> items = new ArrayList<OverlayItem>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
	}

	public void addItem(OverlayItem item) {
		if (item.marker == null) {
			item.marker = defaultMarker;
		}
		items.add(item);
	}

	public void addItem(List<OverlayItem> list) {
		for (OverlayItem item : list) {
			addItem(item);
		}
	}

	@SuppressWarnings("unchecked")
	public T getItem(int index) {
		return (T) items.get(index);
	}

	/** Called when the user taps item index; true when handled. */
	protected boolean onTap(int index) {
		return false;
	}

	private static Rect bounds(OverlayItem item, MapView mapView) {
		PointF p = mapView.toPixels(item.getPoint());
		int w = item.marker == null ? 0 : item.marker.getIntrinsicWidth();
		int h = item.marker == null ? 0 : item.marker.getIntrinsicHeight();
		return new Rect((int) p.x - w / 2, (int) p.y - h, (int) p.x + w - w / 2, (int) p.y);
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		for (OverlayItem item : items) {
			if (item.marker != null && item.getPoint() != null) {
				item.marker.setBounds(bounds(item, mapView));
				item.marker.draw(canvas);
			}
		}
	}

	@Override
	boolean tap(MapView mapView, float x, float y) {
		for (int i = items.size() - 1; i >= 0; i--) {
			OverlayItem item = items.get(i);
			if (item.getPoint() != null && bounds(item, mapView).contains((int) x, (int) y)) {
				onTap(i);
				return true;
			}
		}
		return false;
	}
}
