/*
 * Wraps a status code, status text and one BookOrderBean result.
 */
package com.selnevik.model;

import com.selnevik.entity.BookOrderBean;

public class BookOrderDetailModel {

	public String status_desc;
	public String status_code;

	public BookOrderBean result;
}
