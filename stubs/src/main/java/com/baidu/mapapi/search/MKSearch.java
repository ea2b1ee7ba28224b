// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi.search.MKSearch): a driving search computed on the spot (no road data) and answered on the main looper.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MKSearch {
	private static final int ERROR_NODE_UNCLEAR = 4;
	private final Handler main = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		if (manager == null) {
			return false;
		}
		this.listener = listener;
		return true;
	}

	/**
	 * The route runs along the start's latitude to the end's longitude, then along that longitude to the
	 * end, as streets on a grid would; its length is the sum of both legs. Returns 0 when the search
	 * was started, -1 before init.
	 */
	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		if (listener == null) {
			return -1;
		}
		final MKDrivingRouteResult result;
		final int error;
		if (start == null || end == null || start.pt == null || end.pt == null) {
			result = null;
			error = ERROR_NODE_UNCLEAR;
		} else {
			GeoPoint corner = new GeoPoint(start.pt.getLatitudeE6(), end.pt.getLongitudeE6());
			List<GeoPoint> line = Arrays.asList(start.pt, corner, end.pt);
			int distance = (int) Math.round(DistanceUtil.getDistance(start.pt, corner)
					+ DistanceUtil.getDistance(corner, end.pt));
			List<MKRoute> routes = Collections.singletonList(new MKRoute(new ArrayList<GeoPoint>(line), distance));
			result = new MKDrivingRouteResult(Collections.singletonList(new MKRoutePlan(routes)));
			error = 0;
		}
		main.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(result, error);
				}
			}
		});
		return 0;
	}

	/** Spelled as the SDK spells it. Drops answers still pending. */
	public void destory() {
		listener = null;
		main.removeCallbacksAndMessages(null);
	}
}
