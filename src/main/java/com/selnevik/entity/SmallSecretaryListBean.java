package com.selnevik.entity;

import java.io.Serializable;

/**
 * One secretary message; send_type "1" links to jx_id (JingXuan), "2" to a_id (Huodong). ctime in seconds.
 */
public class SmallSecretaryListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String content;
	private String ctime;
	private String send_type;
	private String a_id;
	private String jx_id;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getSend_type() {
		return send_type;
	}

	public void setSend_type(String send_type) {
		this.send_type = send_type;
	}

	public String getA_id() {
		return a_id;
	}

	public void setA_id(String a_id) {
		this.a_id = a_id;
	}

	public String getJx_id() {
		return jx_id;
	}

	public void setJx_id(String jx_id) {
		this.jx_id = jx_id;
	}
}
