package com.selnevik.entity;

import java.io.Serializable;

/**
 * A table booking (Gson from BookOrder/book_order_list items, book_order_info and seatbooking
 * result). Fields are public because BookOrderDetailActivity reads them directly; the rest of the
 * app uses the getters. book_comment_flag: "0"/"1"/"2" (2 = commented).
 */
public class BookOrderBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String order_id;
	public String book_date;
	public String book_time;
	public String man_num;
	public String branch_id;
	public String branch_name;
	public String branch_addr;
	public String branch_phone;
	public String order_type;
	public String room_name;
	public String branch_park;
	public String branch_guidelines;
	public String branch_latitude;
	public String branch_longitude;
	public String table_type;
	public String order_status;
	public String book_comment_flag;
	public String book_retain;
	public String merchant_id;
	public String user_name;
	public String user_phone;
	public int book_has_eat;
	public RoomInfoBean roomInfo;

	public String getOrder_id() {
		return order_id;
	}

	public String getBook_date() {
		return book_date;
	}

	public String getBook_time() {
		return book_time;
	}

	public String getMan_num() {
		return man_num;
	}

	public String getBranch_id() {
		return branch_id;
	}

	public String getBranch_name() {
		return branch_name;
	}

	public String getBranch_addr() {
		return branch_addr;
	}

	public String getBranch_phone() {
		return branch_phone;
	}

	public String getOrder_type() {
		return order_type;
	}

	public String getRoom_name() {
		return room_name;
	}

	public String getBranch_park() {
		return branch_park;
	}

	public String getBranch_guidelines() {
		return branch_guidelines;
	}

	public String getBranch_latitude() {
		return branch_latitude;
	}

	public String getBranch_longitude() {
		return branch_longitude;
	}

	public String getTable_type() {
		return table_type;
	}

	public String getOrder_status() {
		return order_status;
	}

	public String getBook_comment_flag() {
		return book_comment_flag;
	}

	public void setBook_comment_flag(String book_comment_flag) {
		this.book_comment_flag = book_comment_flag;
	}

	public RoomInfoBean getRoomInfo() {
		return roomInfo;
	}

	public void setRoomInfo(RoomInfoBean roomInfo) {
		this.roomInfo = roomInfo;
	}
}
