package com.selnevik.entity;

import java.io.Serializable;

public class OrderTimeBean implements Serializable {
	/**
	 * These fields are package-private, so other classes in com.selnevik.entity can read and
	 * write them directly without going through the accessors.
	 */
	String book_time;
	String book_period;
	String booking_banner_img;
	String booking_banner_url;

	public String getBook_period() {
		return book_period;
	}

	public void setBook_period(String book_period) {
		this.book_period = book_period;
	}

	public String getBook_time() {
		return book_time;
	}

	public void setBook_time(String book_time) {
		this.book_time = book_time;
	}

	public String getBooking_banner_img() {
		return booking_banner_img;
	}

	public void setBooking_banner_img(String booking_banner_img) {
		this.booking_banner_img = booking_banner_img;
	}

	public String getBooking_banner_url() {
		return booking_banner_url;
	}

	public void setBooking_banner_url(String booking_banner_url) {
		this.booking_banner_url = booking_banner_url;
	}
}
