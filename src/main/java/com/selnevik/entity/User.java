package com.selnevik.entity;

import java.io.Serializable;

/**
 * Signed-in user's profile (Gson from User/public_index result, or built after login); cached by CacheUtil.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;
	private String user_id;
	private String user_nickname;
	private String user_avatar;
	private String user_phone;
	private String user_point;
	private String user_realname;
	private String user_sex;
	private String user_level;
	private String user_money;
	private String user_email;
	private String user_birthday;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public String getUser_point() {
		return user_point;
	}

	public void setUser_point(String user_point) {
		this.user_point = user_point;
	}

	public String getUser_realname() {
		return user_realname;
	}

	public void setUser_realname(String user_realname) {
		this.user_realname = user_realname;
	}

	public String getUser_sex() {
		return user_sex;
	}

	public String getUser_level() {
		return user_level;
	}

	public String getUser_money() {
		return user_money;
	}

	public String getUser_email() {
		return user_email;
	}

	public String getUser_birthday() {
		return user_birthday;
	}
}
