/*
 * A vertical container that adds a hidden tip view above and below its AdapterView child and turns
 * a vertical drag into a refresh or a load-more request. checkPull runs from both
 * onInterceptTouchEvent and onTouchEvent. It records the down position, and on a move longer than
 * 40 dp it fires the header listener if the list is at its top, or the footer listener if the list
 * is at its bottom. The state field allows only one request at a time. The matching Complete
 * method hides the tip and returns to IDLE; until then, drags do nothing.
 */
package com.torvevo.hebtv.view.house.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 包裹一个列表的下拉刷新/上拉加载容器：列表在顶部时下拉触发头部刷新，在底部时上拉触发底部加载，
 * 直到调用对应的 Complete 方法前不会再次触发。
 */
public class HousePullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(HousePullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(HousePullToRefreshView view);
	}

	private static final int IDLE = 0;
	private static final int HEADER_REFRESHING = 1;
	private static final int FOOTER_REFRESHING = 2;

	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private AdapterView<?> adapterView;
	private TextView headerView, footerView;
	private int state = IDLE;
	/**
	 * Screen y of the last ACTION_DOWN; checkPull measures each drag from this point.
	 */
	private int downY;
	private final int pullDistance;

	public HousePullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 40 dp in pixels; at density 2.0 a drag must pass 80 px.
		pullDistance = (int) (40 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// If several children are AdapterViews, the last one is used. With none, isAtTop is always
		// true and isAtBottom always false.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				adapterView = (AdapterView<?>) getChildAt(i);
			}
		}
		headerView = createTipView("正在刷新...");
		// The header goes in at index 0, above the inflated children; the footer is added last,
		// below them.
		addView(headerView, 0);
		footerView = createTipView("正在加载...");
		addView(footerView);
	}

	private TextView createTipView(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setVisibility(View.GONE);
		return tv;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void onHeaderRefreshComplete() {
		headerView.setVisibility(View.GONE);
		// Only the state this method owns is reset, so finishing a header refresh does not end a
		// running footer load.
		if (state == HEADER_REFRESHING) {
			state = IDLE;
		}
	}

	public void onFooterRefreshComplete() {
		footerView.setVisibility(View.GONE);
		if (state == FOOTER_REFRESHING) {
			state = IDLE;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true once a refresh fires takes the rest of the gesture away from the list.
		return checkPull(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		checkPull(ev);
		// Always returns true, so this view keeps getting the rest of the gesture's events.
		return true;
	}

	/** 返回 true 表示这次手势已触发刷新，由本容器接管 */
	private boolean checkPull(MotionEvent ev) {
		int y = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag made while a refresh is still running is ignored.
			if (state != IDLE) {
				break;
			}
			// Positive means a downward drag. For example, down at y 300 and a move to 390 gives
			// 90, which passes 80 at density 2.0.
			int dy = y - downY;
			if (dy > pullDistance && isAtTop() && headerListener != null) {
				state = HEADER_REFRESHING;
				headerView.setVisibility(View.VISIBLE);
				headerListener.onHeaderRefresh(this);
				return true;
			}
			if (dy < -pullDistance && isAtBottom() && footerListener != null) {
				state = FOOTER_REFRESHING;
				footerView.setVisibility(View.VISIBLE);
				footerListener.onFooterRefresh(this);
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	private boolean isAtTop() {
		if (adapterView == null || adapterView.getChildCount() == 0) {
			return true;
		}
		// Counts as the top only when the first item is visible and not scrolled above the top
		// padding.
		return adapterView.getFirstVisiblePosition() == 0
				&& adapterView.getChildAt(0).getTop() >= adapterView.getPaddingTop();
	}

	private boolean isAtBottom() {
		// 空列表没有“更多”可加载
		if (adapterView == null || adapterView.getChildCount() == 0) {
			return false;
		}
		View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
		// The last adapter item must be visible, and its bottom must lie within the height less
		// the bottom padding.
		return adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
				&& last.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom();
	}
}
