/*
 * Holds one branch record as thirty-four String fields, from identifiers and location through
 * banners, ratings, price range, coordinates, flags and timestamps, with a getter and setter for
 * each field. No method computes, validates or converts anything. Each setter overwrites its field
 * with the given reference and each getter hands it back, so every field reads null until it is
 * set. Numbers, coordinates and times stay as text for callers to parse.
 */
package com.selnevik.entity;

import java.io.Serializable;

/**
 * 热门搜索
 */

public class HotSearchBranch implements Serializable {
	/**
	 * Identifiers are kept as Strings, so two instances naming the same branch must be compared
	 * with equals; == compares object identity.
	 */
	private String branch_id;
	private String merchant_id;
	private String branch_name;
	private String branch_ename;
	private String branch_addr;
	private String branch_phone;
	private String province;
	private String city;
	private String area;
	private String juan;
	private String branch_tag;
	private String branch_desc;
	/**
	 * Each banner field is one String. branch_banner_list is also a single String, so any
	 * separator or encoding of several entries inside it is up to whoever sets and reads it.
	 */
	private String branch_banner;
	private String branch_banner_m;
	private String branch_banner_s;
	private String branch_banner_list;
	/**
	 * Counts and scores are text: Integer.parseInt(null) and Integer.parseInt("") both throw
	 * NumberFormatException, so parse with a guard where the value is used.
	 */
	private String activities_num;
	private String comment_score;
	private String comment_num;
	/**
	 * No check ties the two bounds together, so consume_min "80" with consume_max "50" is
	 * accepted. Compared as Strings, "100".compareTo("80") is negative, so order the bounds only
	 * after parsing them as numbers.
	 */
	private String consume_min;
	private String consume_max;
	private String rank_id;
	/**
	 * Coordinates are text. Double.parseDouble(null) throws NullPointerException and a blank value
	 * throws NumberFormatException, so an unset location must be checked before any distance math.
	 */
	private String branch_latitude;
	private String branch_longitude;
	private String branch_park;
	private String branch_guidelines;
	private String status;
	private String is_default;
	private String is_display;
	private String create_time;
	private String update_time;
	private String sh_name;
	private String sh_type;
	private String sh_order;

	/**
	 * Leaves every field null. Java would supply an identical constructor implicitly, but keeping
	 * it explicit preserves the no-argument form if another constructor is added.
	 */
	public HotSearchBranch() {
	}

	/**
	 * Under JavaBeans introspection this getter and setter pair yields the property name
	 * branch_id, because decapitalizing "Branch_id" lowers only its first letter. The same holds
	 * for each accessor pair here.
	 */
	public String getBranch_id() {
		return branch_id;
	}
	
	/**
	 * Stores the argument as given, with no trimming or null check, so null and "" remain distinct
	 * values.
	 */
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

	public String getBranch_ename() {
		return branch_ename;
	}

	public void setBranch_ename(String branch_ename) {
		this.branch_ename = branch_ename;
	}

	public String getBranch_addr() {
		return branch_addr;
	}

	public void setBranch_addr(String branch_addr) {
		this.branch_addr = branch_addr;
	}

	public String getBranch_phone() {
		return branch_phone;
	}

	public void setBranch_phone(String branch_phone) {
		this.branch_phone = branch_phone;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getJuan() {
		return juan;
	}

	public void setJuan(String juan) {
		this.juan = juan;
	}

	public String getBranch_tag() {
		return branch_tag;
	}

	public void setBranch_tag(String branch_tag) {
		this.branch_tag = branch_tag;
	}

	public String getBranch_desc() {
		return branch_desc;
	}

	public void setBranch_desc(String branch_desc) {
		this.branch_desc = branch_desc;
	}

	public String getBranch_banner() {
		return branch_banner;
	}

	public void setBranch_banner(String branch_banner) {
		this.branch_banner = branch_banner;
	}

	public String getBranch_banner_m() {
		return branch_banner_m;
	}

	public void setBranch_banner_m(String branch_banner_m) {
		this.branch_banner_m = branch_banner_m;
	}

	public String getBranch_banner_s() {
		return branch_banner_s;
	}

	public void setBranch_banner_s(String branch_banner_s) {
		this.branch_banner_s = branch_banner_s;
	}

	public String getBranch_banner_list() {
		return branch_banner_list;
	}

	public void setBranch_banner_list(String branch_banner_list) {
		this.branch_banner_list = branch_banner_list;
	}

	public String getActivities_num() {
		return activities_num;
	}

	public void setActivities_num(String activities_num) {
		this.activities_num = activities_num;
	}

	public String getComment_score() {
		return comment_score;
	}

	public void setComment_score(String comment_score) {
		this.comment_score = comment_score;
	}

	public String getComment_num() {
		return comment_num;
	}
	
	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	public String getConsume_min() {
		return consume_min;
	}

	public void setConsume_min(String consume_min) {
		this.consume_min = consume_min;
	}

	public String getConsume_max() {
		return consume_max;
	}

	public void setConsume_max(String consume_max) {
		this.consume_max = consume_max;
	}

	public String getRank_id() {
		return rank_id;
	}

	public void setRank_id(String rank_id) {
		this.rank_id = rank_id;
	}

	public String getBranch_latitude() {
		return branch_latitude;
	}

	public void setBranch_latitude(String branch_latitude) {
		this.branch_latitude = branch_latitude;
	}

	public String getBranch_longitude() {
		return branch_longitude;
	}

	public void setBranch_longitude(String branch_longitude) {
		this.branch_longitude = branch_longitude;
	}

	public String getBranch_park() {
		return branch_park;
	}

	public void setBranch_park(String branch_park) {
		this.branch_park = branch_park;
	}

	public String getBranch_guidelines() {
		return branch_guidelines;
	}

	public void setBranch_guidelines(String branch_guidelines) {
		this.branch_guidelines = branch_guidelines;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIs_default() {
		return is_default;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}

	public String getIs_display() {
		return is_display;
	}

	public void setIs_display(String is_display) {
		this.is_display = is_display;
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

	public String getSh_name() {
		return sh_name;
	}

	public void setSh_name(String sh_name) {
		this.sh_name = sh_name;
	}

	public String getSh_type() {
		return sh_type;
	}

	public void setSh_type(String sh_type) {
		this.sh_type = sh_type;
	}

	/**
	 * sh_order is text, so a plain String sort puts "10" before "9"; parse it when the order must
	 * be numeric.
	 */
	public String getSh_order() {
		return sh_order;
	}

	public void setSh_order(String sh_order) {
		this.sh_order = sh_order;
	}

}
