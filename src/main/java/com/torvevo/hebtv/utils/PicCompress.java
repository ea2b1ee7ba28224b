/*
 * Decodes an image file with a sample size picked from its byte length, so bigger files load as
 * smaller bitmaps.
 */
package com.torvevo.hebtv.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class PicCompress {
	
	public static Bitmap fitSizePic(String imgUrl) {
		File file=new File(imgUrl);
		BitmapFactory.Options opts = new BitmapFactory.Options();
	   
		// E.g. 500 KB falls under 800K and gets sample size 4; a missing file reads as length 0.
		if (file.length() < 50 * 1024){    //50K
            opts.inSampleSize = 1;
        }else if (file.length() < 300 * 1024){    //300K
	        opts.inSampleSize = 2;
	    }else if (file.length() < 800 * 1024){    //800K
	        opts.inSampleSize = 4;
	    }else if (file.length() < 1024 * 1024){    //1M
            opts.inSampleSize = 6;
        }else {
            opts.inSampleSize = 8;
        } 
        return BitmapFactory.decodeFile(file.getPath(), opts);
	}
}
