/*
 * Holds twelve String fields, each with a plain getter and setter and no other logic. All of them
 * start null.
 */
package com.selnevik.entity;

import java.io.Serializable;

/**
 * Neither a subtype nor a supertype of NewYearDinnerBean despite the matching fields, so an
 * instance of one cannot be assigned to the other. Without a declared serialVersionUID, its
 * computed value changes with the fields.
 */
public class NewYearDinnerDetailBean implements Serializable{
	private String y_id;
	private String branch_id;
	private String merchant_id;
	private String branch_name;
	private String y_type_id;
	private String y_banner;
	private String y_title;
	/**
	 * y_price and y_special_price are text with no check between them. Parse them before
	 * comparing, since text order differs from numeric order.
	 */
	private String y_price;
	private String y_special_price;
	private String y_remark;
	private String y_content;
	/**
	 * y_man_num is stored as text and must be parsed before any arithmetic.
	 */
	private String y_man_num;

	public String getY_id() {
		return y_id;
	}

	public void setY_id(String y_id) {
		this.y_id = y_id;
	}

	public String getBranch_id() {
		return branch_id;
	}

	public void setBranch_id(String branch_id) {
		this.branch_id = branch_id;
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public String getBranch_name() {
		return branch_name;
	}

	public void setBranch_name(String branch_name) {
		this.branch_name = branch_name;
	}

	public String getY_type_id() {
		return y_type_id;
	}

	public void setY_type_id(String y_type_id) {
		this.y_type_id = y_type_id;
	}

	public String getY_banner() {
		return y_banner;
	}

	public void setY_banner(String y_banner) {
		this.y_banner = y_banner;
	}

	public String getY_title() {
		return y_title;
	}

	public void setY_title(String y_title) {
		this.y_title = y_title;
	}

	public String getY_price() {
		return y_price;
	}

	public void setY_price(String y_price) {
		this.y_price = y_price;
	}

	public String getY_special_price() {
		return y_special_price;
	}

	public void setY_special_price(String y_special_price) {
		this.y_special_price = y_special_price;
	}

	public String getY_man_num() {
		return y_man_num;
	}

	public void setY_man_num(String y_man_num) {
		this.y_man_num = y_man_num;
	}

	public String getY_remark() {
		return y_remark;
	}

	public void setY_remark(String y_remark) {
		this.y_remark = y_remark;
	}

	
	/**
	 * Content is kept verbatim, with no length limit or escaping applied.
	 */
	public String getY_content() {
		return y_content;
	}

	public void setY_content(String y_content) {
		this.y_content = y_content;
	}

	
}
