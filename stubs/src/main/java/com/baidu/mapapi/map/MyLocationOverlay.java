// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi.map.MyLocationOverlay): draws the user's fix (marker, or a dot in its accuracy circle); a tap on it calls dispatchTap.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Draws the fix from setData as a translucent accuracy circle at least 6 dp wide, a 20 dp heading
 * line when the compass is on, then the marker or a white-rimmed blue dot; a tap inside the
 * marker's bounds, or a 24 dp square without one, goes to dispatchTap.
 */
public class MyLocationOverlay extends Overlay {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LocationData data;
	private Drawable marker;
	private boolean compass;

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	/** Shows the heading (LocationData.direction) as a line from the fix. */
	public void enableCompass() {
		compass = true;
	}

	public void disableCompass() {
		compass = false;
	}

	/** Called when the user taps the fix; true when handled. */
	protected boolean dispatchTap() {
		return false;
	}

	private PointF at(MapView mapView) {
		return mapView.toPixels(new GeoPoint((int) (data.latitude * 1e6), (int) (data.longitude * 1e6)));
	}

	private Rect bounds(PointF p, MapView mapView) {
		if (marker != null) {
			int w = marker.getIntrinsicWidth(), h = marker.getIntrinsicHeight();
			return new Rect((int) p.x - w / 2, (int) p.y - h / 2, (int) p.x + w / 2, (int) p.y + h / 2);
		}
		int r = (int) (12 * mapView.getResources().getDisplayMetrics().density);
		return new Rect((int) p.x - r, (int) p.y - r, (int) p.x + r, (int) p.y + r);
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		if (data == null) {
			return;
		}
		PointF p = at(mapView);
		float density = mapView.getResources().getDisplayMetrics().density;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x332F7BE8);
		canvas.drawCircle(p.x, p.y, Math.max(mapView.metersToPixels(data.accuracy), 6 * density), paint);
		if (compass) {
			double a = Math.toRadians(data.direction);
			paint.setColor(0xFF2F7BE8);
			paint.setStrokeWidth(2 * density);
			canvas.drawLine(p.x, p.y, p.x + (float) Math.sin(a) * 20 * density, p.y - (float) Math.cos(a) * 20 * density, paint);
		}
		if (marker != null) {
			marker.setBounds(bounds(p, mapView));
			marker.draw(canvas);
		} else {
			paint.setColor(0xFFFFFFFF);
			canvas.drawCircle(p.x, p.y, 6 * density, paint);
			paint.setColor(0xFF2F7BE8);
			canvas.drawCircle(p.x, p.y, 4.5f * density, paint);
		}
	}

	@Override
	boolean tap(MapView mapView, float x, float y) {
		return data != null && bounds(at(mapView), mapView).contains((int) x, (int) y) && dispatchTap();
	}
}
