package com.selnevik.listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same list as XListView under the name the index page's layout uses. XMyListView.IXListViewListener
 * resolves to the inherited XListView.IXListViewListener.
 */
public class XMyListView extends XListView {

	public XMyListView(Context context) {
		super(context);
	}

	public XMyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XMyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
