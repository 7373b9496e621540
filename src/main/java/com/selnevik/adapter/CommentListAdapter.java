/*
 * Binds CommentListBean entries into comment rows showing the user's avatar, name, posting time,
 * text and a five-star overall score. Missing avatar, name, time or text fall back to a default
 * image, a placeholder name or blank text, and the star strip is rebuilt from scratch on each
 * bind.
 */
package com.selnevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevik.App;
import com.selnevik.activity.R;
import com.selnevik.entity.CommentListBean;
import com.selnevik.utils.DateUtils;
import com.selnevik.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {
	/**
	 * Filled by the owner; each position indexes straight into this list.
	 */
	public List<CommentListBean> mDatas = new ArrayList<CommentListBean>();
    Context mContext;

	public CommentListAdapter(Context c) {
		mContext = c;
	}

	public int getCount() {
		return mDatas.size();
	}

	public Object getItem(int position) {
		return mDatas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null || convertView.getTag(R.layout.comment_item) == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_item, null);
			holder = new ViewHolder();
			holder.iv1 = (ImageView) convertView.findViewById(R.id.img);
			holder.text1 = (TextView)convertView.findViewById(R.id.praise);
			holder.text2 = (TextView)convertView.findViewById(R.id.time);
			holder.text3 = (TextView)convertView.findViewById(R.id.desc);
			holder.linear1 = (LinearLayout)convertView.findViewById(R.id.comment_dynamic_lay);
			convertView.setTag(R.layout.comment_item);
		} else {
			holder = (ViewHolder)convertView.getTag(R.layout.comment_item);
		}
		CommentListBean bean = mDatas.get(position);
		if(bean.getUser_avatar()!= null && bean.getUser_avatar().length()>0){
			ImageLoader.getInstance().displayImage(bean.getUser_avatar(), holder.iv1, App.getInstance().getOptions());
		} else {
			// A missing avatar URL uses the bundled head image, so a recycled row does not keep
			// another user's picture.
			holder.iv1.setImageResource(R.drawable.head);
		}
		if(bean.getUser_name()!= null && bean.getUser_name().length()>0){
			holder.text1.setText(bean.getUser_name());
		} else {
			// Missing names show a fixed placeholder rather than blank text.
			holder.text1.setText("xxxxx");
		}
		if(bean.getCreate_time() != null && bean.getCreate_time().length()>0){
			// create_time is in seconds and must parse as a long; multiplying by 1000 gives
			// milliseconds, e.g. 1500000000 becomes 1500000000000 before formatting.
			holder.text2.setText(DateUtils.formatDate(Long.parseLong(bean.getCreate_time())*1000));
		}else{
			holder.text2.setText("");
		}
		if(bean.getComments() != null &&bean.getComments().length()>0){
			holder.text3.setText(bean.getComments());
		}else{
			holder.text3.setText("");
		}
		
		// overall_score must parse as an int. Five stars are always drawn: a score of 4 gives four
		// filled and one outlined, 0 or less gives all outlined, and 5 or more gives all filled.
		int score = Integer.parseInt(bean.getOverall_score());
		if (score == 0) {			
			// Removing the old stars first keeps a recycled row from piling up more than five.
			holder.linear1.removeAllViews();
			for(int i=0;i<5;i++){
				holder.iv2 = new ImageView(mContext);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.iv2.setLayoutParams(param);
				holder.iv2.setImageResource(R.drawable.collect_starline);
				holder.linear1.addView(holder.iv2);
			}
			holder.linear1.requestLayout();
		} else {
			holder.linear1.removeAllViews();
			for(int i=0;i<5;i++){
				holder.iv2 = new ImageView(mContext);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.iv2.setLayoutParams(param);
				if(i<score){
					holder.iv2.setImageResource(R.drawable.collect_star);
				}else{
					holder.iv2.setImageResource(R.drawable.collect_starline);
				}
				holder.linear1.addView(holder.iv2);
			}
			
			holder.linear1.requestLayout();
		}
		// Asks for a fresh layout pass, since the star strip's children were just replaced.
		convertView.requestLayout();
		return convertView;
	}
}
