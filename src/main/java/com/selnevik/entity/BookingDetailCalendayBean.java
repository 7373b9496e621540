package com.selnevik.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One calendar day of a restaurant's booking times: key is the date ("yyyy-MM-dd"), itemList the
 * time slots open that day.
 */
public class BookingDetailCalendayBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String key;
	private List<OrderTimeBean> itemList = new ArrayList<OrderTimeBean>();

	public BookingDetailCalendayBean() {
	}

	public BookingDetailCalendayBean(String key, List<OrderTimeBean> itemList) {
		this.key = key;
		this.itemList = itemList;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public List<OrderTimeBean> getItemList() {
		return itemList;
	}

	public void setItemList(List<OrderTimeBean> itemList) {
		this.itemList = itemList;
	}
}
