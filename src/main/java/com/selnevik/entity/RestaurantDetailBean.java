/*
 * Bundles one comment bean, two lists and one branch bean into a single serializable object with
 * plain accessors.
 */
package com.selnevik.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RestaurantDetailBean  implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Each field starts as a new empty object or list, so a fresh instance never returns null from
	 * its getters; the setters store whatever they are given, null included.
	 */
	private BookCommentBean bookComment = new BookCommentBean();
	private List<HuodongBean> huodongList = new ArrayList<HuodongBean>();
	private List<BookRestaurantBean> restaurantList = new ArrayList<BookRestaurantBean>();
	private BookRestaurantBean branchBean = new BookRestaurantBean();
	
	public BookCommentBean getBookComment() {
		return bookComment;
	}
	public void setBookComment(BookCommentBean bookComment) {
		this.bookComment = bookComment;
	}
	public List<HuodongBean> getHuodongList() {
		// Returns the stored list itself, not a copy, so a caller that adds to it changes this
		// object's contents.
		return huodongList;
	}
	public void setHuodongList(List<HuodongBean> huodongList) {
		this.huodongList = huodongList;
	}
	public List<BookRestaurantBean> getRestaurantList() {
		return restaurantList;
	}
	public void setRestaurantList(List<BookRestaurantBean> restaurantList) {
		this.restaurantList = restaurantList;
	}
	public BookRestaurantBean getBranchBean() {
		return branchBean;
	}
	public void setBranchBean(BookRestaurantBean branchBean) {
		this.branchBean = branchBean;
	}

}
