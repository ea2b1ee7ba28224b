// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateListener): status 0 update, 1 none, 2 no wifi, 3 timeout.
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
