package com.torvevo.hebtv.app;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torvevo.hebtv.bean.SharedUser;
import com.torvevo.hebtv.database.SQLiteOpenHelper;
import com.torvevo.hebtv.utils.ImageLoaderInterface;

/**
 * The application: the shared database helper, the image loader, the Baidu map manager (created by the map
 * screens) and the location client, whose last fix is kept in mLocation, alat and alng.
 */
public class MyApplication extends Application {

	private static MyApplication instance;
	private static SQLiteOpenHelper databaseHelper;

	/** The last location fix, and its latitude and longitude. */
	public static BDLocation mLocation;
	public static double alat;
	public static double alng;

	public BMapManager mBMapManager;
	private LocationClient locationClient;
	private BDLocationListener requester;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		databaseHelper = new SQLiteOpenHelper(this);
		// the stored login lasts across restarts
		new SharedUser(this).readUserInfo();
		initImageLoader(ImageLoaderInterface.imageLoader);
		// Stand-in SDK code hands its pictures to UIL's own singleton.
		initImageLoader(ImageLoader.getInstance());
	}

	private void initImageLoader(ImageLoader loader) {
		if (loader.isInited()) {
			loader.destroy();
		}
		loader.init(new ImageLoaderConfiguration.Builder(this).threadPoolSize(3)
				.diskCacheSize(50 * 1024 * 1024).memoryCacheSize(4 * 1024 * 1024)
				.defaultDisplayImageOptions(ImageLoaderInterface.options).build());
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static SQLiteOpenHelper getDatabaseHelper() {
		return databaseHelper;
	}

	/** Starts the location client; each fix is stored and handed to listener. */
	public void requestLocation(BDLocationListener listener) {
		requester = listener;
		if (locationClient == null) {
			locationClient = new LocationClient(getApplicationContext());
			locationClient.registerLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					if (location != null) {
						mLocation = location;
						alat = location.getLatitude();
						alng = location.getLongitude();
					}
					if (requester != null) {
						requester.onReceiveLocation(location);
					}
				}

				@Override
				public void onReceivePoi(BDLocation location) {
					if (requester != null) {
						requester.onReceivePoi(location);
					}
				}
			});
		}
		if (!locationClient.isStarted()) {
			locationClient.start();
		}
		locationClient.requestLocation();
	}

	public void stopLocationClient() {
		requester = null;
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
		}
	}

	/** Listener of the Baidu map manager's network and key checks. */
	public static class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int error) {
		}

		@Override
		public void onGetPermissionState(int error) {
		}
	}
}
