/*
 * Gathers the fields of a dinner offer, an order signed up for it and the branch that hosts it
 * into one serializable object, together with a list of description strings. Every scalar field is
 * a String, and each field has a getter and setter that neither checks nor converts its value, so
 * amounts, counts, coordinates, flags and times go in and come out as text. Accessors are not
 * grouped the way the fields are, so a getter may sit far from its setter.
 */
package com.selnevik.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YearDinnerBean implements Serializable {

	 
	/**
	 * Explicit version id: serialized instances stay readable while it is unchanged, and altering
	 * it makes previously serialized data fail to load with an InvalidClassException.
	 */
	private static final long serialVersionUID = -6253600588701538236L;
	

	// 年夜饭
	private String y_id;                         
	private String y_title;                     
	private String y_man_num;                    
	private String y_dinner_num;                 
	/**
	 * Money values are text. Any sum or comparison, such as between this amount and the actual
	 * amount below, needs parsing first, and nothing in this class ties the two together or keeps
	 * one below the other.
	 */
	private String y_amount;                     
	private String y_actual_amount;                 
	 
	/**
	 * The coupon value is held apart from the coupon id in the order block, and nothing here links
	 * them or requires one to be set when the other is.
	 */
	private String y_coupon_value;               
	/**
	 * Status is free text with no enforced values, so any check on it lives with the code that
	 * reads the bean.
	 */
	private String status;                      
	/**
	 * Times are strings with no format imposed here, so sorting by them as text gives time order
	 * only if the source writes a fixed-width, year-first layout.
	 */
	private String create_time;                  
	private String update_time;                  
	

	// 年夜饭活动报名订单
	private String order_id;                       
	private String juan;                        
	
	private String user_id;             
	private String user_name;                   
	private String user_phone;                  
	/**
	 * Two separate remark fields, each set independently; writing one leaves the other as it was.
	 */
	private String remark;  
	private String book_m_remark; 
	private String update_man; 
	private String y_coupon_id;                   


	// 门店
	private String branch_id;                   
	/**
	 * The merchant id and branch id are stored side by side with no check that the branch belongs
	 * to the merchant.
	 */
	private String merchant_id;                 
	private String branch_name;                 
	private String branch_ename;                
	private String branch_addr;                 
	private String province;                    
	private String city;                        
	private String area;                        
	private String branch_phone;                

	/**
	 * Counts and scores arrive as text. Compared as strings, "10" sorts before "9", so parse them
	 * before ranking branches by score or number of comments.
	 */
	private String activities_num;              
	private String comment_score;               
	private String comment_num;                 	
	/**
	 * Minimum and maximum spend are separate strings with no check that the minimum does not
	 * exceed the maximum.
	 */
	private String consume_min;                 
	private String consume_max;                 
	private String rank_id;                     
	/**
	 * Coordinates are text. Any distance work must parse them first, and Double.parseDouble throws
	 * on a null value as well as on an empty one, so callers need to guard for both.
	 */
	private String branch_latitude; 
	private String branch_longitude;            
	private String branch_park;                
	private String branch_guidelines;  
	private String branch_banner;      
	/**
	 * These flags are strings rather than booleans, so a caller must compare them against whatever
	 * exact values the source writes.
	 */
	private String is_default;                  
	private String is_display;
	
	/**
	 * branch_banner, branch_banner_m and branch_banner_s are three independent values; setting one
	 * does not fill in the others.
	 */
	private String branch_banner_m;
	private String branch_banner_s;
	private String branch_tag;
	
	
	/**
	 * Starts as an empty list, so a fresh instance never returns null for it, although setDescList
	 * can later store null.
	 */
	private List<String> descList = new ArrayList<String>();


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
 


	public String getBranch_tag() {
		return branch_tag;
	}

	public void setBranch_tag(String branch_tag) {
		this.branch_tag = branch_tag;
	}

 

	/**
	 * Its matching getter, getBranch_banner, sits further down the class, and both work on the
	 * same field.
	 */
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
	
	

	public String getBranch_banner() {
		return branch_banner;
	}

	/**
	 * Returns the stored list itself rather than a copy, so a caller that edits the result changes
	 * this bean.
	 */
	public List<String> getDescList() {
		return descList;
	}

	public void setDescList(List<String> descList) {
		this.descList = descList;
	}

	/**
	 * The order id shares one object with the offer and branch fields, so a single instance can
	 * describe one order together with its offer and branch values.
	 */
	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getY_id() {
		return y_id;
	}

	public void setY_id(String y_id) {
		this.y_id = y_id;
	}

	public String getY_title() {
		return y_title;
	}

	public void setY_title(String y_title) {
		this.y_title = y_title;
	}

	public String getY_man_num() {
		return y_man_num;
	}

	public void setY_man_num(String y_man_num) {
		this.y_man_num = y_man_num;
	}

	public String getY_dinner_num() {
		return y_dinner_num;
	}

	public void setY_dinner_num(String y_dinner_num) {
		this.y_dinner_num = y_dinner_num;
	}

	public String getY_amount() {
		return y_amount;
	}

	public void setY_amount(String y_amount) {
		this.y_amount = y_amount;
	}

	public String getY_actual_amount() {
		return y_actual_amount;
	}

	public void setY_actual_amount(String y_actual_amount) {
		this.y_actual_amount = y_actual_amount;
	}

	public String getY_coupon_value() {
		return y_coupon_value;
	}

	public void setY_coupon_value(String y_coupon_value) {
		this.y_coupon_value = y_coupon_value;
	}
	
	

	/**
	 * Although this accessor sits beside the coupon value's, its field is declared in the order
	 * block, and the two are set separately.
	 */
	public String getY_coupon_id() {
		return y_coupon_id;
	}

	public void setY_coupon_id(String y_coupon_id) {
		this.y_coupon_id = y_coupon_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getBook_m_remark() {
		return book_m_remark;
	}

	public void setBook_m_remark(String book_m_remark) {
		this.book_m_remark = book_m_remark;
	}

	public String getUpdate_man() {
		return update_man;
	}

	public void setUpdate_man(String update_man) {
		this.update_man = update_man;
	}

	public String getJuan() {
		return juan;
	}

	public void setJuan(String juan) {
		this.juan = juan;
	}

}
