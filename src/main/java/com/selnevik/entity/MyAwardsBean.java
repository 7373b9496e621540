/*
 * Holds nineteen String fields with a getter and setter each and no behavior beyond storing and
 * returning them. Every field starts null.
 */
package com.selnevik.entity;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, the computed value shifts whenever fields are added or
 * removed, so previously serialized instances stop deserializing.
 */
public class MyAwardsBean implements Serializable {
	/**
	 * All identifier fields are Strings and must be compared with equals rather than ==.
	 */
	private String ua_id;
	private String user_id;
	private String ly_id;
	private String aw_id;
	private String aw_type;
	private String aw_title;
	/**
	 * aw_value, aw_amount and aw_useamount are text with no relation enforced between them. Any
	 * arithmetic on them needs parsing first, and Integer.parseInt(null) throws
	 * NumberFormatException.
	 */
	private String aw_value;
	private String status;
	private String aw_remark;
	private String dy_jx_id;
	private String create_time;
	private String update_time;
	
	private String aw_img;
	private String aw_amount;
	private String aw_useamount;
	/**
	 * aw_nolimit and aw_weight take any String, since no allowed values are checked here.
	 */
	private String aw_nolimit;
	private String aw_weight;
	private String aw_content;
	private String aw_detail;

	/**
	 * The explicit super() call matches what Java inserts implicitly, and the constructor leaves
	 * all fields null.
	 */
	public MyAwardsBean() {
		super();
	}

	public String getUa_id() {
		return ua_id;
	}

	public void setUa_id(String ua_id) {
		this.ua_id = ua_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getLy_id() {
		return ly_id;
	}

	public void setLy_id(String ly_id) {
		this.ly_id = ly_id;
	}

	public String getAw_id() {
		return aw_id;
	}

	public void setAw_id(String aw_id) {
		this.aw_id = aw_id;
	}

	public String getAw_type() {
		return aw_type;
	}

	public void setAw_type(String aw_type) {
		this.aw_type = aw_type;
	}

	public String getAw_title() {
		return aw_title;
	}

	public void setAw_title(String aw_title) {
		this.aw_title = aw_title;
	}

	public String getAw_value() {
		return aw_value;
	}

	public void setAw_value(String aw_value) {
		this.aw_value = aw_value;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getAw_img() {
		return aw_img;
	}

	public void setAw_img(String aw_img) {
		this.aw_img = aw_img;
	}

	public String getAw_amount() {
		return aw_amount;
	}

	public void setAw_amount(String aw_amount) {
		this.aw_amount = aw_amount;
	}

	public String getAw_useamount() {
		return aw_useamount;
	}

	public void setAw_useamount(String aw_useamount) {
		this.aw_useamount = aw_useamount;
	}

	public String getAw_nolimit() {
		return aw_nolimit;
	}

	public void setAw_nolimit(String aw_nolimit) {
		this.aw_nolimit = aw_nolimit;
	}

	public String getAw_weight() {
		return aw_weight;
	}

	public void setAw_weight(String aw_weight) {
		this.aw_weight = aw_weight;
	}

	public String getAw_content() {
		return aw_content;
	}

	public void setAw_content(String aw_content) {
		this.aw_content = aw_content;
	}

	public String getAw_detail() {
		return aw_detail;
	}

	public void setAw_detail(String aw_detail) {
		this.aw_detail = aw_detail;
	}

	/**
	 * The accessors for aw_remark and dy_jx_id come after the others, and declaration order has no
	 * effect on behavior.
	 */
	public String getAw_remark() {
		return aw_remark;
	}

	public void setAw_remark(String aw_remark) {
		this.aw_remark = aw_remark;
	}

	public String getDy_jx_id() {
		return dy_jx_id;
	}

	/**
	 * Stores the reference as given, so null and "" are kept as different values.
	 */
	public void setDy_jx_id(String dy_jx_id) {
		this.dy_jx_id = dy_jx_id;
	}

	
}
