/*
 * Holds one record as twelve String fields plus a list of ParamsBean, each with a plain getter and
 * setter. Only the list is initialized, to an empty ArrayList.
 */
package com.selnevik.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * description：京选广告Bean
 * 
 */
public class JingXuanAdBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps the stream identity stable when fields change. Under default
	 * serialization, a field missing from older data reads as null.
	 */
	private static final long serialVersionUID = 1L;
	private String a_id;
	private String a_page;
	private String a_desc;
	private String a_title;
	private String a_banner;
	private String a_module;
	/**
	 * a_param is a single String held apart from the aprarams list, and the class never derives
	 * one from the other.
	 */
	private String a_param;

	public String getA_url() {
		return a_url;
	}

	public void setA_url(String a_url) {
		this.a_url = a_url;
	}

	private String a_url;
	private String a_module_id;
	private String status;
	private String update_time;
	private String create_time;
	/**
	 * Serializing this bean also serializes the list's elements, so ParamsBean must be
	 * Serializable or writeObject throws NotSerializableException.
	 */
	private List<ParamsBean> aprarams = new ArrayList<ParamsBean>();

	public String getA_id() {
		return a_id;
	}

	public void setA_id(String a_id) {
		this.a_id = a_id;
	}

	public String getA_page() {
		return a_page;
	}

	public void setA_page(String a_page) {
		this.a_page = a_page;
	}

	public String getA_desc() {
		return a_desc;
	}

	public void setA_desc(String a_desc) {
		this.a_desc = a_desc;
	}

	public String getA_title() {
		return a_title;
	}

	public void setA_title(String a_title) {
		this.a_title = a_title;
	}

	public String getA_banner() {
		return a_banner;
	}

	public void setA_banner(String a_banner) {
		this.a_banner = a_banner;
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

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getA_module_id() {
		return a_module_id;
	}

	public void setA_module_id(String a_module_id) {
		this.a_module_id = a_module_id;
	}

	public String getA_module() {
		return a_module;
	}

	public void setA_module(String a_module) {
		this.a_module = a_module;
	}

	public String getA_param() {
		return a_param;
	}

	public void setA_param(String a_param) {
		this.a_param = a_param;
	}

	/**
	 * Returns the live list, so changes made through it alter this bean. A null passed to
	 * setAprarams comes back here as null.
	 */
	public List<ParamsBean>getAprarams() {
		return aprarams;
	}

	public void setAprarams(List<ParamsBean>aprarams) {
		this.aprarams = aprarams;
	}

}
