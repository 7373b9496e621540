/*
 * Shows saved search-history records from mDatas, each row with its name and an icon chosen by
 * sh_type. A record with type "1" is treated as a branch: tapping it closes the keyboard and opens
 * BookRestaurantDetailActivity with the stored merchant id, branch id and branch name. Any other
 * type is treated as an area: the tap returns location and keyword extras to the caller with
 * result code 103 and finishes SearchActivity. mContext must be that SearchActivity, since the
 * click handler casts it.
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

import com.selnevik.activity.BookRestaurantDetailActivity;
import com.selnevik.activity.R;
import com.selnevik.activity.SearchActivity;
import com.selnevik.entity.HotSearchBean;
import com.selnevik.utils.MyUtil;
import com.selnevik.utils.TextUtils;
import com.selnevik.utils.ViewHolder;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseAdapter {

    /**
     * Filled by the search screen from the history table; call notifyDataSetChanged after changing
     * it.
     */
    public ArrayList<HotSearchBean> mDatas = new ArrayList<HotSearchBean>();
    Context mContext;


    public SearchHistoryAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView || convertView.getTag(R.layout.history_item) == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.history_item, null);
            viewHolder = new ViewHolder();
            viewHolder.iv1 = (ImageView) convertView.findViewById(R.id.iv);
            viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.layout.history_item);
        }
        final HotSearchBean bean = mDatas.get(position);
        TextUtils.setText(viewHolder.text1, bean.getSh_name());
        // getSh_type must not be null here or in onClick, since equals is called on it. Type "1"
        // picks the branch icon, and any other value picks the address icon.
        if (bean.getSh_type().equals("1")) {
            viewHolder.iv1.setImageResource(R.drawable.search_hisicon);
        } else {
            viewHolder.iv1.setImageResource(R.drawable.search_addr_histroy_icon);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same type test as the icon, so the icon shown always matches what a tap
                // does.
                if (bean.getSh_type().equals("1")) {
                    MyUtil.CloseKeyBoard(mContext, ((SearchActivity) mContext).inputEdit);
                    Intent mintent = new Intent(mContext, BookRestaurantDetailActivity.class);
                    mintent.putExtra("merchant_id", bean.getMerchant_id());
                    mintent.putExtra("branch_id", bean.getBranch_id());
                    mintent.putExtra("branchName", bean.getBranch_name());
                    ((SearchActivity) mContext).startActivity(mintent);
                } else {
                    // Unlike SearchAreaAdapter, this result carries no sh_order extra; the
                    // receiver of code 103 must handle its absence.
                    Intent mintent = new Intent();
                    mintent.putExtra("latitude", ((SearchActivity) mContext).latitude);
                    mintent.putExtra("longtitude", ((SearchActivity) mContext).longtitude);
                    mintent.putExtra("wordkeys", mDatas.get(position).getSh_name());
                    mintent.putExtra("wordkeys_type", mDatas.get(position).getSh_type());
                    ((SearchActivity) mContext).setResult(103, mintent);
                    ((SearchActivity) mContext).finish();
                }
            }
        });

        return convertView;
    }



}
