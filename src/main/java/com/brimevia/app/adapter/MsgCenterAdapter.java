/*
 * Adapts a list of message-center beans to list rows built entirely in code, with no layout
 * resource. The constructor and updateDataSet copy the caller's list into the adapter's own list,
 * so later changes to the caller's list stay unseen until updateDataSet runs again. getView
 * creates or reuses a row through its Holder tag, then fills in the nickname, the content and a
 * date produced by formatTime; null fields are shown as empty text.
 */
package com.brimevia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevik.model.MsgCenterModel;
import com.selnevik.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Message rows built in code: sender nickname and date on the first line, the content below.
 */
public class MsgCenterAdapter extends BaseAdapter {

	/**
	 * Never null: updateDataSet clears and refills this same list in place rather than replacing
	 * it.
	 */
	public List<MsgCenterModel.MsgCenterBean> mDatas = new ArrayList<MsgCenterModel.MsgCenterBean>();
	private Context mContext;

	public MsgCenterAdapter(Context context, List<MsgCenterModel.MsgCenterBean> list) {
		this.mContext = context;
		updateDataSet(list);
	}

	/** Replaces the rows; the caller calls notifyDataSetChanged(). */
	public void updateDataSet(List<MsgCenterModel.MsgCenterBean> list) {
		mDatas.clear();
		if (list != null) {
			mDatas.addAll(list);
		}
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
		// The row position doubles as the id, so ids are not stable across updateDataSet calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A recycled view whose tag is not a Holder is discarded, and a fresh row is built
		// instead.
		if (convertView == null || !(convertView.getTag() instanceof Holder)) {
			holder = new Holder();
			convertView = buildRow(holder);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MsgCenterModel.MsgCenterBean bean = mDatas.get(position);
		holder.name.setText(bean.from_userid_nickname == null ? "" : bean.from_userid_nickname);
		holder.content.setText(bean.content == null ? "" : bean.content);
		holder.date.setText(formatTime(bean.create_time));
		return convertView;
	}

	/** create_time is epoch seconds; anything unparsable shows no date. */
	private static String formatTime(String createTime) {
		if (TextUtils.isEmpty(createTime)) {
			return "";
		}
		try {
			// Seconds are multiplied by 1000 to get milliseconds, e.g. "1500000000" becomes
			// 1500000000000; trim() lets padded numbers still parse.
			return DateUtils.formatDate(Long.parseLong(createTime.trim()) * 1000);
		} catch (NumberFormatException e) {
			return "";
		}
	}

	private View buildRow(Holder holder) {
		// This is 10dp in pixels; at density 2 the row padding is 20px and the content's top
		// margin is 10px.
		int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
		LinearLayout row = new LinearLayout(mContext);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(pad, pad, pad, pad);

		LinearLayout top = new LinearLayout(mContext);
		holder.name = newText(15, 0xFF333333);
		holder.date = newText(12, 0xFF999999);
		// Zero width with weight 1 lets the nickname take all the space the date leaves, which
		// keeps the date at the right edge.
		top.addView(holder.name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		top.addView(holder.date, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		row.addView(top, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		holder.content = newText(14, 0xFF666666);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = pad / 2;
		row.addView(holder.content, lp);
		return row;
	}

	private TextView newText(int sp, int color) {
		TextView tv = new TextView(mContext);
		tv.setTextSize(sp);
		tv.setTextColor(color);
		return tv;
	}

	private static class Holder {
		TextView name, content, date;
	}
}
