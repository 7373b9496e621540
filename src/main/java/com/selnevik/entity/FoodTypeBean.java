package com.selnevik.entity;

import java.io.Serializable;

/**
 * A food-type tag of the restaurant filter (Gson from Branch/screen_select_list result.tag[]); checked is UI state.
 */
public class FoodTypeBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String tag_id;
	private String tag_name;
	private boolean checked;

	public String getTag_id() {
		return tag_id;
	}

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
