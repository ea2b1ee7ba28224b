// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXMediaMessage): a shared message with its WeChat limits.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/** The thumbnail as JPEG (WeChat takes at most 32 KB). */
	public final void setThumbImage(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		thumbData = out.toByteArray();
	}

	boolean checkArgs() {
		return (thumbData == null || thumbData.length <= 32 * 1024)
				&& (title == null || title.length() <= 512)
				&& (description == null || description.length() <= 1024)
				&& mediaObject != null && mediaObject.checkArgs();
	}

	public interface IMediaObject {
		boolean checkArgs();
	}
}
