/*
 * Lists the user's programme reservations stored through AppointDao and lets the user delete one,
 * either from the swipe menu or from the row's own delete view, or clear them all after
 * confirming. Each deletion first cancels the AlarmManager broadcast built for that reservation's
 * id, then removes the database rows, then refreshes the adapter. The list is loaded once, in
 * onCreate.
 */
package com.torvevo.hebtv.view.user;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.appoint.AppointDao;
import com.torvevo.hebtv.bean.Reservation;
import com.torvevo.hebtv.libs.SwipeMenu;
import com.torvevo.hebtv.libs.SwipeMenuCreator;
import com.torvevo.hebtv.libs.SwipeMenuItem;
import com.torvevo.hebtv.libs.SwipeMenuListView;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.video.adapter.ReservationAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ReservationActivity extends BasePopActivity implements View.OnClickListener {
	
	/**
	 * Extra key under which a Reservation is put on the reservation broadcast intent.
	 */
	public static final String EXTRA_RESERVATION = "reservation";
	
	private ImageButton btnBack;
	private TextView title;
	private ImageButton btnClear;
	private SwipeMenuListView listView;
	private ReservationAdapter adapter;
	
	private SwipeMenuItem deleteItem;
	
	private AlarmManager am;
	private AppointDao dao;
	
	/**
	 * Reads the row position from the clicked view's tag, so the adapter must tag each delete view
	 * with an Integer position; a missing tag fails on unboxing.
	 */
	private View.OnClickListener onClickDeleteListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			Reservation item = (Reservation) adapter.getItem(position);
			deleteOneAppoint(item);
		}
	};
	
	/**
	 * Builds one delete item per swipe menu, so index 0 in onMenuItemClick is that item; the
	 * deleteItem field only holds the most recent one.
	 */
	SwipeMenuCreator creator = new SwipeMenuCreator() {
		
		@Override
		public void create(SwipeMenu menu) {
			deleteItem = new SwipeMenuItem(ReservationActivity.this);
			deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
			deleteItem.setWidth(dp2px(90));
			deleteItem.setIcon(R.drawable.ic_delete);
			menu.addMenuItem(deleteItem);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_reservation);
		
		btnBack = (ImageButton) findViewById(R.id.activity_back_button);
		btnBack.setOnClickListener(this);
		title = (TextView) findViewById(R.id.activity_title_text_view);
		btnClear = (ImageButton) findViewById(R.id.clear);
		btnClear.setVisibility(View.VISIBLE);
		btnClear.setOnClickListener(this);
		title.setText("我的预约");
		
		
		
		listView = (SwipeMenuListView) findViewById(R.id.listView1);
		
		adapter = new ReservationAdapter(this);
		adapter.setOnClickDeleteListener(onClickDeleteListener);
		listView.setAdapter(adapter);
		
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Looks the row up by position in a fresh query of all reservations, so this
				// relies on the adapter showing rows in the order queryAll returns them.
				Reservation item = dao.queryAll().get(position);
				switch (index) {
				case 0:
					deleteOneAppoint(item);
					break;
				}
				
			}
		});
		
		setEmptyView(listView, "没有预约节目");
		
		// The listeners above only use am and dao on user actions, which come after onCreate has
		// assigned them.
		am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		dao = new AppointDao(this);
		
		adapter.setReservations(dao.queryAll());
		adapter.notifyDataSetChanged();
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Analytics session tracking; the onResume and onPause calls must stay paired.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		if(v == btnClear){
			if(null != adapter){
				// The confirmation dialog is only offered when there is something to clear.
				if (adapter.getCount() > 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ReservationActivity.this);
					builder.setMessage("确定清空全部预约吗？");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
	
		
								public void onClick(DialogInterface dialog,
										int which) {
					try {
						List<Reservation> reservations = adapter.getReservations();
						if (null != reservations) {
							for (Reservation r : reservations) {
								// A PendingIntent matches an existing alarm by action and request
								// code (here the reservation id); extras play no part in matching,
								// so cancel reaches the alarm set with this action and id.
								Intent intent = new Intent("com.torvevo.hebtv.action.RESERVATION");
								intent.putExtra(EXTRA_RESERVATION, r);
								PendingIntent pi = PendingIntent.getBroadcast(ReservationActivity.this, r.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
								am.cancel(pi);
							}
						}
						// Alarms are cancelled before the rows are deleted; an exception anywhere
						// in this block is printed and the success toast is skipped.
						dao.deleteAll();
						adapter.clear();
						adapter.notifyDataSetChanged();
						showToast("已清空全部预约");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
				builder.setNegativeButton("取消", null);
				builder.create();
				builder.show();
			}
		   }
		}else if (v == btnBack) {
			finish();
		}
	}
	
	public void deleteOneAppoint(Reservation reservation) {
		Intent intent = new Intent("com.torvevo.hebtv.action.RESERVATION");
		intent.putExtra(EXTRA_RESERVATION, reservation);
		PendingIntent pi = PendingIntent.getBroadcast(this, reservation.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(pi);
		dao.deleteById(reservation.getId());
		// The adapter is then reloaded from the database, so its final contents are whatever
		// queryAll returns after the delete.
		adapter.remove(reservation);
		adapter.setReservations(dao.queryAll());
		adapter.notifyDataSetChanged();
		Toast.makeText(this, "已删除预约：" + reservation.getTitle(), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Converts density-independent pixels with the display density and truncates: 90 dp is 180 px
	 * at density 2.0 and 135 px at 1.5.
	 */
	private int dp2px(int dp) {  
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  
	            dp, getResources().getDisplayMetrics());  
	}
}
