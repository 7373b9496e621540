/*
 * Lists the prizes on the lottery screen, one AwardsBean per row from the public mDatas list.
 * getView shows the prize image at a height derived from the host activity's screen width. It
 * shows a remaining-stock line only for limited prizes. A click opens AwardsInstructionActivity
 * with the prize's description. The context must be a ChouJiangActivity, because the width is read
 * through a cast.
 */
package com.selnevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.App;
import com.selnevik.activity.AwardsInstructionActivity;
import com.selnevik.activity.ChouJiangActivity;
import com.selnevik.activity.R;
import com.selnevik.entity.AwardsBean;
import com.selnevik.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖活动界面的奖品
 *
 */
public class AwardsAdapter extends BaseAdapter {

	Context mContext;
	public List<AwardsBean> mDatas = new ArrayList<AwardsBean>();
	
	public AwardsAdapter(Context context) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView != null && convertView.getTag(R.layout.awards_item) != null) {
			viewHolder = (ViewHolder) convertView.getTag(R.layout.awards_item);
		} else {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.awards_item, null);
			viewHolder = new ViewHolder();
			viewHolder.text1 = (TextView) convertView.findViewById(R.id.num);
			viewHolder.iv1 = (ImageView) convertView.findViewById(R.id.iv);
			convertView.setTag(viewHolder);
		}
		
		final AwardsBean bean = mDatas.get(position);
		// The remaining count appears only when aw_type is "1", aw_nolimit is non-empty and
		// aw_limitamount is non-empty and not "0". For example "5" shows "剩余5份". Every other case
		// hides the line with GONE, so it takes no space.
		if (bean.getAw_type().equals("1")) {
			if (bean.getAw_nolimit() != null && bean.getAw_nolimit().length() > 0) {
				viewHolder.text1.setVisibility(View.VISIBLE);
				if (bean.getAw_limitamount() != null && bean.getAw_limitamount().length() > 0) {
					if (!bean.getAw_limitamount().equals("0")) {
						viewHolder.text1.setText("剩余" + bean.getAw_limitamount() + "份");
					} else {
						viewHolder.text1.setVisibility(View.GONE);
					}
				} else {
					viewHolder.text1.setVisibility(View.GONE);
				}
			} else {
				viewHolder.text1.setVisibility(View.GONE);
			}
		} else {
			viewHolder.text1.setVisibility(View.GONE);
		}
		
		ViewGroup.LayoutParams params = viewHolder.iv1.getLayoutParams();
		// The image height is one third of the screen width, for example 1080 px gives 356.4,
		// truncated to 356.
		float d = ((ChouJiangActivity)mContext).screenWidth * 0.33f;
		params.height = (int)d;
		viewHolder.iv1.setLayoutParams(params);
		viewHolder.iv1.requestLayout();
		ImageLoader.getInstance().displayImage(bean.getAw_img(), viewHolder.iv1, App.getInstance().getOptions());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The description text is passed through the "content" extra, and the detail
				// screen reads only that.
				Intent intent = new Intent(mContext, AwardsInstructionActivity.class);
				intent.putExtra("content", bean.getAw_content());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}
