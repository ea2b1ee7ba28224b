/*
 * Declares a single callback, create, which is handed a SwipeMenu.
 */
package com.torvevo.hebtv.libs;

public interface SwipeMenuCreator {
	 void create(SwipeMenu menu);
}
