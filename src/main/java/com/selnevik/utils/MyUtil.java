/*
 * Small static helpers: a network check that passes through to NetWorkUtils, a mobile-number
 * format test, a way to hide the soft keyboard, and two methods that size a ListView or GridView
 * to its full content height. The two sizing methods share widthSpec to measure each item. They
 * then write the total into the view's existing LayoutParams, so the view must already have layout
 * params for anything to change.
 */
package com.selnevik.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class MyUtil {

	/** True when a network connection is available (see NetWorkUtils.isNetworkConnected). */
	public static boolean checkNet(Context context) {
		return NetWorkUtils.isNetworkConnected(context);
	}

	/** Mainland mobile number: 11 digits, 1 then 3-9. */
	public static boolean isMobileNO(String mobiles) {
		// matches() must match the whole string, so exactly 11 characters pass: a 1, one digit
		// from 3 to 9, then nine digits; a null or 12-character string is false.
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}

	/** Sizes a ListView inside a ScrollView to the full height of its rows. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Before the first layout the width is 0, so items are then measured with unbounded width.
		int widthSpec = widthSpec(listView);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// No convertView is passed, so a new item view is built for every row.
			View item = adapter.getView(i, null, listView);
			// UNSPECIFIED height lets each row report its natural height.
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			return;
		}
		// Dividers sit only between rows, so n rows get n-1 of them: 3 rows of 50px with a 2px
		// divider give 154; an empty adapter gives 0.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/** Sizes a GridView inside a ScrollView to the full height of its rows. */
	public static void setGridViewHeightBasedOnChildren(GridView gridView) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		// At least 1, so the loop step below is never zero or negative.
		int columns = Math.max(1, gridView.getNumColumns());
		int widthSpec = widthSpec(gridView);
		int totalHeight = 0;
		int rows = 0;
		// Steps one whole row at a time and measures only the row's first item, whose height
		// stands for the row: 7 items in 3 columns visit 0, 3 and 6, giving 3 rows.
		for (int i = 0; i < adapter.getCount(); i += columns) {
			View item = adapter.getView(i, null, gridView);
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
			rows++;
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		if (params == null) {
			return;
		}
		// Vertical spacing is added between rows only, so rows-1 gaps.
		params.height = totalHeight + gridView.getVerticalSpacing() * Math.max(0, rows - 1);
		gridView.setLayoutParams(params);
	}

	/**
	 * Measures at most the view's current width, so items that wrap content size as they would on
	 * screen; before layout the width is unbounded.
	 */
	private static int widthSpec(View parent) {
		return parent.getWidth() > 0
				? View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	}

	public static void CloseKeyBoard(Context context, EditText editText) {
		// Null context or view does nothing.
		if (context == null || editText == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}
}
