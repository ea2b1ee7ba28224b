/*
 * Wraps any adapter it is given in RowAdapter, so each row is a horizontal Row holding the app's
 * view and a hidden strip of buttons built from the SwipeMenuCreator. onTouchEvent watches a
 * mainly horizontal drag that began on a row: past the threshold it closes any open menu, opens
 * the touched row's menu on a left drag, and cancels the ListView's own handling. At most one row
 * is open, tracked in openRow, and data changes or recycling that row to another position close
 * it.
 */
package com.torvevo.hebtv.libs;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows show a menu (made by the SwipeMenuCreator) when swiped to the left; a tap on a
 * menu button reports row, menu and button index, and closes the menu. A swipe to the right closes it.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	/**
	 * System touch slop in pixels; a horizontal drag must exceed twice this.
	 */
	private final int slop;
	private float downX, downY;
	/**
	 * Reset to INVALID_POSITION once a swipe is handled, so one gesture opens or closes a menu at
	 * most once.
	 */
	private int downPosition = INVALID_POSITION;
	/**
	 * The open Row view itself rather than a position, because rows are recycled; null when no
	 * menu is open.
	 */
	private Row openRow;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The ListView holds the wrapper, not the adapter passed in.
		super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// INVALID_POSITION when the touch is not on a row, which turns off swiping for this
			// gesture.
			downPosition = pointToPosition((int) downX, (int) downY);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// With a slop of 8 px, a move of 20 px left and 5 px down passes (20 > 16 and 20 > 5);
			// 20 px left and 25 px down fails, so vertical scrolling wins.
			if (Math.abs(dx) > slop * 2 && Math.abs(dx) > Math.abs(ev.getY() - downY) && downPosition != INVALID_POSITION) {
				// If the row is no longer on screen getChildAt gives null and the gesture is only
				// cancelled.
				View child = getChildAt(downPosition - getFirstVisiblePosition());
				if (child instanceof Row) {
					// Closing first keeps a single open row; a rightward drag therefore only
					// closes.
					closeMenu();
					if (dx < 0) {
						openRow = (Row) child;
						openRow.menuView.setVisibility(View.VISIBLE);
					}
				}
				downPosition = INVALID_POSITION;
				// A cancel copy stops the ListView from treating the swipe as a tap or long press
				// on the row; the copy from obtain is recycled after use.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	public void closeMenu() {
		if (openRow != null) {
			openRow.menuView.setVisibility(View.GONE);
			openRow = null;
		}
	}

	/** A row: the adapter's view and, beside it, the hidden menu buttons. */
	private class Row extends LinearLayout {
		final LinearLayout menuView;
		final SwipeMenu menu;
		View content;
		/**
		 * Updated by getView and read at click time, so a recycled row reports the position it
		 * shows now.
		 */
		int position;

		Row(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
			menu = new SwipeMenu(context);
			if (menuCreator != null) {
				// Read only when a Row is built, so the creator must be set before the rows are
				// made; earlier rows keep an empty menu.
				menuCreator.create(menu);
			}
			menuView = new LinearLayout(context);
			menuView.setVisibility(View.GONE);
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				final int index = i;
				SwipeMenuItem item = menu.getMenuItems().get(i);
				ImageView button = new ImageView(context);
				button.setScaleType(ImageView.ScaleType.CENTER);
				button.setBackgroundDrawable(item.getBackground());
				if (item.getIcon() != 0) {
					button.setImageResource(item.getIcon());
				}
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						closeMenu();
						if (onMenuItemClickListener != null) {
							onMenuItemClickListener.onMenuItemClick(position, menu, index);
						}
					}
				});
				menuView.addView(button, new LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
			}
			menuView.setGravity(Gravity.CENTER_VERTICAL);
		}

		void setContent(View view) {
			// A reused content view keeps the existing layout. The content takes the width the
			// buttons leave, so opening the menu narrows the content instead of overlaying it.
			if (view != content) {
				removeAllViews();
				addView(view, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
				content = view;
			}
		}
	}

	/** Wraps the app's adapter so that each row carries its menu. */
	private class RowAdapter extends BaseAdapter {
		private final ListAdapter inner;

		RowAdapter(ListAdapter inner) {
			this.inner = inner;
			// Forwards the inner adapter's notifications so the list refreshes, closing the open
			// menu first because rows may now show other items.
			inner.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					closeMenu();
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					closeMenu();
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return inner.getCount();
		}

		@Override
		public Object getItem(int position) {
			return inner.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return inner.getItemId(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only this adapter supplies the list's views, so a recycled view is a Row; otherwise
			// a new Row is built with a fresh menu.
			Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
			// A recycled open row that now shows another position is closed so its menu does not
			// appear on the wrong item.
			if (row == openRow && row.position != position) {
				closeMenu();
			}
			row.position = position;
			row.menuView.setVisibility(row == openRow ? View.VISIBLE : View.GONE);
			// Passing row.content as convertView lets the inner adapter reuse its own view, with
			// the Row as parent.
			row.setContent(inner.getView(position, row.content, row));
			return row;
		}
	}
}
