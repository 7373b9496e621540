/*
 * Fills a list of advertisement banners on the lottery screen. Each row is one AdBean from the
 * public mDatas list, which callers fill and then refresh. getView shows the bean's banner image
 * at a height tied to the screen width. It also sets a click handler that reads the bean's module
 * id to decide which detail screen to open. The adapter assumes its context is a
 * ChouJiangActivity, both for the screen width and for starting activities.
 */
package com.selnevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selnevik.App;
import com.selnevik.activity.ChouJiangActivity;
import com.selnevik.activity.JingXuanDetailActivity;
import com.selnevik.activity.R;
import com.selnevik.activity.ResturantNewYearDinnerDetailActivity;
import com.selnevik.entity.AdBean;
import com.selnevik.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖活动界面广告
 *
 */
public class AdAdapter extends BaseAdapter {

	Context mContext;
	public List<AdBean> mDatas = new ArrayList<AdBean>();
	
	public AdAdapter(Context context) {
		this.mContext = context;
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
		// A recycled row is reused only if it carries a holder under the layout-id tag key;
		// otherwise a fresh row is inflated.
		if (convertView != null && convertView.getTag(R.layout.ad_item) != null) {
			viewHolder = (ViewHolder) convertView.getTag(R.layout.ad_item);
		} else {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ad_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv1 = (ImageView) convertView.findViewById(R.id.iv);
			convertView.setTag(viewHolder);
		}
		
		final AdBean bean = mDatas.get(position);
		ViewGroup.LayoutParams params = viewHolder.iv1.getLayoutParams();
		// The banner height is 40.1% of the screen width, for example 1080 px wide gives 433.08,
		// truncated to 433. The cast throws if the adapter was built with any context other than
		// ChouJiangActivity.
		float d = ((ChouJiangActivity)mContext).screenWidth * 0.401f;
		params.height = (int)d;
		viewHolder.iv1.setLayoutParams(params);
		viewHolder.iv1.requestLayout();
		// The image URL comes from the bean, and the app-wide display options are shared by every
		// adapter.
		ImageLoader.getInstance().displayImage(bean.getA_banner(), viewHolder.iv1, App.getInstance().getOptions());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty module id makes the click do nothing. Of the ids checked, only
				// "2" and "7" start an activity.
				if (bean.getA_module_id() != null && bean.getA_module_id().length() > 0) {
					if (bean.getA_module_id().equals("1")) {
						
					} else if (bean.getA_module_id().equals("2")) {//精选
						// Only the first parameter entry is read for the featured-item id, and it
						// must exist.
						final String jx_id = bean.getAprarams().get(0).getJx_id();
						Intent intent = new Intent(mContext, JingXuanDetailActivity.class);
						intent.putExtra("flag", "1");
						intent.putExtra("jx_id", jx_id);
						((ChouJiangActivity)mContext).startActivity(intent);
					} else if (bean.getA_module_id().equals("3")) {
					} else if (bean.getA_module_id().equals("4")) {
					} else if (bean.getA_module_id().equals("5")) {
					} else if (bean.getA_module_id().equals("6")) {
					} else if (bean.getA_module_id().equals("7")) {//年夜饭
						Intent intent = new Intent(mContext, ResturantNewYearDinnerDetailActivity.class);
						// Parameters are read by position: index 1 holds the branch, index 0 the
						// merchant and index 2 the type. The list therefore needs at least three
						// entries, or get throws.
						intent.putExtra("branch_id", bean.getAprarams().get(1).getBranch_id());
						intent.putExtra("merchant_id", bean.getAprarams().get(0).getMerchant_id());
						intent.putExtra("typeId", bean.getAprarams().get(2).getType_id());
						((ChouJiangActivity)mContext).startActivity(intent);
					} else if (bean.getA_module_id().equals("8")) {
					} else if (bean.getA_module_id().equals("9")) {
					}
				}
			}
		});
		return convertView;
	}
}
