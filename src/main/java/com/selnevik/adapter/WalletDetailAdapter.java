/*
 * Lists wallet balance records, each row showing the remark, the amount text and a formatted
 * creation date. The list is swapped with updateDataSet or extended with updateDateMore, both
 * redrawing through notifyDataSetChanged, and rows reuse a holder kept in the view tag.
 */
package com.selnevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.activity.R;
import com.selnevik.model.MoneyBalanceModel.MoneyBalanceBean;
import com.selnevik.utils.DateUtils;

import java.util.List;

public class WalletDetailAdapter extends BaseAdapter {

	private List<MoneyBalanceBean> balanceLsit;

	/**
	 * balanceBean and mHolder are scratch fields overwritten on each getView call; they carry
	 * nothing between rows.
	 */
	private MoneyBalanceBean balanceBean;

	private ViewHolder mHolder;

	private Context mContext;

	public WalletDetailAdapter(Context mContext, List<MoneyBalanceBean> balanceLsit) {
		this.mContext = mContext;
		this.balanceLsit = balanceLsit;
	}

	public void updateDataSet(List<MoneyBalanceBean> mBeanData) {
		this.balanceLsit = mBeanData;
		notifyDataSetChanged();
	}

	/**
	 * Appends into the current list object itself, so a null list from the constructor or
	 * updateDataSet makes this throw, and the list the caller handed in earlier is changed as
	 * well.
	 */
	public void updateDateMore(List<MoneyBalanceBean> mBeanData) {
		this.balanceLsit.addAll(mBeanData);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return balanceLsit == null ? 0 : balanceLsit.size();
	}

	@Override
	public MoneyBalanceBean getItem(int position) {
		return balanceLsit == null ? null : balanceLsit.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		balanceBean = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wallet_detail, null);
			mHolder = new ViewHolder();
			mHolder.tvWalletDetail = (TextView) convertView.findViewById(R.id.tv_wallet_detail);
			mHolder.tvWalletTime = (TextView) convertView.findViewById(R.id.tv_wallet_time);
			mHolder.tvWalletNum = (TextView) convertView.findViewById(R.id.tv_wallet_num);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.tvWalletDetail.setText(balanceBean.money_remark);
		mHolder.tvWalletNum.setText(balanceBean.user_money_text);
		// create_time is seconds as a string, multiplied by 1000 for milliseconds, e.g.
		// "1600000000" gives 1600000000000; a null or non-numeric value makes parseLong throw.
		mHolder.tvWalletTime.setText(DateUtils.formatDate(Long.parseLong(balanceBean.create_time)*1000));
		return convertView;
	}

	private static class ViewHolder {
		private TextView tvWalletDetail;
		private TextView tvWalletTime;
		private TextView tvWalletNum;
	}
}
