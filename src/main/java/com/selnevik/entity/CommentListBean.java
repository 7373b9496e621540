package com.selnevik.entity;

import java.io.Serializable;

/**
 * One restaurant comment; create_time in seconds, overall_score an integer text.
 */
public class CommentListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String user_avatar;
	private String user_name;
	private String create_time;
	private String comments;
	private String overall_score;

	public String getUser_avatar() {
		return user_avatar;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getComments() {
		return comments;
	}

	public String getOverall_score() {
		return overall_score;
	}
}
