// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi.MKGeneralListener): network and key-check events of BMapManager.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
