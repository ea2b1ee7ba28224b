/*
 * Reacts to broadcasts whose action is ACTION_RESERVATION and that carry a Reservation under the
 * "reservation" extra. For such a broadcast it posts a notification whose tap opens TVLiveActivity
 * in LIVE_CHANNEL mode with the reservation attached. It then removes that reservation through
 * AppointDao by its id. The reservation id serves as both the notification id and the
 * PendingIntent request code.
 */
package com.torvevo.hebtv.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.appoint.AppointDao;
import com.torvevo.hebtv.bean.Reservation;
import com.torvevo.hebtv.view.main.MainActivity;
import com.torvevo.hebtv.view.video.TVLiveActivity;

public class AlarmReceiver extends BroadcastReceiver{
	
	public static final String ACTION_ALARM = "com.torvevo.hebtv.action.ALARM";
	/**
	 * The only action onReceive acts on; it is also set on the intent opened by a tap.
	 */
	public static final String ACTION_RESERVATION = "com.torvevo.hebtv.action.RESERVATION";
	
	/**
	 * Created anew for each handled broadcast.
	 */
	private AppointDao dao;
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (ACTION_RESERVATION.equals(action)) {
				Reservation r = (Reservation) intent.getSerializableExtra("reservation");
				// A missing extra gives null, so nothing is shown or deleted.
				if(r!=null){
					String title = r.getTitle();
					int id = r.getId();
					// For a title Y the text becomes 您预约的《Y》已经开始播放了,点击收听.
					title = "您预约的《"+title+"》"+"已经开始播放了,点击收听";
					showReservationNotification(context, id, title, r);
					dao = new AppointDao(context);
					// The reservation is deleted after its notification has been posted.
					dao.deleteById(id);
				}
			}
		}
	}

	/**
	 * 添加预约提醒
	 * @param context
	 * @param id
	 * @param title
	 * @param r
	 */
	private void showReservationNotification(Context context,int id,String title,Reservation r){
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, TVLiveActivity.class);
		intent.setAction(ACTION_RESERVATION);
		intent.putExtra("detailType", TVLiveActivity.LIVE_CHANNEL);
		intent.putExtra("reservation", r);
		// With flags 0, if a matching PendingIntent already exists for this request code, that
		// existing one is returned and it keeps its earlier extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, 0);
		
		NotificationCompat.Builder builder=new NotificationCompat.Builder(context);                
		builder.setSmallIcon(R.drawable.ic_launcher); 
		builder.setContentTitle(context.getResources().getString(R.string.app_name)+"预约通知");
		builder.setContentText(title);
		builder.setContentIntent(contentIntent);
	    builder.setTicker(title); 
	    builder.setDefaults(Notification.DEFAULT_ALL);// 设置默认的提示音，振动方式，灯光
	    builder.setAutoCancel(true);//点击后通知消失
	    Notification n = builder.getNotification();
		// Notifying with the reservation id replaces any notification already shown under that id.
		manager.notify(id, n);
	}
	
	/**
	 * 显示闹钟通知
	 */
	private void showAlarmNotification(Context context,int channelId,String channelName) {
		String appName = context.getResources().getString(R.string.app_name);
		String title = appName+"闹钟提醒";
		
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Intent intent = new Intent(context, MainActivity.class);		
		// Request code 0 and notification id 1 are fixed, so a later alarm notification overwrites
		// an earlier one.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		NotificationCompat.Builder builder=new NotificationCompat.Builder(context);                
		builder.setSmallIcon(R.drawable.ic_launcher); 
		builder.setContentTitle(title);
		builder.setContentText(channelName+"开始广播啦");
		builder.setContentIntent(contentIntent);
	    builder.setTicker(title); 
	    builder.setDefaults(Notification.DEFAULT_ALL);// 设置默认的提示音，振动方式，灯光
	    builder.setAutoCancel(true);//点击后通知消失
	    Notification n = builder.getNotification();
		manager.notify(1, n);
	}
}
