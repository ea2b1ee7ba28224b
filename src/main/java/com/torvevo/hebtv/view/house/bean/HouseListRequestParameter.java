/*
 * Builds XML request bodies for paged property queries, wrapping each in a SHINYV element and
 * taking PAGE and PRE_PAGE from the inherited page state. Area and name text pass through
 * Base64Coder.encodeString before being placed in the XML.
 */
package com.torvevo.hebtv.view.house.bean;

import com.torvevo.hebtv.bean.Page;
import com.torvevo.hebtv.utils.Base64Coder;
import com.torvevo.hebtv.view.house.modle.PricerangeModle;

public class HouseListRequestParameter extends Page {
	
	/**
	 * 分页请求
	 */
	public String toXml() {
		return String.format("<SHINYV><PAGE>%s</PAGE>"
				+ "<PRE_PAGE>%s</PRE_PAGE></SHINYV>",
				this.getCurrentPage(), this.getHousePerPage());
	}
	
	/**
	 * 楼盘列表（按区域和价格区间）
	 */
	public String toXmlHouseList(String cainxilei_area, PricerangeModle rang) {
		String areas = Base64Coder.encodeString(cainxilei_area);
		// rang must not be null; its bounds are read here before any branch.
		int rangStart = rang.getRangStart();
		int rangEnd = rang.getRangEnd();
		// Both bounds at zero mean no price filter, so both price tags are sent empty.
		if(0==rangStart && 0==rangEnd) {
			return String.format("<SHINYV><AREA>%s</AREA>"
				+ "<PRICE_START></PRICE_START><PRICE_END></PRICE_END>"
				+ "<PAGE>%s</PAGE><PRE_PAGE>%s</PRE_PAGE>"
				+ "<TYPE>android</TYPE></SHINYV>",areas,this.getCurrentPage(), this.getHousePerPage());
		}else {
			// 最后一个价格区间不设上限
			return String.format("<SHINYV><AREA>%s</AREA>"
					+ "<PRICE_START>%s</PRICE_START>"
					+ "<PRICE_END>%s</PRICE_END>"
					+ "<PAGE>%s</PAGE><PRE_PAGE>%s</PRE_PAGE>"
					+ "<TYPE>android</TYPE></SHINYV>",areas, rangStart,
					(rang.isLastRange() ? "" : rangEnd),
					this.getCurrentPage(), this.getHousePerPage());		
		}
	}
	
	/**
	 * 按名称查询楼盘
	 */
	public String toXmlHouseLike(String name) {
		return String.format("<SHINYV><NAME>%s</NAME>"
						+ "<PAGE>%s</PAGE><PRE_PAGE>%s</PRE_PAGE>"
						+ "<TYPE>android</TYPE></SHINYV>",
						Base64Coder.encodeString(name),
						this.getCurrentPage(), this.getHousePerPage());
	}
	
}
