// Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android.component.Authorize): the web sign-in screen; it signs in through AuthHelper, saves the session as the SDK does, and returns RESULT_OK.
package com.tencent.weibo.sdk.android.component;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

public class Authorize extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String appKey = Util.getConfig().getProperty("APP_KEY");
		AuthHelper.register(this, Long.parseLong(appKey), Util.getConfig().getProperty("APP_KEY_SEC"), new OnAuthListener() {
			public void onWeiBoNotInstalled() {
			}

			public void onWeiboVersionMisMatch() {
			}

			public void onAuthFail(int result, String err) {
				AuthHelper.unregister(Authorize.this);
				setResult(RESULT_CANCELED);
				finish();
			}

			public void onAuthPassed(String name, WeiboToken token) {
				AuthHelper.unregister(Authorize.this);
				Util.saveSharePersistent(Authorize.this, "ACCESS_TOKEN", token.accessToken);
				Util.saveSharePersistent(Authorize.this, "EXPIRES_IN", String.valueOf(token.expiresIn));
				Util.saveSharePersistent(Authorize.this, "OPEN_ID", token.openID);
				Util.saveSharePersistent(Authorize.this, "OPEN_KEY", token.omasKey);
				Util.saveSharePersistent(Authorize.this, "REFRESH_TOKEN", "");
				Util.saveSharePersistent(Authorize.this, "NAME", name);
				Util.saveSharePersistent(Authorize.this, "NICK", name);
				Util.saveSharePersistent(Authorize.this, "CLIENT_ID", appKey);
				Util.saveSharePersistent(Authorize.this, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000L));
				setResult(RESULT_OK);
				finish();
			}
		});
		// Unlike the SDK's Authorize, which shows a web sign-in page, this stub shows nothing and
		// finishes as soon as the stub AuthHelper answers for the placeholder APP_KEY.
		AuthHelper.auth(this, "");
	}
}
