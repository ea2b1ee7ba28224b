package com.torvevo.hebtv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** PullToRefreshListView that tells a listener when the user drags the list up (toward its end) or down. */
public class CustomPullToRefreshListView extends PullToRefreshListView {

	public interface OnScrollUpListener {
		/** The finger moved up: the list scrolls toward its end. */
		void onScrollUp();

		/** The finger moved down: the list scrolls toward its start. */
		void onScrollDown();
	}

	private OnScrollUpListener onScrollUpListener;
	private float lastY;
	private final int slop;

	public CustomPullToRefreshListView(Context context) {
		super(context);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public CustomPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public CustomPullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScrollUpListener(OnScrollUpListener listener) {
		this.onScrollUpListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - lastY;
			if (onScrollUpListener != null && Math.abs(dy) > slop) {
				if (dy < 0) {
					onScrollUpListener.onScrollUp();
				} else {
					onScrollUpListener.onScrollDown();
				}
				lastY = ev.getY();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
