package com.torvevo.hebtv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.MapView;

/** The map of the map screens; a touch on the map hides the marker pop-up they set in pop. */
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
		if (event.getAction() == MotionEvent.ACTION_DOWN && pop != null) {
			pop.setVisibility(View.GONE);
		}
		return super.onTouchEvent(event);
	}
}
