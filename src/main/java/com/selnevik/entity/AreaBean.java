package com.selnevik.entity;

import java.io.Serializable;

/**
 * An area of the restaurant filter (from result.area[]); checked is UI state.
 */
public class AreaBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private boolean checked;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
