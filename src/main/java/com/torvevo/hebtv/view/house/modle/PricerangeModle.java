/*
 * One numeric range with a start, an end and a flag for whether it is the last range in its list.
 * rangStart and rangEnd are package-private, so the parser in this package assigns them directly.
 * resetRange sets both ends to 0 but leaves the flag as it is.
 */
package com.torvevo.hebtv.view.house.modle;

/*
 * 楼盘参数列表 范围列表
 */
public class PricerangeModle {
	int rangStart;
	int rangEnd;
	private boolean isLastRange;// 用来判断是否是最后一个范围

	public int getRangStart() {
		return rangStart;
	}

	public void setRangStart(int rangStart) {
		this.rangStart = rangStart;
	}

	public int getRangEnd() {
		return rangEnd;
	}

	public void setRangEnd(int rangEnd) {
		this.rangEnd = rangEnd;
	}

	public boolean isLastRange() {
		return isLastRange;
	}

	public void setLastRange(boolean isLastRange) {
		this.isLastRange = isLastRange;
	}

	public void resetRange() {
		this.rangEnd = this.rangStart = 0;
	}

	@Override
	public String toString() {
		return "PricerangeModle [rangStart=" + rangStart + ", rangEnd="
				+ rangEnd + ", isLastRange=" + isLastRange + "]";
	}
}
