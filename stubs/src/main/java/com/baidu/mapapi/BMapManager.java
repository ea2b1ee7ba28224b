// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi.BMapManager): the engine handle; there is no key server, so any key is accepted.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	/** Always succeeds: nothing is checked, so the listener hears of no error. */
	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}
}
