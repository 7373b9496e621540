/*
 * Holds thirteen String fields and one nested JingXuanItemBean, exposed through plain getters and
 * setters with no validation or conversion.
 */
package com.selnevik.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the computed one changes with the class structure.
 * Serializing also writes itembean, which requires JingXuanItemBean to be Serializable.
 */
public class JingXuanBean implements Serializable{
	private String jx_id;
	private String jx_banner;
	private String jx_title;
	private String jx_summary;
	private String jx_content;
	private String jx_is_push;
	private String jx_pushcontent;
	private String jx_publication;
	/**
	 * jx_pv and jx_book_pv are text, so incrementing one means parsing, adding and writing the
	 * String back; for example, "41" becomes "42".
	 */
	private String jx_pv;
	private String jx_book_pv;
	private String status;
	private String create_time;
	private String update_time;

	/**
	 * Returns the held item object itself, so changes made through it are visible through this
	 * bean.
	 */
	public JingXuanItemBean getItembean() {
		return itembean;
	}

	public void setItembean(JingXuanItemBean itembean) {
		this.itembean = itembean;
	}

	/**
	 * Each new JingXuanBean creates its own JingXuanItemBean, so getItembean stays non-null until
	 * setItembean(null) is called.
	 */
	private JingXuanItemBean itembean=new JingXuanItemBean();
	public String getJx_id() {
		return jx_id;
	}

	public void setJx_id(String jx_id) {
		this.jx_id = jx_id;
	}

	public String getJx_banner() {
		return jx_banner;
	}

	public void setJx_banner(String jx_banner) {
		this.jx_banner = jx_banner;
	}

	public String getJx_title() {
		return jx_title;
	}

	public void setJx_title(String jx_title) {
		this.jx_title = jx_title;
	}

	public String getJx_summary() {
		return jx_summary;
	}

	public void setJx_summary(String jx_summary) {
		this.jx_summary = jx_summary;
	}

	public String getJx_content() {
		return jx_content;
	}

	public void setJx_content(String jx_content) {
		this.jx_content = jx_content;
	}

	public String getJx_is_push() {
		return jx_is_push;
	}

	public void setJx_is_push(String jx_is_push) {
		this.jx_is_push = jx_is_push;
	}

	public String getJx_pushcontent() {
		return jx_pushcontent;
	}

	public void setJx_pushcontent(String jx_pushcontent) {
		this.jx_pushcontent = jx_pushcontent;
	}

	public String getJx_publication() {
		return jx_publication;
	}

	public void setJx_publication(String jx_publication) {
		this.jx_publication = jx_publication;
	}

	public String getJx_pv() {
		return jx_pv;
	}

	public void setJx_pv(String jx_pv) {
		this.jx_pv = jx_pv;
	}

	public String getJx_book_pv() {
		return jx_book_pv;
	}

	public void setJx_book_pv(String jx_book_pv) {
		this.jx_book_pv = jx_book_pv;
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

	/**
	 * As with the other setters, the timestamp is stored verbatim, and nothing updates it when
	 * other fields change.
	 */
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
}
