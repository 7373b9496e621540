/*
 * Holds a response whose result is a list of MoneyBalanceBean records. Every record field,
 * user_money included, is a string, so amounts need parsing before any arithmetic.
 */
package com.selnevik.model;

import java.util.List;

public class MoneyBalanceModel {

	public String status_desc;
	public String status_code;

	public List<MoneyBalanceBean> result;

	public class MoneyBalanceBean {
		public String id;
		public String action_id;
		public String from_userid;
		public String from_userphone;
		public String user_phone;
		public String user_id;
		public String money_operate;
		public String money_status;
		public String money_remark;
		public String user_money;
		public String user_money_text;
		public String create_time;
		public String update_time;
	}
}
