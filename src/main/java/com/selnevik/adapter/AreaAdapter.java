/*
 * Shows the dining-area choices inside a FilterPopWindow and keeps their selection in step with
 * shared state. That state is the checked flags on each AreaBean, plus two static lists in App.
 * areaAllTempData holds the whole-city entry when it is chosen, and areaOtherTempData holds the
 * specific areas. The popup's addressTxt label and city_area field are updated on every click. A
 * city_area of "0" means the whole city and "" means no area filter. Clicking toggles a row,
 * adjusts these together and then redraws the list.
 */
package com.selnevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.App;
import com.selnevik.activity.R;
import com.selnevik.entity.AreaBean;
import com.selnevik.utils.TextUtils;
import com.selnevik.utils.ViewHolder;
import com.selnevik.widget.FilterPopWindow;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends BaseAdapter {

	FilterPopWindow mWindow;
	Context mContext;
	/**
	 * Filled by callers. The whole-city entry is found by name when it is clicked, but index 0 is
	 * assumed to be that entry when specific areas change.
	 */
	public List<AreaBean> mDatas = new ArrayList<AreaBean>();
	
	public AreaAdapter(Context context,FilterPopWindow window) {
		this.mContext = context;
		this.mWindow = window;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView != null
				&& convertView.getTag(R.layout.foodtype_item) != null) {
			viewHolder = (ViewHolder) convertView.getTag(R.layout.foodtype_item);
		} else {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.foodtype_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv1 = (ImageView) convertView.findViewById(R.id.iv);
			viewHolder.text1 = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(viewHolder);
		}
		final AreaBean bean = mDatas.get(position);
		// A checked row shows its tick image and the base colour. An unchecked row hides the tick
		// but keeps its space (INVISIBLE) and uses black text.
		if (bean.isChecked()) {
			viewHolder.iv1.setVisibility(View.VISIBLE);
			viewHolder.text1.setTextColor(mContext.getResources().getColor(R.color.baseColor));
		} else {
			viewHolder.iv1.setVisibility(View.INVISIBLE);
			viewHolder.text1.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		TextUtils.setText(viewHolder.text1, bean.getName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				//设置点击全城‘0’选项时，其他选项的关联
				if (mDatas.get(position).getName().equals("全城")) {
					// The whole-city entry is recognised by its name, not its position. Picking it
					// first clears every other selection, so it never coexists with specific
					// areas; its own state is left for the check below.
					for (int i = 0;i < mDatas.size(); i++) {
						if (i != position && mDatas.get(i).isChecked()) {
							mDatas.get(i).setChecked(false);
						}
					}
					
					// Clicking an already chosen whole-city entry clears every selection and
					// restores the plain label. Choosing it sets "0" and leaves it as the only
					// item in areaAllTempData.
					if (mDatas.get(position).isChecked()) {
						mDatas.get(position).setChecked(false);
						mWindow.addressTxt.setText("用餐地点");
						mWindow.city_area = "";
						
						App.areaAllTempData.clear();
						App.areaOtherTempData.clear();
					} else {
						mDatas.get(position).setChecked(true);
						mWindow.addressTxt.setText("用餐地点(全城)");
						mWindow.city_area = "0";
						
						App.areaOtherTempData.clear();
						App.areaAllTempData.clear();
						App.areaAllTempData.add(mDatas.get(position));
					}
				} else {
					// Any specific-area click drops the whole-city filter before toggling, so the
					// two kinds of selection never stay active together.
					mWindow.city_area = "";
					App.areaAllTempData.clear();
					
					if (mDatas.get(position).isChecked()) {
						mDatas.get(position).setChecked(false);
						
						// The contains checks keep areaOtherTempData free of duplicates when the
						// same row is toggled repeatedly.
						if (App.areaOtherTempData != null && App.areaOtherTempData.size() > 0) {
							if (App.areaOtherTempData.contains(bean)) {
								App.areaOtherTempData.remove(bean);
							}
						}
					} else {
						mDatas.get(position).setChecked(true);
						
						if (App.areaOtherTempData != null && App.areaOtherTempData.size() > 0) {
							if (!App.areaOtherTempData.contains(bean)) {
								App.areaOtherTempData.add(bean);
							}
						} else {
							App.areaOtherTempData.add(bean);
						}
					}
					int size = 0;
					
					// With specific areas chosen, the label shows their count, for example two
					// areas give "用餐地点(2)", and the whole-city row at index 0 is unchecked. When
					// the last specific area is unchecked, the code falls back to whole-city:
					// index 0 is checked, city_area becomes "0" and index 0 is recorded in
					// areaAllTempData.
					if (App.areaOtherTempData != null && App.areaOtherTempData.size() > 0) {
						size = App.areaOtherTempData.size();
						mWindow.addressTxt.setText("用餐地点(" + size + ")");
						mDatas.get(0).setChecked(false);
					} else {
						mWindow.addressTxt.setText("用餐地点(" + size + ")");
						mWindow.addressTxt.setText("用餐地点(全城)");
						mDatas.get(0).setChecked(true);
						mWindow.city_area = "0";
						App.areaAllTempData.add(mDatas.get(0));
					}
				}
				// Row visuals come only from the checked flags, so a full redraw is needed to show
				// rows changed by other rows' clicks.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
