package com.torvevo.hebtv.bean;

/** Paging of a list request: the page asked for (from 1) and the page sizes. */
public class Page {
	public static final int PER_PAGE = 10;
	public static final int HOUSE_PER_PAGE = 10;

	private int currentPage = 1;

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPerPage() {
		return PER_PAGE;
	}

	public int getHousePerPage() {
		return HOUSE_PER_PAGE;
	}

	public boolean isFirstPage() {
		return currentPage <= 1;
	}

	public void setFirstPage() {
		currentPage = 1;
	}

	public void nextPage() {
		currentPage++;
	}

	/** Undoes nextPage() when the next page brought nothing. */
	public void rollBackPage() {
		if (currentPage > 1) {
			currentPage--;
		}
	}
}
