/*
 * One custom item in an entry detail. It holds the item's type, label, file type and order, and
 * its content in one of two fields: a list of files or a plain text string. All codes are strings,
 * so they compare as text, such as "7" and not 7.
 */
package com.torvevo.hebtv.view.huodong.bean;

import java.util.List;

/**
 * 作品详情中的一项自定义内容: customType "7" 为文件 (fileType "3" 图片, "1" 视频), 其余为文字
 */
public class CustomeItem {
	private String customId;
	private String customType;
	private String displayName;
	private String fileType;
	/**
	 * The order can be set but has no getter here.
	 */
	private String sort;
	/** 文件项的文件列表 */
	private List<ValueItem> value;
	/** 文字项的内容 */
	private String value2;

	public void setCustomId(String customId) {
		this.customId = customId;
	}

	public String getCustomType() {
		return customType;
	}

	public void setCustomType(String customType) {
		this.customType = customType;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public List<ValueItem> getValue() {
		return value;
	}

	public void setValue(List<ValueItem> value) {
		this.value = value;
	}

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}
}
