/*
 * A mutable page cursor: currentPage starts at 1 and perPage stays 10. nextPage advances the
 * cursor, and rollBackPage undoes a step but stops at 1.
 */
package com.torvevo.hebtv.view.baoliao.bean;

/**
 * 分页：从第1页开始，每页10条
 */
public class Page {

	private int currentPage = 1;
	private int perPage = 10;

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPerPage() {
		return perPage;
	}

	public void nextPage() {
		currentPage++;
	}

	public void rollBackPage() {
		if (currentPage > 1) {
			currentPage--;
		}
	}
}
