package com.torvevo.hebtv.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;

/**
 * The shared image loader (Universal Image Loader, initialised by MyApplication) and its display options,
 * for the classes that implement this interface.
 */
public interface ImageLoaderInterface {

	AppImageLoader imageLoader = new AppImageLoader();

	/** List thumbnails. */
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	/** Large pictures: carousels, adverts, recommended items. */
	DisplayImageOptions optionsrecommed = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	/** User photos. */
	DisplayImageOptions optionsPhoto = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.build();
	/** Pictures in detail pages. */
	DisplayImageOptions optionsdeil = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
			.build();
	/** Shake channel logos. */
	DisplayImageOptions optionshake = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.build();

	/** UIL's loader with the size of its disk cache (shown and cleared in the settings). */
	class AppImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {

		/** Bytes of the pictures held in the disk cache directory (not the cache's journal); 0 before init. */
		public long getDiscCacheLength() {
			DiskCache cache = isInited() ? getDiskCache() : null;
			return cache == null ? 0 : length(cache.getDirectory());
		}

		private static long length(File f) {
			if (f == null || !f.exists()) {
				return 0;
			}
			if (f.isFile()) {
				return f.getName().startsWith("journal") ? 0 : f.length();
			}
			long sum = 0;
			File[] files = f.listFiles();
			if (files != null) {
				for (File c : files) {
					sum += length(c);
				}
			}
			return sum;
		}
	}
}
