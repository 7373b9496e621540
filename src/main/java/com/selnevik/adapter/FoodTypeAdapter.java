/*
 * Lists food-type filter options for a FilterPopWindow and lets a tap change the selection. Each
 * bean keeps its own checked flag, which getView turns into a visible marker and the accent color.
 * Each tap also updates the shared App.foodAllTempData and App.foodOtherTempData lists, the
 * window's foodTypeTxt label and its branch_tag. The click code assumes the entry named 全部 ("all")
 * sits at index 0. Callers fill mDatas directly and then call notifyDataSetChanged.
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
import com.selnevik.entity.FoodTypeBean;
import com.selnevik.utils.TextUtils;
import com.selnevik.utils.ViewHolder;
import com.selnevik.widget.FilterPopWindow;

import java.util.ArrayList;
import java.util.List;

public class FoodTypeAdapter extends BaseAdapter {
	/**
	 * Public and filled by callers; getCount and getView read it live, so callers must call
	 * notifyDataSetChanged after changing it.
	 */
	public List<FoodTypeBean> mDatas = new ArrayList<FoodTypeBean>();
	/**
	 * The popup whose label text and branch_tag field each click rewrites.
	 */
	FilterPopWindow mWindow;
	Context mContext;	

	public FoodTypeAdapter(Context ctx, FilterPopWindow window) {
		mContext = ctx;
		mWindow = window;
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
		// The position serves as the id, so an id only identifies a row until the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row is reused only if it carries a holder under the layout-id key; otherwise
		// a fresh row is inflated.
		if (null != convertView && convertView.getTag(R.layout.foodtype_item) != null) {
			viewHolder = (ViewHolder) convertView.getTag(R.layout.foodtype_item);
		} else {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.foodtype_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv1 = (ImageView) convertView.findViewById(R.id.iv);
			viewHolder.text1 = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(viewHolder);
		}
		
		final FoodTypeBean bean = mDatas.get(position);
		
		if (bean.isChecked()) {
			viewHolder.iv1.setVisibility(View.VISIBLE);
			viewHolder.text1.setTextColor(mContext.getResources().getColor(R.color.baseColor));
		} else {
			// INVISIBLE rather than GONE keeps the marker's space, so names stay aligned whether
			// or not a row is checked.
			viewHolder.iv1.setVisibility(View.INVISIBLE);
			viewHolder.text1.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		
		TextUtils.setText(viewHolder.text1, bean.getTag_name());
		
		//响应点击事件
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Tapping the 全部 entry handles the whole selection at once instead of toggling one
				// specific type.
				if(mDatas.get(position).getTag_name().equals("全部")){
					// Every item is unchecked first, including the tapped one, before the tapped
					// item's state is read below.
					for(int i = 0; i < mDatas.size(); i++){
						if(mDatas.get(i).isChecked())
							mDatas.get(i).setChecked(false);
					}
					if(mDatas.get(position).isChecked()){//取消
						mDatas.get(position).setChecked(false);
						mWindow.foodTypeTxt.setText("美食类型");
						mWindow.branch_tag = "";
						App.foodAllTempData.clear();
						App.foodOtherTempData.clear();
					}else{
						mDatas.get(position).setChecked(true);
						mWindow.foodTypeTxt.setText("美食类型(全部)");
						// branch_tag is "0" when 全部 is chosen and "" in every other outcome of a
						// click.
						mWindow.branch_tag = "0";
						App.foodOtherTempData.clear();
						App.foodAllTempData.clear();
						// After this step foodAllTempData holds only the 全部 bean and
						// foodOtherTempData is empty.
						App.foodAllTempData.add(mDatas.get(position));
					}
				}else{
					// Any specific type choice drops the 全部 state from branch_tag and
					// foodAllTempData.
					mWindow.branch_tag = "";
					App.foodAllTempData.clear();
					if(mDatas.get(position).isChecked()){//取消
						// Item 0 is rechecked here only provisionally; the final state of item 0
						// is settled by the size check below.
						mDatas.get(0).setChecked(true);
						mDatas.get(position).setChecked(false);
						if(App.foodOtherTempData != null && App.foodOtherTempData.size() > 0){
							if(App.foodOtherTempData.contains(bean))
								App.foodOtherTempData.remove(bean);
						}
					}else{
						mDatas.get(0).setChecked(false);
						mDatas.get(position).setChecked(true);
						// The contains check keeps a bean from being added twice.
						if(App.foodOtherTempData != null && App.foodOtherTempData.size() > 0){
							if(!App.foodOtherTempData.contains(bean))
								App.foodOtherTempData.add(bean);
						}else{
							App.foodOtherTempData.add(bean);
						}
					}
					// The label shows the count of specific types chosen. For example, with two
					// chosen it reads 美食类型(2) and item 0 is unchecked. If the last one is removed,
					// the label falls back to 全部 and item 0 is checked again.
					if (App.foodOtherTempData != null && App.foodOtherTempData.size() > 0) {

						int size = App.foodOtherTempData.size();
						mWindow.foodTypeTxt.setText("美食类型(" + size + ")");
						mDatas.get(0).setChecked(false);

					} else {
						mWindow.foodTypeTxt.setText("美食类型(全部)");
						mDatas.get(0).setChecked(true);
					}
				}				
				// Redraws all rows so the new check states and colors appear.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
