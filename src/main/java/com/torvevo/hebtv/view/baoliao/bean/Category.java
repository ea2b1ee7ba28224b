/*
 * Holds one report category's id and display name, both fixed by the constructor and only read
 * afterwards.
 */
package com.torvevo.hebtv.view.baoliao.bean;

/**
 * 爆料栏目
 */
public class Category {

	private String id;
	private String name;

	public Category(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
