/*
 * Two helpers: a has-items check for content lists and a Drawable-to-Bitmap conversion.
 */
package com.torvevo.hebtv.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.torvevo.hebtv.bean.Content;

import java.util.List;

public class SimpleUtils {
	
	/**
	 * 判断ListContent是否有数据
	 * @param listContent
	 * @return
	 */
	public static boolean isNOListNull(List<Content> listContent){
		
		// False for null as well as for an empty list.
		return listContent!=null&&listContent.size()>0;
		
	}
	
	/**
	 * Drawable转Bitmap
	 * 
	 * @param drawable
	 * @return
	 */
	public static Bitmap convertDrawableBitmapSimple(Drawable drawable) {
		// Throws ClassCastException for drawables not backed by a bitmap, such as a ColorDrawable.
		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();
	}
}
