// Part of the ViewPagerIndicator stand-in (com.viewpagerindicator): lets an indicator follow a pager without taking the app's page listener.
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

import java.lang.reflect.Method;

final class PagerHook {

	private PagerHook() {
	}

	/**
	 * The pager keeps one public listener, which the app's screens set for themselves; support-v4 also
	 * has a second, internal slot (the one its own title strip uses), so the indicator takes that one.
	 */
	static void listen(ViewPager pager, ViewPager.OnPageChangeListener listener) {
		try {
			Method m = ViewPager.class.getDeclaredMethod("setInternalPageChangeListener",
					ViewPager.OnPageChangeListener.class);
			m.setAccessible(true);
			m.invoke(pager, listener);
		} catch (Exception e) {
			pager.setOnPageChangeListener(listener);
		}
	}
}
