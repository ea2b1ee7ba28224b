// Stand-in for the Tencent QQ SDK (com.tencent.tauth.IUiListener): the outcome of a QQ call; onComplete gets a JSONObject.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
