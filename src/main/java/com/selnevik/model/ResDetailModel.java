/*
 * Models one detail response whose ResDetailBean gathers several sections. These are two id/title
 * pairs (jx and th), comment totals in allcom, a menu grouped by type, one full BranchBean, a list
 * of ComLsBean comments and a branchList of name/id pairs. All nested classes are inner,
 * non-static classes, so each instance holds a reference to the object that encloses it.
 */
package com.selnevik.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResDetailModel {

	public ResDetailBean result;
	public String status_desc;
	public String status_code;

	public class ResDetailBean {

		public JxBean jx;

		/**
		 * count, overall_score and p1 to p5 all arrive as strings, so any arithmetic on them needs
		 * parsing first.
		 */
		public AllComBean allcom;

		public ThBean th;

		public List<MenusBean> menus;

		public BranchBean branch;

		public List<ComLsBean> comLs;

		public List<BranchListBean> branchList;

		/**
		 * Has the same two fields as ThBean, but the two are kept as separate types.
		 */
		public class JxBean {
			public String jx_id;
			public String jx_title;
		}

		public class AllComBean {
			public String count;
			public String overall_score;
			public String p1;
			public String p2;
			public String p3;
			public String p4;
			public String p5;
		}

		public class ThBean {
			public String jx_id;
			public String jx_title;
		}

		public class MenusBean {
			public String type_name;

			public List<lsItemBean> ls;

			public class lsItemBean {
				public String branch_id;
				public String desc;
				public String name;
				public String price;
				public String seq;
				public String type_id;
				public String unit;
				public String id;
				public String type_name;
				// 每类第一个菜品显示类型头
				public boolean isFirst;
			}
		}

		/**
		 * Holds the branch's full profile. Every field is a string except is_collect and the
		 * branch_banner_arr list.
		 */
		public class BranchBean implements Serializable {
			public String area;
			public String rank_id;
			public String branch_desc;
			public String branch_tag;
			public String branch_guidelines;
			public String branch_name;
			public String branch_ename;
			public String branch_service;
			public String branch_park;
			public String branch_intr;
			public String branch_phone;
			public String branch_addr;
			public String branch_longitude;
			public String branch_latitude;
			public int is_collect;//0未收藏。1收藏
			public String branch_banner;
			/**
			 * m 对应大图，s 对应缩略图
			 * */
			public String branch_banner_m;
			/**
			 * The one list-valued banner field. branch_banner, branch_banner_m, branch_banner_s
			 * and branch_banner_list are plain strings.
			 */
			public ArrayList<String> branch_banner_arr;
			public String branch_banner_s;
			public String branch_banner_list;
			public String web_title;
			public String web_keywords;
			public String web_desc;
			public String is_default;
			public String consume_min;
			public String consume_max;
			public String merchant_id;
			public String juan;
			public String comment_score;
			public String comment_num;
			public String avg_score;
			public String activities_num;
			public String branch_id;
			public String create_time;
			public String update_time;
			public String status;
			public String jx_id;
			public String is_display;
			public String province;
			public String city;
			public String distance;
		}

		public class ComLsBean {
			public String id;
			public String user_id;
			public String user_phone;
			public String user_name;
			public String comment_logo;
			public String branch_id;
			public String order_id;
			public String comments;
			public String taste_score;
			public String service_score;
			public String environment_score;
			public String overall_score;
			public String status;
			public String merchant_id;
			public String create_time;
			public String update_time;
		}

		/**
		 * Carries only name and id per branch, unlike the full BranchBean above.
		 */
		public class BranchListBean implements Serializable {
			public String branch_name;
			public String branch_id;
		}
	}
}
