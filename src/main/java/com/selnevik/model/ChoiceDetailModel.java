/*
 * Carries a detail response with status strings and one ChoiceDetailBean. Nearly all of the bean's
 * fields are strings; the exceptions are the chaneTime object, the branch_list of BranchListBean
 * and the jx_bannerlist of strings.
 */
package com.selnevik.model;

import java.util.List;

public class ChoiceDetailModel {

	public String status_desc;
	public String status_code;

	public ChoiceDetailBean result;

	/**
	 * This is an inner (non-static) class, and so are its nested beans. Each instance holds a
	 * reference to its enclosing object and can only be created through one.
	 */
	public class ChoiceDetailBean {
		public String create_time;
		public String jx_id;
		public String jx_bid;
		public String jx_mid;
		public String jx_title;
		public String jx_tag;
		public String jx_summary;
		public String jx_content;
		public String jx_book_pv;
		public String jx_comment_num;
		public String jx_pv;
		public String update_time;
		public String status;
		public String jx_tagid;
		public String merchant_id;
		public String jx_is_push;
		public String jx_pushcontent;
		public String jx_publication;
		public String merchant_name;
		public String branch_name;

		public ChaneTimeBean chaneTime;

		/**
		 * Each entry names one branch by merchant_id and branch_id, with its branch_addr and
		 * branch_name.
		 */
		public List<BranchListBean> branch_list;
		public String jx_banner;
		// 展示在列表页的图片地址
		public String jx_banner_d;
		public List<String> jx_bannerlist;

		// 精选分店列表
		public class BranchListBean {
			public String merchant_id;
			public String branch_id;
			public String branch_addr;
			public String branch_name;
		}

		public class ChaneTimeBean {
			public String wday;
			public String mday;
			public String year;
		}
	}
}
