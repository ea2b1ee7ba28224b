// Stand-in for afinal's FinalBitmap (net.tsz.afinal): hands on to Universal Image Loader.
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Passes each display call to Universal Image Loader instead of afinal's own cache and loader.
 */
public class FinalBitmap {
	private final ImageLoader loader;

	private FinalBitmap(ImageLoader loader) {
		this.loader = loader;
	}

	public static FinalBitmap create(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return new FinalBitmap(loader);
	}

	public void display(ImageView imageView, String uri) {
		loader.displayImage(uri, imageView);
	}
}
