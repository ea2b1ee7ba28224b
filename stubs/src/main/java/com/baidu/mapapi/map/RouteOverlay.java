// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi.map.RouteOverlay): draws a searched route as a line with its start and end.
package com.baidu.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.baidu.mapapi.search.MKRoute;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the route's point parts from setData into one list and draws them through toPixels as a 5
 * dp line with a green start dot and a red end dot; an empty list draws nothing.
 */
public class RouteOverlay extends Overlay {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<GeoPoint> points = new ArrayList<GeoPoint>();

	public RouteOverlay(Activity activity, MapView mapView) {
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setData(MKRoute route) {
		points.clear();
		for (List<GeoPoint> part : route.getArrayPoints()) {
			points.addAll(part);
		}
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		if (points.isEmpty()) {
			return;
		}
		float density = mapView.getResources().getDisplayMetrics().density;
		Path path = new Path();
		for (int i = 0; i < points.size(); i++) {
			PointF p = mapView.toPixels(points.get(i));
			if (i == 0) {
				path.moveTo(p.x, p.y);
			} else {
				path.lineTo(p.x, p.y);
			}
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5 * density);
		paint.setColor(0xCC3A6FE0);
		canvas.drawPath(path, paint);
		paint.setStyle(Paint.Style.FILL);
		PointF start = mapView.toPixels(points.get(0));
		PointF end = mapView.toPixels(points.get(points.size() - 1));
		paint.setColor(0xFF2DA44E);
		canvas.drawCircle(start.x, start.y, 5 * density, paint);
		paint.setColor(0xFFD0342C);
		canvas.drawCircle(end.x, end.y, 5 * density, paint);
	}
}
