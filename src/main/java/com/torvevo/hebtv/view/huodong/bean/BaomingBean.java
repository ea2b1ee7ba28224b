/*
 * A sign-up form that is only written to. Setters fill the personal fields, the template id and a
 * list of custom answers, and there are no getters. The object is turned into JSON field by field,
 * so renaming a field changes the key that is sent.
 */
package com.torvevo.hebtv.view.huodong.bean;

import java.util.List;

/**
 * 报名表单 (Gson.toJson, 作为 addApplyForm 的 message 参数)
 */
public class BaomingBean {
	private String applyName;
	/**
	 * sex and age are ints, so when they are never set they are sent as 0 rather than left out.
	 */
	private int sex;
	private int age;
	private String province;
	private String city;
	private String address;
	private String mobilePhone;
	private String nationality;
	private String nation;
	private String county;
	private String email;
	private String desc;
	private String modelid;
	private List<ValueListItem> valueList;

	public void setApplyName(String applyName) {
		this.applyName = applyName;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setModelid(String modelid) {
		this.modelid = modelid;
	}

	public void setValueList(List<ValueListItem> valueList) {
		this.valueList = valueList;
	}

	/**
	 * One answer to a custom form item: its id, type and value, all as strings. It is an inner
	 * class, not static, so each one is created from a BaomingBean instance.
	 */
	public class ValueListItem {
		private String id;
		private String type;
		private String value;

		public void setId(String id) {
			this.id = id;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
