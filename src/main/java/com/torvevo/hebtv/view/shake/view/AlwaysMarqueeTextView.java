/*
 * A TextView that always reports itself focused. TextView runs a marquee only while focused, so
 * marquee text keeps scrolling without taking real focus.
 */
package com.torvevo.hebtv.view.shake.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终处于焦点状态, 让跑马灯一直滚动的 TextView
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context) {
		super(context);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only the reported focus state changes; real input focus is unaffected.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
