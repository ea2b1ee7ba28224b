/*
 * Holds the two option lists for filtering properties: area names as strings and price ranges as
 * PricerangeModle objects. Both are stored by reference, with no copying.
 */
package com.torvevo.hebtv.view.house.modle;

import java.util.List;

/*
 * 楼盘筛选条件：区域列表和价格区间列表
 */
public class HousesSetModel {
	private List<String> lists;
	private List<PricerangeModle> listp;

	public List<String> getLists() {
		return lists;
	}

	public void setLists(List<String> lists) {
		this.lists = lists;
	}

	public List<PricerangeModle> getListp() {
		return listp;
	}

	public void setListp(List<PricerangeModle> listp) {
		this.listp = listp;
	}
}
