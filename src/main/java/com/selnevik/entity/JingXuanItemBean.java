package com.selnevik.entity;

import java.io.Serializable;

/**
 * The "chaneTime" object of a JingXuan item.
 */
public class JingXuanItemBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String wday;
	private String mday;
	private String year;

	public String getWday() {
		return wday;
	}

	public String getMday() {
		return mday;
	}

	public String getYear() {
		return year;
	}
}
