// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory): there is no WeChat app, so sent requests are recorded in SENT.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {
	/** Every request sent, in order. */
	public static final List<BaseReq> SENT = Collections.synchronizedList(new ArrayList<BaseReq>());

	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			private boolean registered;

			public boolean registerApp(String id) {
				registered = id != null && id.equals(appId);
				return registered;
			}

			/** False before registerApp or for a request WeChat would refuse. */
			public boolean sendReq(BaseReq req) {
				if (!registered || req == null || !req.checkArgs()) {
					return false;
				}
				SENT.add(req);
				return true;
			}
		};
	}
}
