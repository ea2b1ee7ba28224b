// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): gives Android's last known location, or a fixed default, to its listeners on the main looper.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	/** Where the app's map screens centre by default (Zhangjiagang, Utils/Constants.CENTER_POINT). */
	static final double DEFAULT_LATITUDE = 31.880947;
	static final double DEFAULT_LONGITUDE = 120.561855;
	static final String DEFAULT_ADDRESS = "江苏省苏州市张家港市";

	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
		main.removeCallbacksAndMessages(null);
	}

	public boolean isStarted() {
		return started;
	}

	/** Asks for a fix; 0 when one is on its way, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		main.post(new Runnable() {
			public void run() {
				BDLocation fix = locate();
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					if (started) {
						l.onReceiveLocation(fix);
					}
				}
			}
		});
		return 0;
	}

	private BDLocation locate() {
		Location best = null;
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException | IllegalArgumentException e) {
			// no permission or no such provider: the default fix follows
		}
		if (best == null) {
			return new BDLocation(DEFAULT_LATITUDE, DEFAULT_LONGITUDE, 0f, 0f, DEFAULT_ADDRESS);
		}
		return new BDLocation(best.getLatitude(), best.getLongitude(), best.getAccuracy(),
				best.getBearing(), address(best));
	}

	/** The address Android's geocoder finds, or null. */
	private String address(Location l) {
		try {
			if (Geocoder.isPresent()) {
				List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(l.getLatitude(), l.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					Address a = found.get(0);
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
						sb.append(a.getAddressLine(i));
					}
					return sb.toString();
				}
			}
		} catch (Exception e) {
			// no geocoder answer
		}
		return null;
	}
}
