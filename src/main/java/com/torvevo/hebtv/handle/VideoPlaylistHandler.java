package com.torvevo.hebtv.handle;

import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.view.base.BaseListAdapterInterface;

import java.util.ArrayList;

/**
 * The list the detail player steps through with its previous/next buttons. One list at a time:
 * the last screen that loaded a list owns it.
 */
public class VideoPlaylistHandler {

	/**
	 * An adapter that can select one of its rows the way a tap on it would.
	 */
	public interface Selectable {
		void select(int position);
	}

	private static ArrayList<Content> list;
	private static BaseListAdapterInterface adapter;
	private static int currentIndex;

	public static void setList(ArrayList<Content> contentList, BaseListAdapterInterface listAdapter) {
		list = contentList;
		adapter = listAdapter;
		currentIndex = 0;
	}

	public static void setCurrentIndex(int index) {
		currentIndex = index;
	}

	public static int getCurrentIndex() {
		return currentIndex;
	}

	public static int getSize() {
		return list != null ? list.size() : 0;
	}

	/**
	 * Selects the row at index through the list's adapter. An index outside the list does nothing.
	 */
	public static boolean select(int index) {
		if (index < 0 || index >= getSize() || !(adapter instanceof Selectable)) {
			return false;
		}
		((Selectable) adapter).select(index);
		return true;
	}
}
