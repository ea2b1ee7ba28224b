// Stand-in for ViewPagerIndicator's CirclePageIndicator (com.viewpagerindicator): one dot per page, the current one filled.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final float radius;
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private int currentPage;
	private int drawnCount;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Radius and colours are fixed here, whereas the library reads radius, fill, page and
		// stroke colours from its styleable XML attributes.
		radius = 3 * getResources().getDisplayMetrics().density;
		pagePaint.setColor(0x66FFFFFF);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(radius / 3);
		strokePaint.setColor(0xFFBBBBBB);
		fillPaint.setColor(0xFFFFFFFF);
	}

	/** The pager may get its adapter later: the dots follow it at the next layout. */
	public void setViewPager(ViewPager view) {
		viewPager = view;
		PagerHook.listen(view, this);
		currentPage = view.getCurrentItem();
		requestLayout();
		invalidate();
	}

	/** Re-measures when the pager's adapter or page count changed without a page change. */
	private final ViewTreeObserver.OnGlobalLayoutListener adapterWatch = new ViewTreeObserver.OnGlobalLayoutListener() {
		public void onGlobalLayout() {
			if (count() != drawnCount && viewPager != null) {
				currentPage = viewPager.getCurrentItem();
				requestLayout();
				invalidate();
			}
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnGlobalLayoutListener(adapterWatch);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnGlobalLayoutListener(adapterWatch);
		super.onDetachedFromWindow();
	}

	private int count() {
		return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = count();
		if (count == 0) {
			return;
		}
		float spacing = radius * 3;
		float width = (count - 1) * spacing;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float cx = left + i * spacing;
			canvas.drawCircle(cx, cy, radius, i == currentPage % count ? fillPaint : pagePaint);
			canvas.drawCircle(cx, cy, radius, strokePaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = count();
		drawnCount = count;
		int w = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius + 2);
		int h = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 2);
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
