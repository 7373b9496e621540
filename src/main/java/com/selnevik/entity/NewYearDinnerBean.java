/*
 * Holds twenty String fields with plain getters and setters. Its first twelve fields match
 * NewYearDinnerDetailBean by name and type. This class adds y_pv, status, both timestamps,
 * y_stime, y_etime, y_seat_count and y_seat_rest. The two classes share no supertype, so moving
 * data between them means copying field by field.
 */
package com.selnevik.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the computed one changes when fields are added, removed or
 * retyped.
 */
public class NewYearDinnerBean implements Serializable{
	private String y_id;
	private String branch_id;
	private String merchant_id;
	private String branch_name;
	private String y_type_id;
	private String y_banner;
	private String y_title;
	/**
	 * Prices are text: "99".compareTo("188") is positive although 99 is less than 188, so compare
	 * or subtract them only after parsing.
	 */
	private String y_price;
	private String y_special_price;
	private String y_remark;
	private String y_content;
	private String y_man_num;
	private String y_pv;
	private String status;
	private String create_time;
	private String update_time;
	/**
	 * y_stime and y_etime are stored unparsed, with no check on their order.
	 */
	private String y_stime;
	private String y_etime;
	/**
	 * y_seat_count and y_seat_rest are text, with no check that the rest stays between zero and
	 * the count. Lowering the rest from "3" to "2" means parsing it, subtracting one and calling
	 * setY_seat_rest with the new String.
	 */
	private String y_seat_count;
	private String y_seat_rest;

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

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getY_id() {
		return y_id;
	}

	public void setY_id(String y_id) {
		this.y_id = y_id;
	}

	public String getY_content() {
		return y_content;
	}

	public void setY_content(String y_content) {
		this.y_content = y_content;
	}

	public String getY_seat_count() {
		return y_seat_count;
	}

	public void setY_seat_count(String y_seat_count) {
		this.y_seat_count = y_seat_count;
	}

	public String getY_stime() {
		return y_stime;
	}

	public void setY_stime(String y_stime) {
		this.y_stime = y_stime;
	}

	public String getY_etime() {
		return y_etime;
	}

	public void setY_etime(String y_etime) {
		this.y_etime = y_etime;
	}

	/**
	 * y_pv has no increment method, so callers must read it, parse it, add to it and write it
	 * back.
	 */
	public String getY_pv() {
		return y_pv;
	}

	public void setY_pv(String y_pv) {
		this.y_pv = y_pv;
	}


	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	/**
	 * Returns whatever setY_seat_rest last stored, or null if it was never set.
	 */
	public String getY_seat_rest() {
		return y_seat_rest;
	}

	public void setY_seat_rest(String y_seat_rest) {
		this.y_seat_rest = y_seat_rest;
	}

}
