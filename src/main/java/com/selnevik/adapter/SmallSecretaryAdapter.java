/*
 * Lists small-secretary messages as rows showing content text, a formatted time and a fixed app
 * icon, read from the public mDatas list, which this class never fills itself. Tapping a row's
 * look view opens a detail screen chosen by the message's send type, so the adapter must be built
 * with a SmallSecretaryActivity as its context.
 */
package com.selnevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.activity.HuodongDetailActivity;
import com.selnevik.activity.JingXuanDetailActivity;
import com.selnevik.activity.R;
import com.selnevik.activity.SmallSecretaryActivity;
import com.selnevik.entity.SmallSecretaryListBean;
import com.selnevik.utils.DateUtils;
import com.selnevik.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SmallSecretaryAdapter extends BaseAdapter {

	/**
	 * Public and filled outside this class; getCount, getItem and getView all read it directly by
	 * position.
	 */
	public List<SmallSecretaryListBean> mDatas = new ArrayList<SmallSecretaryListBean>();

	Context context;
	
	int optType = 0;
	
	public SmallSecretaryAdapter(Context context) {
		this.context = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Reuses a holder only when the recycled view carries one under the layout id as tag key;
		// otherwise a fresh row is inflated and its four views are looked up.
		if (convertView != null && convertView.getTag(R.layout.small_secretary_item) != null) {
			viewHolder = (ViewHolder) convertView.getTag(R.layout.small_secretary_item);
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.small_secretary_item, null);
			viewHolder = new ViewHolder();
			viewHolder.text1 = (TextView) convertView.findViewById(R.id.content);

			viewHolder.text2 = (TextView) convertView.findViewById(R.id.look);
			viewHolder.text3 = (TextView) convertView.findViewById(R.id.time);
			viewHolder.iv1 = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(R.layout.small_secretary_item);
		}
		final SmallSecretaryListBean bean = mDatas.get(position);
		viewHolder.text1.setText(bean.getContent());
	
        // ctime holds seconds as a decimal string, and times 1000 gives milliseconds, e.g.
        // "1500000000" becomes 1500000000000; a null or non-numeric value makes parseLong throw.
        viewHolder.text3.setText(DateUtils.formatDateTimeminute(Long.parseLong(bean.getCtime()) * 1000));
		viewHolder.iv1.setImageResource(R.drawable.appicon);
		// The listener sits on the look view only and captures this row's bean, so each rebind
		// replaces it with the current item's.
		viewHolder.text2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Send type "1" opens the JingXuan detail with jx_id and "2" opens the Huodong
				// detail with a_id, both with flag "1"; any other value does nothing.
				if(bean.getSend_type().equals("1")){
					String jx_id = bean.getJx_id();
					Intent intent = new Intent(context, JingXuanDetailActivity.class);
					intent.putExtra("flag", "1");
					intent.putExtra("jx_id", jx_id);
					((SmallSecretaryActivity) context).startActivity(intent);
				}else if(bean.getSend_type().equals("2")){
					String a_id = bean.getA_id();
					Intent intent = new Intent(context, HuodongDetailActivity.class);
					intent.putExtra("flag", "1");
					intent.putExtra("a_id", a_id);
					((SmallSecretaryActivity) context).startActivity(intent);
				}
			}
		});
		return convertView;
	}

	@Override
	public int getCount() {
		// Logs the current size under the "chat" tag on every call.
		Log.i("chat", "size:"+mDatas.size());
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

}
