// Part of the Baidu push stand-in (com.baidu.android.pushservice), in place of Baidu's push server: shows a notification to a bound app; tapping it sends the SDK's notification-click broadcast.
package com.baidu.android.pushservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class PushServer {
	private static final String CHANNEL = "baidu_push";
	private static int nextId = 1;

	/**
	 * Notifies the app, if it is bound, with a title, a text and the custom content (a JSON string
	 * the app reads on the click). Returns false when the app is not bound.
	 */
	public static boolean sendNotification(Context context, String title, String description, String customContent) {
		if (!context.getSharedPreferences(PushManager.PREFS, Context.MODE_PRIVATE).getBoolean("bound", false)) {
			return false;
		}
		int id = nextId++;
		Intent click = new Intent(PushConstants.ACTION_RECEIVER_NOTIFICATION_CLICK);
		click.setPackage(context.getPackageName());
		click.putExtra(PushConstants.EXTRA_NOTIFICATION_TITLE, title);
		click.putExtra(PushConstants.EXTRA_NOTIFICATION_CONTENT, description);
		click.putExtra(PushConstants.EXTRA_EXTRA, customContent);
		PendingIntent pending = PendingIntent.getBroadcast(context, id, click,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "推送", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(title)
				.setContentText(description).setContentIntent(pending).setAutoCancel(true);
		nm.notify(id, builder.build());
		return true;
	}
}
