/*
 * Lists HuodongBean entries inside a HuoDongActivity. Each row shows a banner sized to half the
 * screen width, a title, a branch name and a strip of short texts built from the bean's item list.
 * Tapping a row opens HuodongDetailActivity with the bean serialized under "bean" and flag "0".
 * The context must be a HuoDongActivity, because it is cast to read screenWidth and to start the
 * detail screen.
 */
package com.selnevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnevik.App;
import com.selnevik.activity.HuoDongActivity;
import com.selnevik.activity.HuodongDetailActivity;
import com.selnevik.activity.R;
import com.selnevik.entity.HuodongBean;
import com.selnevik.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HuodongAdapter extends BaseAdapter {
	public List<HuodongBean> mDatas= new ArrayList<HuodongBean>();
	Context mContext;
	
	public HuodongAdapter(Context ctx) {
		mContext = ctx;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null != convertView && convertView.getTag(R.layout.huodong_item) != null) {
			viewHolder = (ViewHolder) convertView.getTag(R.layout.huodong_item);
		} else {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.huodong_item, null);
			viewHolder = new ViewHolder();

			viewHolder.text1 = (TextView) convertView.findViewById(R.id.title);
			viewHolder.text2 = (TextView) convertView.findViewById(R.id.name);

			viewHolder.iv1 = (ImageView) convertView.findViewById(R.id.img);
			viewHolder.rela1 = (RelativeLayout) convertView.findViewById(R.id.re);
			viewHolder.linear1 = (LinearLayout) convertView.findViewById(R.id.bottom_lay);
			// The text strip is emptied when a row is first built, before texts are added to it
			// below.
			viewHolder.linear1.removeAllViews();
			convertView.setTag(viewHolder);
		}
		
		final HuodongBean bean = mDatas.get(position);

		
		// A null or empty title sets blank text, so a reused row never keeps the previous entry's
		// title.
		if (bean.getA_title() != null && bean.getA_title().length() > 0) {
			viewHolder.text1.setText(bean.getA_title());
		} else {
			viewHolder.text1.setText("");
		}
		
		if (bean.getBranch_name() != null && bean.getBranch_name().length() > 0) {
			viewHolder.text2.setText(bean.getBranch_name());
		} else {
			viewHolder.text2.setText("");
		}
		
		if(bean.getItemList() != null && bean.getItemList().size() > 0){
			// Each item string gets its own inflated dynamic_txt TextView, appended to bottom_lay
			// in list order.
			for(int i = 0; i < bean.getItemList().size(); i++){
				LayoutInflater inflater = LayoutInflater.from(mContext);
				View view = inflater.inflate(R.layout.dynamic_txt, null);
				TextView txt = (TextView) view.findViewById(R.id.txt);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// LayoutParams margins are raw pixels, so each text gets 5 px of space on both
				// sides.
				param.leftMargin = 5;
				param.rightMargin = 5;
				txt.setLayoutParams(param);
				if(bean.getItemList().get(i) != null && bean.getItemList().get(i).length() > 0){
					txt.setText(bean.getItemList().get(i));
				}else{
					txt.setText("");
				}
				viewHolder.linear1.addView(txt);
			}
		}
		
		viewHolder.linear1.invalidate();
		
		ViewGroup.LayoutParams params = viewHolder.rela1.getLayoutParams();
		// Banner height is half the screen width; for example, a 1080 px wide screen gives a 540
		// px tall banner.
		float d = ((HuoDongActivity)mContext).screenWidth * 0.50f;
		params.height = (int)d;
		viewHolder.rela1.setLayoutParams(params);
		viewHolder.rela1.requestLayout();
		// A row with no banner URL shows the bundled defalut_img drawable instead of loading an
		// image.
		if (bean.getA_banner() != null && bean.getA_banner().length() > 0) {
			ImageLoader.getInstance().displayImage(bean.getA_banner(), viewHolder.iv1, App.getInstance().getOptions());
		} else {
			viewHolder.iv1.setImageResource(R.drawable.defalut_img);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,HuodongDetailActivity.class);
				Bundle b = new Bundle();
				// The bean travels by serialization under the key "bean", next to the string extra
				// flag = "0".
				b.putSerializable("bean",bean);
				intent.putExtras(b);
				intent.putExtra("flag","0");
				((HuoDongActivity)mContext).startActivity(intent);
			}
		});
		
		return convertView;
	}

}
