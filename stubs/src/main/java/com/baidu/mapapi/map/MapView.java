// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi.map.MapView): a plain map view (no tiles) keeping centre, zoom, overlays and pinned child views; drag pans, double tap zooms, taps reach the overlays.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	private static final int BACKGROUND = 0xFFEFEBE3;
	private static final int TRAFFIC_BACKGROUND = 0xFFE4EEDC;

	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final GestureDetector gestures;
	/** Beijing, where the Baidu map opens before anything is centred. */
	GeoPoint center = new GeoPoint(39915000, 116404000);
	float zoom = 12f;
	boolean clickEnabled = true;
	private boolean traffic;
	private boolean doubleClickZooming = true;
	/** Whether the current gesture moved or zoomed the map or an overlay took its tap. */
	private boolean consumed;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setClickable(true);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				consumed = tap(e.getX(), e.getY());
				return consumed;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (!doubleClickZooming) {
					return false;
				}
				controller.setCenter(fromPixels(e.getX(), e.getY()));
				controller.setZoom(zoom + 1);
				consumed = true;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				controller.setCenter(fromPixels(getWidth() / 2f + dx, getHeight() / 2f + dy));
				consumed = true;
				return true;
			}
		});
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public float getZoomLevel() {
		return zoom;
	}

	/** The plain map has no zoom buttons; pinch-free zooming is by double tap. */
	public void setBuiltInZoomControls(boolean on) {
	}

	public void setDoubleClickZooming(boolean on) {
		doubleClickZooming = on;
	}

	/** The traffic layer: the plain map shows it as a tinted background. */
	public void setTraffic(boolean on) {
		traffic = on;
		invalidate();
	}

	public boolean isTraffic() {
		return traffic;
	}

	/** Redraws overlays and re-places pinned views after the app changed them. */
	public void refresh() {
		requestLayout();
		invalidate();
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void destroy() {
		overlays.clear();
		removeAllViews();
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("baidu_map_lat", center.getLatitudeE6());
		outState.putInt("baidu_map_lng", center.getLongitudeE6());
		outState.putFloat("baidu_map_zoom", zoom);
	}

	public void onRestoreInstanceState(Bundle state) {
		if (state != null && state.containsKey("baidu_map_zoom")) {
			center = new GeoPoint(state.getInt("baidu_map_lat"), state.getInt("baidu_map_lng"));
			zoom = state.getFloat("baidu_map_zoom");
			refresh();
		}
	}

	// Web Mercator at 256 px (scaled by density) per world at zoom 0.
	private double worldSize() {
		return 256 * getResources().getDisplayMetrics().density * Math.pow(2, zoom);
	}

	private static double mercX(double lng) {
		return (lng + 180) / 360;
	}

	private static double mercY(double lat) {
		double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	/** View pixel of a point. */
	PointF toPixels(GeoPoint p) {
		double ws = worldSize();
		double x = (mercX(p.getLongitudeE6() / 1e6) - mercX(center.getLongitudeE6() / 1e6)) * ws + getWidth() / 2.0;
		double y = (mercY(p.getLatitudeE6() / 1e6) - mercY(center.getLatitudeE6() / 1e6)) * ws + getHeight() / 2.0;
		return new PointF((float) x, (float) y);
	}

	/** Point under a view pixel. */
	GeoPoint fromPixels(float x, float y) {
		double ws = worldSize();
		double mx = mercX(center.getLongitudeE6() / 1e6) + (x - getWidth() / 2.0) / ws;
		double my = mercY(center.getLatitudeE6() / 1e6) + (y - getHeight() / 2.0) / ws;
		double lng = mx * 360 - 180;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
		return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lng * 1e6));
	}

	/** Metres to view pixels at the centre's latitude. */
	float metersToPixels(float meters) {
		double metersPerWorld = 40075016.686 * Math.cos(Math.toRadians(center.getLatitudeE6() / 1e6));
		return (float) (meters / metersPerWorld * worldSize());
	}

	private boolean tap(float x, float y) {
		if (!clickEnabled) {
			return false;
		}
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i).tap(this, x, y)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Takes every gesture; the final up answers false when it ended a tap that no overlay took, so a
	 * subclass can tell a tap on the bare map.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			consumed = false;
		}
		gestures.onTouchEvent(event);
		return event.getActionMasked() != MotionEvent.ACTION_UP || consumed;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(traffic ? TRAFFIC_BACKGROUND : BACKGROUND);
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
	}

	/** Children with MapView.LayoutParams are pinned to their point; others fill the view. */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			ViewGroup.LayoutParams p = child.getLayoutParams();
			if (p instanceof LayoutParams && ((LayoutParams) p).point != null) {
				LayoutParams lp = (LayoutParams) p;
				PointF at = toPixels(lp.point);
				int x = (int) at.x + lp.x;
				int y = (int) at.y + lp.y;
				int hg = lp.align & Gravity.HORIZONTAL_GRAVITY_MASK;
				int vg = lp.align & Gravity.VERTICAL_GRAVITY_MASK;
				x -= hg == Gravity.CENTER_HORIZONTAL ? w / 2 : hg == Gravity.RIGHT ? w : 0;
				y -= vg == Gravity.CENTER_VERTICAL ? h / 2 : vg == Gravity.BOTTOM ? h : 0;
				child.layout(x, y, x + w, y + h);
			} else {
				child.layout(0, 0, w, h);
			}
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, 0, 0, 0);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height, null, 0, 0, 0);
	}

	/** Pins a child view at a point, shifted by (x, y) pixels, the given edge (a Gravity) on the point. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		final GeoPoint point;
		final int x;
		final int y;
		final int align;

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int align) {
			super(width, height);
			this.point = point;
			this.x = x;
			this.y = y;
			this.align = align;
		}
	}
}
