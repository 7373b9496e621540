/*
 * Holds a message-list response: status strings plus a list of MsgCenterBean entries. Each entry
 * has sender and receiver ids and nicknames, content and times, an OtherInfoBean of extra ids
 * under other, and an int pushType.
 */
package com.selnevik.model;

import java.util.List;

public class MsgCenterModel {

	public String status_desc;
	public String status_code;

	public List<MsgCenterBean> result;

	public class MsgCenterBean {
		public String create_time;
		public String id;
		public String type;
		public String merchant_id;
		public String from_userid;
		public String from_userid_nickname;
		public String to_userid;
		public String to_userid_nickname;
		public String content;
		public String dinner_id;
		public String update_time;
		public String _id;
		public String avatar;
		public OtherInfoBean other;
		public int pushType;

		public class OtherInfoBean {
			public String jx_id;
			public String a_id;
			public String order_id;
			public String send_type;
		}
	}

}
