/*
 * Prepares pictures for upload. It first reads a picture's bounds to pick a power-of-two sample
 * size, then decodes a smaller bitmap, either as a thumbnail or for re-encoding as JPEG into a
 * temporary folder on external storage. Callers check the byte size with getFileLengh, compress
 * only larger files, and can later hand the returned path to deleteTempFile.
 */
package com.torvevo.hebtv.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 上传前的图片处理: 缩略图、是否需要压缩、压缩到临时目录、删除临时文件
 */
public class PictureUtil {

	/** 不超过此大小的图片直接上传 */
	private static final long MAX_UPLOAD_BYTES = 300 * 1024;
	/** 压缩后的最长边 */
	private static final int MAX_SIDE = 1280;
	private static final int THUMB_SIDE = 200;
	private static final int JPEG_QUALITY = 80;

	/**
	 * compressImage writes into this folder and deleteTempFile compares against it, so both always
	 * agree on the location.
	 */
	private static File getTempDir() {
		return new File(Environment.getExternalStorageDirectory(), "HeBTV/temp_compress");
	}

	/**
	 * 删除压缩产生的临时文件; 不在临时目录下的文件(用户自己的照片)不删
	 */
	public static void deleteTempFile(String path) {
		if (path == null) {
			return;
		}
		File file = new File(path);
		File dir = file.getAbsoluteFile().getParentFile();
		// Only a file whose absolute parent is exactly the temp folder is deleted; files in its
		// subfolders or anywhere else are left in place.
		if (dir != null && dir.equals(getTempDir().getAbsoluteFile()) && file.exists()) {
			file.delete();
		}
	}

	/**
	 * 缩略图 (最长边约 200 像素)
	 */
	public static Bitmap fitSizeImg(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = sampleSize(path, THUMB_SIDE);
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * @return true 表示文件足够小, 不需要压缩
	 */
	public static boolean getFileLengh(String path) {
		File file = new File(path);
		return file.length() <= MAX_UPLOAD_BYTES;
	}

	/**
	 * 把图片缩小并以 JPEG 写入临时目录
	 *
	 * @return 压缩后文件的路径, 失败时为 null
	 */
	public static String compressImage(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = sampleSize(path, MAX_SIDE);
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		File dir = getTempDir();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File out = new File(dir, "CMP_" + System.currentTimeMillis() + ".jpg");
		OutputStream os = null;
		try {
			os = new FileOutputStream(out);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, os)) {
				return null;
			}
			return out.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Recycling in finally frees the decoded pixels on success, on a failed compress and
			// on an IOException alike, because the bitmap is not needed once the JPEG is written.
			bitmap.recycle();
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static int sampleSize(String path, int maxSide) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		int side = Math.max(bounds.outWidth, bounds.outHeight);
		int sample = 1;
		// Keeps halving while the next halving still leaves the longest side at or above maxSide.
		// For a 5000-pixel side and maxSide 1280, 5000/2=2500 passes and 5000/4=1250 fails, giving
		// sample 2. For the 200-pixel thumbnail the same side gives sample 16, which decodes about
		// 312 pixels.
		while (side / (sample * 2) >= maxSide) {
			sample *= 2;
		}
		return sample;
	}
}
