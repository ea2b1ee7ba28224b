/*
 * Reads an image resource's size without decoding pixels, and sets a view's height so it keeps an
 * image's aspect ratio at the view's width, falling back to visible width, then screen width minus
 * 50 px.
 */
package com.torvevo.hebtv.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

public class ImageUtils {
	
	/**
	 * Fills index 0 with width and 1 with height; ids of 0 or less leave the array untouched.
	 */
	public static void getImageWidthHeightFromRes(Context context,int imgRes,int[] withdAndHeight){
		
		if (imgRes>0) {
			 
			 BitmapFactory.Options opts = new BitmapFactory.Options();
			 //只解析图片边沿，获取宽高  
			 opts.inJustDecodeBounds = true;
			 // Bounds-only decoding returns no bitmap.
			 BitmapFactory.decodeResource(context.getResources(), imgRes, opts);
			 
			 withdAndHeight[0]=opts.outWidth;
			 withdAndHeight[1]=opts.outHeight;
		}
	}
	
	/**
	 * 设置imageview的宽高比例
	 * 
	 * @param iv
	 * @param loadedImage
	 */
	public static void setImageViewRatio(Context context,View iv, Bitmap loadedImage) {
		
	    int bitmapWidth = loadedImage.getWidth();
	    int bitmapHeight = loadedImage.getHeight();
	    
		setImageViewRatio(context, iv, bitmapWidth, bitmapHeight);
	}
	
	/**
	 * 设置imageview的宽高比例
	 * 
	 * @param iv
	 * @param bitmapWidth
	 * @param bitmapHeight
	 */
	public static void setImageViewRatio(Context context,View iv,int bitmapWidth,int bitmapHeight) {
		
		float ratio = bitmapWidth * 1F / bitmapHeight;
	    
	    
	    int width = iv.getMeasuredWidth();
	    if (width == 0) {
	        Rect rect = new Rect();
	        iv.getLocalVisibleRect(rect);
	        width = rect.right;
	    }
	    if (width == 0) {
	        DisplayMetrics dm = context.getResources()
	                .getDisplayMetrics();
	        width = dm.widthPixels-50;
	    }
	    
	    // E.g. a 1280x720 image at width 1030 gives ratio 1.777… and height 579 after truncation.
	    int height = (int) (width / ratio);
	    iv.getLayoutParams().height = height;
	    iv.requestLayout();
	    iv.invalidate();
	}
}
