/*
 * Reacts to broadcasts whose action is ACTION_ROBVOTES and that carry an AttentionBean under the
 * "robvotes" extra. For such a broadcast it posts a notification and then deletes the bean's
 * stored record through AttentionDao. Tapping the notification opens RobVotesDetailActivity with
 * the bean attached. The bean's getId value serves as both the notification id and the
 * PendingIntent request code, so each followed item gets its own notification and its own pending
 * intent.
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
import com.torvevo.hebtv.attention.AttentionDao;
import com.torvevo.hebtv.bean.AttentionBean;
import com.torvevo.hebtv.view.main.MainActivity;
import com.torvevo.hebtv.view.robvotes.RobVotesDetailActivity;

public class AlarmAttentionReceiver extends BroadcastReceiver{
	
	public static final String ACTION_ALARM = "com.torvevo.hebtv.action.ALARMATN";
	/**
	 * The only action onReceive handles; it is also set on the tap intent.
	 */
	public static final String ACTION_ROBVOTES = "com.torvevo.hebtv.action.ROBVOTES";
	
	/**
	 * A new AttentionDao is created on each handled broadcast.
	 */
	private AttentionDao dao;
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (ACTION_ROBVOTES.equals(action)) {
				// getSerializableExtra returns null when the extra is absent, and that case is
				// skipped below.
				AttentionBean r = (AttentionBean) intent.getSerializableExtra("robvotes");
				if(r!=null){
					String title = r.getTitle();
					int id = r.getId();
					// For a title X the text becomes 您关注的《X》已经开始了,点击抢票.
					title = "您关注的《"+title+"》"+"已经开始了,点击抢票";
					showReservationNotification(context, id, title, r);
					// The stored record for this id is deleted only after the notification has
					// been posted.
					dao = new AttentionDao(context);
					dao.deleteById(id);
				}
			}
		}
	}

	/**
	 * 显示关注提醒
	 * @param context
	 * @param id
	 * @param title
	 * @param r
	 */
	private void showReservationNotification(Context context,int id,String title,AttentionBean r){
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, RobVotesDetailActivity.class);
		intent.setAction(ACTION_ROBVOTES);
		// The "id" extra carries getAc_id(), not the getId() value that is used for the
		// notification.
		intent.putExtra("id", r.getAc_id());
		intent.putExtra("ifwstart", 1);
		intent.putExtra("robvotes", r);
		// The request code is the bean id, so different ids get separate PendingIntents. With
		// FLAG_UPDATE_CURRENT, a repeat for the same id replaces the extras of the existing
		// PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		
		NotificationCompat.Builder builder=new NotificationCompat.Builder(context);                
		builder.setSmallIcon(R.drawable.ic_launcher); 
		builder.setContentTitle(context.getResources().getString(R.string.app_name)+"关注通知");
		builder.setContentText(title);
		builder.setContentIntent(contentIntent);
	    builder.setTicker(title); 
	    builder.setDefaults(Notification.DEFAULT_ALL);// 设置默认的提示音，振动方式，灯光
	    builder.setAutoCancel(true);//点击后通知消失
	    Notification n = builder.getNotification();
		// Posting again with the same id replaces the notification already shown for it.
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
		// A fixed request code of 0 and a fixed notification id of 1 mean each call replaces the
		// previous alarm notification.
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
