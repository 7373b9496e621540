/*
 * Describes a paged list response: status strings and a ChoiceResultBean holding a page number and
 * a list of ChoiceBean entries. ChoiceBean shares most of its string fields with
 * ChoiceDetailModel's detail bean, but it uses jx_bannerlists and adds jx_banner_cover.
 */
package com.selnevik.model;

import java.util.List;

public class ChoiceResultModel {

	public String status_desc;

	public ChoiceResultBean result;
	public String status_code;

	public class ChoiceResultBean {
		/**
		 * The only int field in this model; every other scalar field is a string.
		 */
		public int page;

		public List<ChoiceBean> info;

		public class ChoiceBean {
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
			public String jx_pushcontent;
			public String jx_is_push;
			public String jx_banner;
			public String jx_banner_cover;
			public String jx_banner_d;
			public List<String> jx_bannerlists;
			public String jx_publication;
			public String create_time;

			public ChaneTimeBean chaneTime;

			public class ChaneTimeBean {
				public String wday;
				public String mday;
				public String year;
			}
		}
	}
}
