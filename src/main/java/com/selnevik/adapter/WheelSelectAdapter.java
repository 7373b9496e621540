/*
 * Feeds string items to a wheel picker, drawing each as a text row coloured black for the item at
 * currentPosition and mid grey for all others. updateDataSet swaps the list and notifies the
 * wheel, while setCurrentPosition only stores the index, so the highlight follows it when items
 * are next drawn.
 */
package com.selnevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevik.activity.R;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelAdapter;

public class WheelSelectAdapter extends AbstractWheelAdapter {

	private List<String> dataList;

	/**
	 * Index of the item drawn in black, compared with each index in getItem.
	 */
	private int currentPosition;

	private String itemStr;

	private ViewHolder mHolder;

	private Context mContext;

	public WheelSelectAdapter(Context mContext, List<String> dataList, int currentPosition) {
		this.mContext = mContext;
		this.dataList = dataList;
		this.currentPosition = currentPosition;
	}

	public List<String> getDataSet() {
		return dataList;
	}

	/**
	 * Does not notify listeners; rows already built keep their old colour until getItem runs again
	 * for them.
	 */
	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	public void updateDataSet(List<String> mDatas) {
		this.dataList = mDatas;
		notifyDataSetChanged();
	}

	/**
	 * Gets items count
	 * 
	 * @return the count of wheel items
	 */
	@Override
	public int getItemsCount() {
		return dataList == null ? 0 : dataList.size();
	}

	/**
	 * Gets a wheel item by index.
	 * 
	 * @param index
	 *            the item index
	 * @param convertView
	 *            the wheel item view
	 * @param parent
	 *            the wheel item container
	 * @return the wheel item view
	 */
	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// itemStr and mHolder are scratch fields reset on every call.
		itemStr = getItemData(index);
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wheel_select, null);
			mHolder.tvWheel = (TextView) convertView.findViewById(R.id.tv_wheel);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.tvWheel.setText(itemStr);
		// Colour is set on every bind in both branches, so a recycled view never keeps the
		// highlight of its previous index.
		if (index == currentPosition) {
			mHolder.tvWheel.setTextColor(mContext.getResources().getColor(R.color.black));
		} else {
			mHolder.tvWheel.setTextColor(mContext.getResources().getColor(R.color.text_color_mid_grey));
		}
		return convertView;
	}

	public String getItemData(int position) {
		// A null list gives null; an index outside the list throws from List.get.
		return dataList == null ? null : dataList.get(position);
	}

	private static class ViewHolder {
		private TextView tvWheel;
	}
}
