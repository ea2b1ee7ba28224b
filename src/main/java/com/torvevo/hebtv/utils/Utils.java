package com.torvevo.hebtv.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utils {
	private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/** versionName of the installed package, "" if unknown. */
	public static String getmVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}

	/** "yyyy-MM-dd HH:mm:ss" as "刚刚", "N分钟前", "N小时前", "昨天 HH:mm" or "yyyy-MM-dd"; other text as it is. */
	public static String getHumanizationTime(String time) {
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		Date date;
		try {
			date = new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).parse(time);
		} catch (ParseException e) {
			return time;
		}
		long diff = System.currentTimeMillis() - date.getTime();
		if (diff < 0) {
			return formatData(date, "yyyy-MM-dd");
		}
		if (diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff < 60 * 60 * 1000L) {
			return diff / (60 * 1000L) + "分钟前";
		}
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		if (date.getTime() >= today.getTimeInMillis()) {
			return diff / (60 * 60 * 1000L) + "小时前";
		}
		if (date.getTime() >= today.getTimeInMillis() - 24 * 60 * 60 * 1000L) {
			return "昨天 " + formatData(date, "HH:mm");
		}
		return formatData(date, "yyyy-MM-dd");
	}

	/** value, or def when value is empty or "null". */
	public static String verifyString(String value, String def) {
		return TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value.trim()) ? def : value;
	}

	/** A caption without non-breaking-space entities and line breaks. */
	public static String replaceStr(String str) {
		if (str == null) {
			return "";
		}
		return str.replace("&nbsp;", " ").replaceAll("[\\r\\n\\t]", "").trim();
	}

	/** Text size (sp) for a screen width in pixels. */
	public static int adjustFontSize(int screenWidth) {
		if (screenWidth <= 240) {
			return 10;
		} else if (screenWidth <= 320) {
			return 12;
		} else if (screenWidth <= 480) {
			return 14;
		} else if (screenWidth <= 720) {
			return 16;
		}
		return 18;
	}

	/** Bytes as "12.5KB" / "3.20MB" / "1.05GB"; "" for 0 or less. */
	public static String byteToKbOrMb(long size) {
		if (size <= 0) {
			return "";
		}
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / 1024.0 / 1024) + "MB";
		}
		return df.format(size / 1024.0 / 1024 / 1024) + "GB";
	}

	/** Letters, digits, underscore or Chinese characters, min..max characters. */
	public static boolean isValidUserName(String name, int min, int max) {
		return name != null && name.matches("[\\w\\u4e00-\\u9fa5]{" + min + "," + max + "}");
	}

	public static boolean isValidEmail(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** An 11-digit mainland mobile number. */
	public static boolean isAllMobileNumber(String number) {
		return number != null && number.matches("1[3-9]\\d{9}");
	}

	public static String formatData(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** Epoch milliseconds as "yyyy-MM-dd HH:mm:ss". */
	public static String formatMillis(long time) {
		return formatData(new Date(time), TIME_PATTERN);
	}

	/** Milliseconds as "mm:ss", or "HH:mm:ss" from one hour on. */
	public static String formatTime(int ms) {
		int seconds = ms / 1000;
		int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
		return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
	}

	/** "yyyy-MM-dd HH:mm:ss" without the seconds. */
	public static String cutDate(String time) {
		if (time == null) {
			return "";
		}
		return time.length() > 16 ? time.substring(0, 16) : time;
	}

	/** HTML as plain text: scripts, styles and tags removed, entities and blank runs reduced. */
	public static String Html2TextAll(String html) {
		if (html == null) {
			return "";
		}
		String text = html.replaceAll("(?is)<script[^>]*>.*?</script>", "")
				.replaceAll("(?is)<style[^>]*>.*?</style>", "")
				.replaceAll("(?s)<[^>]+>", "")
				.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&amp;", "&");
		return text.replaceAll("[ \\t]+", " ").replaceAll("\\s*\\n\\s*", "\n").trim();
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/** The file path of a content:// or file:// picture/video URI, or null. */
	public static String getRealPathFromURI(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
			return null;
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** A map point from degrees (latitude, longitude). */
	public static GeoPoint getParkPoint(double lat, double lng) {
		return new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
	}
}
