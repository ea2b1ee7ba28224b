/*
 * One search-history row. Its fields match the _id, word and time columns of SearchDBHelper's
 * table; time is a long.
 */
package com.torvevo.hebtv.view.search;

/**
 * 搜索历史中的一个搜索词
 */
public class Keyword {
	private int _id;
	private String word;
	private long time;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
