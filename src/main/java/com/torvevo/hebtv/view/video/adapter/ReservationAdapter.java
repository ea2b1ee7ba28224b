/*
 * Feeds a ListView of reservations from its own copy of a list; the owning screen sets the rows,
 * reads them back and removes deleted ones by id. Every delete button shares one listener and
 * carries its row position as the tag, so that listener reads the tag to find the row. The adapter
 * never calls notifyDataSetChanged itself, so callers must call it after changing the rows.
 */
package com.torvevo.hebtv.view.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Reservation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the reservation list: programme, channel, start time and a delete button whose tag is
 * the row's position.
 */
public class ReservationAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Reservation> reservations = new ArrayList<Reservation>();
	private View.OnClickListener onClickDeleteListener;
	/**
	 * Start times show as month-day and 24-hour time, for example 03-07 19:30.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

	public ReservationAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setOnClickDeleteListener(View.OnClickListener listener) {
		onClickDeleteListener = listener;
	}

	/**
	 * Replaces the rows; null empties the list.
	 */
	public void setReservations(List<Reservation> list) {
		// Copying means later changes to the caller's list do not reach the rows, and clear or
		// remove never touch the caller's list.
		reservations = list != null ? new ArrayList<Reservation>(list) : new ArrayList<Reservation>();
	}

	public List<Reservation> getReservations() {
		return reservations;
	}

	@Override
	public int getCount() {
		return reservations.size();
	}

	@Override
	public Reservation getItem(int position) {
		return reservations.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the reservation itself, so an id follows its reservation and not the row
		// position.
		return reservations.get(position).getId();
	}

	public void clear() {
		reservations.clear();
	}

	/**
	 * Removes the row with r's id (rows read again from the database are new objects).
	 */
	public void remove(Reservation r) {
		// The loop walks backwards so that removing index i does not shift rows still to be
		// checked. Every row with that id is removed, not only the first.
		for (int i = reservations.size() - 1; i >= 0; i--) {
			if (reservations.get(i).getId() == r.getId()) {
				reservations.remove(i);
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.reservation_list_item, parent, false);
		}
		Reservation r = reservations.get(position);
		((TextView) convertView.findViewById(R.id.reservation_item_title)).setText(r.getTitle());
		((TextView) convertView.findViewById(R.id.reservation_item_channel)).setText(r.getChannelName());
		((TextView) convertView.findViewById(R.id.reservation_item_time)).setText(format.format(new Date(r.getTime())));
		Button delete = (Button) convertView.findViewById(R.id.reservation_item_delete);
		// Views are reused, so the tag and listener are set again on every bind. The tag is the
		// position at bind time and matches the row only until the list changes.
		delete.setTag(position);
		delete.setOnClickListener(onClickDeleteListener);
		return convertView;
	}
}
