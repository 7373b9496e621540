package com.selnevik.entity;

import java.io.Serializable;

/**
 * One points-log entry (Gson from PointLog/index pointloglist[]); create_time is in seconds.
 */
public class IntegralBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String branch_name;
	private String source;
	private String point;
	private String create_time;

	public String getBranch_name() {
		return branch_name;
	}

	public String getSource() {
		return source;
	}

	public String getPoint() {
		return point;
	}

	public String getCreate_time() {
		return create_time;
	}
}
