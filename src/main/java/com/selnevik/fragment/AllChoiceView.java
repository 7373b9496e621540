package com.selnevik.fragment;

import android.content.Context;

/**
 * 全部 tab of the picks screen: every item (jx_tagid ""), paged by 6, with ChoiceSpecialView's
 * behaviour.
 */
public class AllChoiceView extends ChoiceSpecialView {

	public AllChoiceView(Context mContext) {
		super(mContext);
		jx_tagid = "";
	}
}
