package com.selnevik.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.entity.OrderTimeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One text cell per bookable time slot; a selected cell turns accent red with white text.
 */
public class HorizontalListViewAdapter extends BaseAdapter {

	/** A copy of the caller's list, so clearing it here leaves the caller's slots intact. */
	public List<OrderTimeBean> data = new ArrayList<OrderTimeBean>();
	private Context mContext;

	public HorizontalListViewAdapter(Context context, List<OrderTimeBean> list) {
		this.mContext = context;
		if (list != null) {
			data.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView instanceof TextView) {
			tv = (TextView) convertView;
		} else {
			int padH = (int) (16 * mContext.getResources().getDisplayMetrics().density);
			int padV = (int) (10 * mContext.getResources().getDisplayMetrics().density);
			tv = new TextView(mContext);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(15);
			tv.setPadding(padH, padV, padH, padV);
			tv.setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_selected }, {} }, new int[] { 0xFFFFFFFF, 0xFF333333 }));
		}
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(0xFFE8433A));
		bg.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(0xFFF5C6C3));
		bg.addState(new int[] {}, new ColorDrawable(0xFFFFFFFF));
		tv.setBackground(bg);
		tv.setText(data.get(position).getBook_time());
		return tv;
	}
}
