/*
 * Carries one record as twenty-one String fields plus a list of Strings, with a getter and setter
 * for each and no other logic. Every field starts null except itemList, which starts as an empty
 * list.
 */
package com.selnevik.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class
 * structure. Adding, removing or retyping a field changes that value, and reading an older
 * serialized form then fails with InvalidClassException.
 */
public class HuodongBean implements Serializable{
	private String a_id;
	private String branch_id;
	private String merchant_id;
	private String branch_name;
	private String a_banner;

	/**
	 * Accessors may come before their field, since Java resolves a_banner_L whatever the
	 * declaration order. Introspection names this property a_banner_L: decapitalize lowers the
	 * leading "A" because the second character "_" is not uppercase.
	 */
	public String getA_banner_L() {
		return a_banner_L;
	}

	public void setA_banner_L(String a_banner_L) {
		this.a_banner_L = a_banner_L;
	}
	private String a_banner_L;
	private String a_title;
	private String a_tag;
	private String a_content;
	/**
	 * a_stime and a_etime are unparsed text, and nothing checks their order relative to each
	 * other.
	 */
	private String a_longterm;
	private String a_stime;
	private String a_etime;
	private String a_is_push;
	private String a_pushtime;
	private String a_pushcontent;
	private String a_link;
	private String a_pv;
	private String a_book_pv;
	private String status;
	/**
	 * Initialized eagerly, so a new bean's getItemList is non-null and can be added to at once.
	 * Calling setItemList(null) removes that guarantee.
	 */
	private List<String> itemList=new ArrayList<>();

	public String getA_id() {
		return a_id;
	}

	public void setA_id(String a_id) {
		this.a_id = a_id;
	}

	private String create_time;
	private String update_time;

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

	public String getA_banner() {
		return a_banner;
	}

	public void setA_banner(String a_banner) {
		this.a_banner = a_banner;
	}

	public String getA_title() {
		return a_title;
	}

	public void setA_title(String a_title) {
		this.a_title = a_title;
	}

	public String getA_tag() {
		return a_tag;
	}

	public void setA_tag(String a_tag) {
		this.a_tag = a_tag;
	}

	public String getA_content() {
		return a_content;
	}

	public void setA_content(String a_content) {
		this.a_content = a_content;
	}

	public String getA_longterm() {
		return a_longterm;
	}

	public void setA_longterm(String a_longterm) {
		this.a_longterm = a_longterm;
	}

	public String getA_stime() {
		return a_stime;
	}

	public void setA_stime(String a_stime) {
		this.a_stime = a_stime;
	}

	public String getA_etime() {
		return a_etime;
	}

	public void setA_etime(String a_etime) {
		this.a_etime = a_etime;
	}

	public String getA_is_push() {
		return a_is_push;
	}

	public void setA_is_push(String a_is_push) {
		this.a_is_push = a_is_push;
	}

	public String getA_pushtime() {
		return a_pushtime;
	}

	public void setA_pushtime(String a_pushtime) {
		this.a_pushtime = a_pushtime;
	}

	public String getA_pushcontent() {
		return a_pushcontent;
	}

	public void setA_pushcontent(String a_pushcontent) {
		this.a_pushcontent = a_pushcontent;
	}

	public String getA_link() {
		return a_link;
	}

	public void setA_link(String a_link) {
		this.a_link = a_link;
	}

	public String getA_pv() {
		return a_pv;
	}

	public void setA_pv(String a_pv) {
		this.a_pv = a_pv;
	}

	public String getA_book_pv() {
		return a_book_pv;
	}

	public void setA_book_pv(String a_book_pv) {
		this.a_book_pv = a_book_pv;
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

	/**
	 * Returns the live list, not a copy, so items added through the result change this bean.
	 */
	public List<String> getItemList() {
		return itemList;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show up
	 * here.
	 */
	public void setItemList(List<String> itemList) {
		this.itemList = itemList;
	}
}
