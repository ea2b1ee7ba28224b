// Stand-in for ViewPagerIndicator's TabPageIndicator (com.viewpagerindicator), with the app's fork member setChangeBigTab: a scrolling row of page titles that follows the pager.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds one tab per page title and follows the pager, with a fixed red bar under the selected
 * tab; unlike the library's indicator, it lets the app set no page listener of its own for it to
 * pass events on to.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private static final float TEXT_SP = 15f;
	private static final float BIG_TEXT_SP = 18f;

	private final TabLayout tabLayout;
	/** The theme attribute vpiTabPageIndicatorStyle, whose style each tab takes; 0 when the app has none. */
	private final int tabStyleAttr;
	private ViewPager viewPager;
	private int selectedIndex;
	private boolean changeBigTab;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabStyleAttr = context.getResources().getIdentifier("vpiTabPageIndicatorStyle", "attr", context.getPackageName());
		tabLayout = new TabLayout(context);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** With true the selected tab's title is shown larger than the others. */
	public void setChangeBigTab(boolean changeBigTab) {
		this.changeBigTab = changeBigTab;
		updateTabs();
	}

	/** The tabs are the page titles of the pager's adapter. */
	public void setViewPager(ViewPager view) {
		viewPager = view;
		// The library sets itself as the pager's public listener; this tries the pager's internal
		// slot first.
		PagerHook.listen(view, this);
		notifyDataSetChanged();
	}

	/** Rebuilds the tabs from the adapter's titles. */
	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		// With no adapter this gives zero tabs, where the library throws IllegalStateException.
		PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			tabLayout.addView(newTab(i, title == null ? "" : title),
					new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		}
		selectedIndex = count == 0 ? 0 : Math.min(viewPager.getCurrentItem(), count - 1);
		updateTabs();
		requestLayout();
	}

	private TextView newTab(final int index, CharSequence title) {
		TextView tab = new TextView(getContext(), null, tabStyleAttr);
		if (tabStyleAttr == 0 || tab.getPaddingLeft() == 0) {
			int pad = (int) (12 * getResources().getDisplayMetrics().density);
			tab.setPadding(pad, 0, pad, 0);
		}
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine(true);
		tab.setText(title);
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				viewPager.setCurrentItem(index);
				select(index);
			}
		});
		return tab;
	}

	private void select(int index) {
		selectedIndex = index;
		updateTabs();
	}

	private void updateTabs() {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			boolean selected = i == selectedIndex;
			tab.setSelected(selected);
			tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
			if (changeBigTab) {
				tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? BIG_TEXT_SP : TEXT_SP);
			}
		}
		tabLayout.invalidate();
		if (selectedIndex < tabLayout.getChildCount()) {
			final View tab = tabLayout.getChildAt(selectedIndex);
			post(new Runnable() {
				public void run() {
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	@Override
	public void onPageSelected(int position) {
		select(position);
	}

	/**
	 * Scroll events are dropped here, not passed on as in the library.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/** The row of tabs, with a bar under the selected one. */
	private class TabLayout extends LinearLayout {
		private final Paint barPaint = new Paint();

		TabLayout(Context context) {
			super(context);
			setWillNotDraw(false);
			barPaint.setColor(0xFFD0021B);
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			super.dispatchDraw(canvas);
			if (selectedIndex < getChildCount()) {
				View tab = getChildAt(selectedIndex);
				float h = 3 * getResources().getDisplayMetrics().density;
				canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), barPaint);
			}
		}
	}
}
