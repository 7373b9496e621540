/*
 * Models an index response: status strings and an IndexResultBean with a list of area strings and
 * a list of AdvBean banners. Each banner's a_params list holds ParamBean sets of string ids.
 */
package com.selnevik.model;

import java.io.Serializable;
import java.util.List;

public class IndexResultModel {

	public IndexResultBean result;
	public String status_desc;
	public String status_code;

	public class IndexResultBean {
		public List<String> area;

		public List<AdvBean> ad;

		/** Static, so a banner goes into an Intent (module 9) without its enclosing result. */
		public static class AdvBean implements Serializable {

			public String a_id;
			public String a_title;
			public String a_banner;
			public String a_desc;
			public String a_rank_id;
			public String a_page;
			public String a_page_id;
			public String a_module;
			public String a_module_id;
			public String a_param;
			public String status;
			public String create_time;
			public String update_time;

			public List<ParamBean> a_params;

			/**
			 * Must also be Serializable, because serializing an AdvBean serializes each ParamBean
			 * in its a_params list.
			 */
			public static class ParamBean implements Serializable {
				public String type_id;
				public String branch_id;
				public String merchant_id;
				public String jx_id;
			}
		}
	}
}
