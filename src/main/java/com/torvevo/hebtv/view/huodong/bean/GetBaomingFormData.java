/*
 * A sign-up form template that is only read. It holds a template id, a message and the list of
 * custom fields to show. Each field has an id, a type, a file type, a prompt, an order, a label, a
 * text length limit and two int flags. There are getters but no setters, so the values come only
 * from JSON parsing.
 */
package com.torvevo.hebtv.view.huodong.bean;

import java.util.List;

/**
 * 报名表单模板 (ams getApplyFormModelByActivityId, Gson); modelid 0 表示不能报名
 */
public class GetBaomingFormData {
	private int modelid;
	private String message;
	private List<CustomItem> custom;

	public int getModelid() {
		return modelid;
	}

	public String getMessage() {
		return message;
	}

	public List<CustomItem> getCustom() {
		return custom;
	}

	/**
	 * A static nested class, so it can be created without a GetBaomingFormData instance.
	 */
	public static class CustomItem {
		private int customId;
		/** 1 单行文本, 7 文件 */
		private int customType;
		/** 3 图片, 1 视频 */
		private int fileType;
		private String prompt;
		private int sort;
		private String displayName;
		/** "" 表示 1000 */
		private String textLength;
		/**
		 * required and numerical are plain ints; this class gives their values no meaning.
		 */
		private int required;
		private int numerical;

		public int getCustomId() {
			return customId;
		}

		public int getCustomType() {
			return customType;
		}

		public int getFileType() {
			return fileType;
		}

		public String getPrompt() {
			return prompt;
		}

		public int getSort() {
			return sort;
		}

		public String getDisplayName() {
			return displayName;
		}

		public String getTextLength() {
			return textLength;
		}

		public int getRequired() {
			return required;
		}

		public int getNumerical() {
			return numerical;
		}
	}
}
