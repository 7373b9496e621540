package com.selnevik.entity;

import java.io.Serializable;

/**
 * type_info of YearDinner/dinnerlist: branch name and banner image URL.
 */
public class NewYearDinnerDetailTypeInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String branch_name;
	private String type_banner;

	public String getBranch_name() {
		return branch_name;
	}

	public String getType_banner() {
		return type_banner;
	}
}
