/*
 * Sizes home-list views from their container's width so images keep a fixed shape. setViewRatio
 * waits for layout and reapplies width / ratio on each pass. The other methods read the
 * container's current width once and compute a height as width / introWidth * introHeight plus
 * fixed offsets. They then install new LayoutParams of the type the view's parent uses. Any
 * exception, such as from a null container or a zero divisor, is printed and ends the method.
 */
package com.torvevo.hebtv.view.home.handler;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvevo.hebtv.R;

public class LayoutHandler {
	
	public static void setViewRatio(final View view, final float ratio) {
		ViewTreeObserver observer = view.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int width = view.getWidth();
				// The listener stays registered, so this runs on every layout pass. For example,
				// width 720 with ratio 16/9f gives 405.
				int height = (int) (width / ratio);
				System.out.println("setViewRatio " + width + " " + height);
				// Before the first measure the width is 0, which gives height 0, and that case is
				// skipped.
				if (height > 0)
					view.getLayoutParams().height = height;
			}
		});
	}

	public static void setHeight(RelativeLayout view, ViewGroup container, int introWidth, int introHeight, int bottomDistance) {
		if (view != null) {
			try {
				int width = container.getWidth();
				// The division happens first. A 720 px container with 16 by 9 and bottomDistance
				// 40 gives 720/16 = 45, 45*9 = 405, plus 40 = 445. A zero dimension gives height 0
				// instead of throwing.
				int height = (introWidth == 0 || introHeight == 0) ? 0 : width / introWidth * introHeight + bottomDistance;
				// AbsListView params are used because the view sits in a list as a row.
				view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void setTopicHeight(RelativeLayout view, ViewGroup container, int introWidth, int introHeight, int bottomDistance) {
		if (view != null) {
			try {
				int width = container.getWidth();
				// A zero introWidth throws ArithmeticException here, before either view's params
				// change.
				int height = width / introWidth * introHeight + bottomDistance;
				int imageHeight = width / introWidth * introHeight;
				view.setLayoutParams(new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height));
				// The inner container gets only the image height; bottomDistance enlarges just the
				// outer view.
				view.findViewById(R.id.home_list_topic_section_innercontainer).setLayoutParams(new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, imageHeight));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void setHeight(GridView gridView, ViewGroup container, int introWidth, int introHeight) {
		if (gridView != null) {
			try {
				// A 740 px container with 4 by 3 gives width 720 and height 720/4*3 + 10 = 550.
				int width = container.getWidth() - 20;
				gridView.setLayoutParams(new LinearLayout.LayoutParams(width, width / introWidth * introHeight + 10));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void setHeight(ImageView view, ViewGroup container, int introWidth, int introHeight) {
		if (view != null) {
			try {
				// A 720 px container with 4 by 3 gives 350/4 = 87, then 87*3 - 25 = 236.
				int width = container.getWidth()/2-10;
				view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, width / introWidth * introHeight - 25));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
