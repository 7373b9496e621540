/*
 * Holds one room record as nine strings, each with a plain getter and setter that stores the value
 * unchanged.
 */
package com.selnevik.entity;

import java.io.Serializable;

public class RoomInfoBean implements Serializable {
	/**
	 * Fixed version id: serialized instances stay readable while it is unchanged, and changing it
	 * makes earlier serialized data fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
    private String merchant_id;
    private String branch_id;
    /**
     * These counts are kept as text with no range or ordering check. Compared as strings, "10"
     * sorts before "9", so parse them before comparing, for instance when testing a party size
     * against max_man and min_man.
     */
    private String low_num;
    private String max_man;
    private String min_man;
    private String remark;
    private String room_num;
    private String type_name;
    
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMerchant_id() {
		return merchant_id;
	}
	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}
	public String getBranch_id() {
		return branch_id;
	}
	public void setBranch_id(String branch_id) {
		this.branch_id = branch_id;
	}
	public String getLow_num() {
		return low_num;
	}
	public void setLow_num(String low_num) {
		this.low_num = low_num;
	}
	public String getMax_man() {
		return max_man;
	}
	public void setMax_man(String max_man) {
		this.max_man = max_man;
	}
	public String getMin_man() {
		return min_man;
	}
	public void setMin_man(String min_man) {
		this.min_man = min_man;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getRoom_num() {
		return room_num;
	}
	public void setRoom_num(String room_num) {
		this.room_num = room_num;
	}
	public String getType_name() {
		return type_name;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	
    
}
