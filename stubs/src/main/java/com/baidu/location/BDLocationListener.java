// Stand-in for the Baidu location SDK (com.baidu.location.BDLocationListener): receives fixes of a LocationClient.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
