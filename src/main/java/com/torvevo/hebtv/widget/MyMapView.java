package com.torvevo.hebtv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.MapView;

/** The map of the map screens; a tap on the bare map (one no marker takes) removes the marker pop-up they set in pop. */
public class MyMapView extends MapView {
	public static View pop;

	public MyMapView(Context context) {
		super(context);
	}

	public MyMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Hiding it on every touch would also hide it for a tap on a marker, which adds it back
		// still hidden.
		if (!super.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP && pop != null) {
			removeView(pop);
		}
		return true;
	}
}
