/*
 * Shows bookable table types as rows whose background marks each type open or closed, read from
 * the public mDatas list. Tapping an open row builds a ConfirmOrderMsgActivity intent from the
 * booking choices held in fields of the hosting SelectTableTypeActivity plus the row's type name
 * and id, and adds saved contact details when a user id is stored; tapping a closed row only shows
 * a toast. The context passed in must therefore be a SelectTableTypeActivity.
 */
package com.selnevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.activity.ConfirmOrderMsgActivity;
import com.selnevik.activity.R;
import com.selnevik.activity.SelectTableTypeActivity;
import com.selnevik.entity.TableTypeInfoBean;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.SharedPrefsUtil;
import com.selnevik.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TableTypeAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * Public and never filled here; each method reads it by position.
	 */
	public List<TableTypeInfoBean> mDatas = new ArrayList<TableTypeInfoBean>();

	public TableTypeAdapter(Context context) {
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
		ViewHolder viewHolder = null;
		// Reuses a holder only if the recycled view carries one under the layout id as key;
		// otherwise inflates a row and finds its name view.
		if (convertView != null
				&& convertView.getTag(R.layout.table_type_item) != null) {
			viewHolder = (ViewHolder) convertView.getTag(R.layout.table_type_item);
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.table_type_item, null);
			viewHolder = new ViewHolder();
			viewHolder.text1 = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(viewHolder);
		}
		final TableTypeInfoBean bean = mDatas.get(position);
		// A null or empty name sets an empty string, so a recycled row never shows the previous
		// type's text.
		if(bean.getTable_type() != null && bean.getTable_type().length() > 0){
			viewHolder.text1.setText(bean.getTable_type());
		}else{
			viewHolder.text1.setText("");
		}

		// close "0" means open (red background) and "1" closed (grey); any other value leaves
		// whatever background the view already had.
		if(bean.getClose().equals("0")){
			viewHolder.text1.setBackgroundResource(R.drawable.dx_btn_bgred);
		}else if(bean.getClose().equals("1")){
			viewHolder.text1.setBackgroundResource(R.drawable.dx_btn_bggrey);
		}


		// The whole row is clickable, and the listener captures this position's bean.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only open types (close "0") go on to the confirm screen.
				if(bean.getClose().equals("0")){

				// A non-empty stored userId picks the branch that also passes nickname, tel,
				// remark and sex from shared preferences; without it the same booking extras are
				// sent with no contact fields.
				String uId = SharedPrefsUtil.getString(mContext, "userId");
				String nickName = SharedPrefsUtil.getString(mContext, "nickName");
				if(uId != null && uId.length() > 0){
					String tel = SharedPrefsUtil.getString(mContext, "tel");
					String remark = SharedPrefsUtil.getString(mContext, "remark");
					String sex = SharedPrefsUtil.getString(mContext, "sex");
					Intent intent = new Intent(mContext, ConfirmOrderMsgActivity.class);
					// Each booking extra is copied from a public field of the host
					// SelectTableTypeActivity, so this cast fails if the adapter was built with
					// another kind of context.
					intent.putExtra("merchant_id", ((SelectTableTypeActivity) mContext).merchant_id);
					intent.putExtra("branch_id", ((SelectTableTypeActivity) mContext).branch_id);
					intent.putExtra("bookDate", ((SelectTableTypeActivity) mContext).book_date);
					intent.putExtra("weekName", ((SelectTableTypeActivity) mContext).weekName);
					intent.putExtra("bookTime", ((SelectTableTypeActivity) mContext).bookTime);
					intent.putExtra("book_period", ((SelectTableTypeActivity) mContext).book_period);
					intent.putExtra("man_num", ((SelectTableTypeActivity) mContext).man_num);
					intent.putExtra("branchName", ((SelectTableTypeActivity) mContext).branchName);
					intent.putExtra("order_type", ((SelectTableTypeActivity) mContext).order_type);
					intent.putExtra("roomType", ((SelectTableTypeActivity) mContext).roomType);//服务项目
					intent.putExtra("name", nickName);
					intent.putExtra("tel", tel);
					intent.putExtra("remark", remark);
					intent.putExtra("sex", sex);
					// The selected row contributes only its type name and id.
					intent.putExtra("tableType", bean.getTable_type());
					intent.putExtra("table_type_id", bean.getTable_type_id());
					intent.putExtra("branchAddress", ((SelectTableTypeActivity) mContext).branchAddress);
					intent.putExtra("branchTel", ((SelectTableTypeActivity) mContext).branchTel);
					 intent.putExtra("latitude", ((SelectTableTypeActivity) mContext).latitude);
					 // Extras are looked up by key on the receiving side, so renaming any key
					 // here, including the spelling "longtitude", means changing the reader too.
					 intent.putExtra("longtitude", ((SelectTableTypeActivity) mContext).longtitude);
					mContext.startActivity(intent);
				}else{
					// Path with no stored userId: the same extras minus name, tel, remark and sex.
					Intent intent = new Intent(mContext, ConfirmOrderMsgActivity.class);
					intent.putExtra("merchant_id", ((SelectTableTypeActivity) mContext).merchant_id);
					intent.putExtra("branch_id", ((SelectTableTypeActivity) mContext).branch_id);
					intent.putExtra("bookDate", ((SelectTableTypeActivity) mContext).book_date);
					intent.putExtra("weekName", ((SelectTableTypeActivity) mContext).weekName);
					intent.putExtra("bookTime", ((SelectTableTypeActivity) mContext).bookTime);
					intent.putExtra("book_period", ((SelectTableTypeActivity) mContext).book_period);
					intent.putExtra("man_num", ((SelectTableTypeActivity) mContext).man_num);
					intent.putExtra("branchName", ((SelectTableTypeActivity) mContext).branchName);
					intent.putExtra("order_type", ((SelectTableTypeActivity) mContext).order_type);
					intent.putExtra("roomType", ((SelectTableTypeActivity) mContext).roomType);//服务项目
					intent.putExtra("tableType", bean.getTable_type());
					intent.putExtra("table_type_id", bean.getTable_type_id());
					intent.putExtra("branchAddress", ((SelectTableTypeActivity) mContext).branchAddress);
					intent.putExtra("branchTel", ((SelectTableTypeActivity) mContext).branchTel);
					intent.putExtra("latitude", ((SelectTableTypeActivity) mContext).latitude);
					intent.putExtra("longtitude", ((SelectTableTypeActivity) mContext).longtitude);
					mContext.startActivity(intent);
					}
				}else if(bean.getClose().equals("1")){
					// Closed type: the toast says sorry, this type is fully booked, please choose
					// another; no screen opens.
					DialogUI.showToastShort(mContext, "很抱歉" +bean.getTable_type()+"已经预订完了,请选择其他类型");
				}
			}
		});

		return convertView;
	}
	

}
