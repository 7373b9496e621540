/*
 * Shows hot search terms as text rows inside a SearchActivity, and a tap hands the chosen term
 * back to the screen that opened it. The click builds an Intent from the activity's latitude and
 * longtitude plus the bean's sh_name, sh_type and sh_values. It then sets result code 102 and
 * finishes the activity. The context must be a SearchActivity, since the click handler casts it.
 */
package com.selnevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.activity.R;
import com.selnevik.activity.SearchActivity;
import com.selnevik.entity.HotSearchBean;
import com.selnevik.utils.TextUtils;
import com.selnevik.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HotAdapter extends BaseAdapter {
	/**
	 * Public and filled directly by callers, who must then call notifyDataSetChanged.
	 */
	public List<HotSearchBean> mDatas = new ArrayList<HotSearchBean>();	
	Context mContext;

	public HotAdapter(Context ctx) {
		mContext = ctx;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index itself, not the bean; getView reads mDatas directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row is reused only if it carries a holder under the hot_item layout-id key;
		// otherwise a new row is inflated.
		if (null != convertView && convertView.getTag(R.layout.hot_item) != null) {
			viewHolder = (ViewHolder) convertView.getTag(R.layout.hot_item);
		} else {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.hot_item, null);
			viewHolder = new ViewHolder();
			viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(viewHolder);
		}
		
		TextUtils.setText(viewHolder.text1, mDatas.get(position).getSh_name());
		
		//响应点击事件
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SearchActivity) mContext).showProgress();
				Intent intent = new Intent();
				// The extra keys, including the spelling longtitude, are the names the receiver of
				// result 102 must read.
				intent.putExtra("latitude",((SearchActivity) mContext).latitude);
				intent.putExtra("longtitude",((SearchActivity) mContext).longtitude);
				intent.putExtra("sh_name", mDatas.get(position).getSh_name());
				intent.putExtra("sh_type", mDatas.get(position).getSh_type());
				intent.putExtra("sh_values", mDatas.get(position).getSh_values());
				((SearchActivity) mContext).setResult(102,intent);
				((SearchActivity) mContext).finish();
			}
		});
		return convertView;
	}
}
