/*
 * Lists area search suggestions from the public mDatas list, which the caller fills, and each row
 * shows the area name with the address-history icon. Tapping a row saves the area to the
 * search-history table through SearchActivity's hotSearchDao, unless a saved record already has
 * that name. It then returns latitude, longitude and the area's name, type and order to the caller
 * with result code 103 and finishes the activity. mContext must be a SearchActivity, because the
 * click handler casts it to reach the DAO, the location fields and setResult.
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

import com.selnevik.activity.R;
import com.selnevik.activity.SearchActivity;
import com.selnevik.dao.HotSearchDao;
import com.selnevik.entity.HotSearchArea;
import com.selnevik.entity.HotSearchBean;
import com.selnevik.utils.TextUtils;
import com.selnevik.utils.ViewHolder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SearchAreaAdapter extends BaseAdapter {

    /**
     * Public so the search screen can replace or refill it; call notifyDataSetChanged after
     * changing it.
     */
    public List<HotSearchArea> mDatas = new ArrayList<HotSearchArea>();
    /**
     * Must be the SearchActivity itself, not an application context, or the casts in onClick fail.
     */
    Context mContext;


    public SearchAreaAdapter(Context mContext) {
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
            viewHolder.iv1.setImageResource(R.drawable.search_addr_histroy_icon);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.layout.history_item);
        }
        final HotSearchArea bean = mDatas.get(position);
        TextUtils.setText(viewHolder.text1, bean.getSh_name());
        viewHolder.iv1.setImageResource(R.drawable.search_addr_histroy_icon);

        // A new listener is set on every bind, replacing the one a recycled row carried, so a tap
        // always acts on this call's position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //插入到数据库里。
                List<HotSearchBean> list = HotSearchDao.findAllData(((SearchActivity) mContext).hotSearchDao);
                HotSearchBean insertBean = new HotSearchBean();
                boolean isInserted = false;
                if (list != null && list.size() > 0) {
                    // Duplicates are found by name only, and the loop keeps scanning after a
                    // match. Example: with saved names Chaoyang and Haidian, tapping Haidian sets
                    // isInserted and nothing is written.
                    for (int i = 0; i < list.size(); i++) {
                        HotSearchBean bean = list.get(i);
                        String str_name = bean.getSh_name();
                        if (str_name.equals(mDatas.get(position).getSh_name())) {
                            isInserted = true;
                        }
                    }
                }
                if (!isInserted) {
                    try {
                        // Only name, type and order are copied; branch and merchant fields stay
                        // unset for an area record.
                        insertBean.setSh_name(mDatas.get(position).getSh_name());
                        insertBean.setSh_type(mDatas.get(position).getSh_type());
                        insertBean.setSh_order(mDatas.get(position).getSh_order());

                        // A returned 0 is logged as a failure and any other value as success. A
                        // SQLException is only printed, so the tap still goes on to return the
                        // result.
                        int state = ((SearchActivity) mContext).hotSearchDao.create(insertBean);
                        if (0 == state) {
                            Log.i("dev", "插入失败!");
                        } else {
                            Log.i("dev", "插入成功!");
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }


                Intent mintent = new Intent();
                // The extra keys, including longtitude and wordkeys, are read by the activity that
                // receives result code 103; renaming them here breaks that reader.
                mintent.putExtra("latitude", ((SearchActivity) mContext).latitude);
                mintent.putExtra("longtitude", ((SearchActivity) mContext).longtitude);
                mintent.putExtra("wordkeys", mDatas.get(position).getSh_name());
                mintent.putExtra("wordkeys_type", mDatas.get(position).getSh_type());
                mintent.putExtra("sh_order", mDatas.get(position).getSh_order());
                ((SearchActivity) mContext).setResult(103, mintent);
                ((SearchActivity) mContext).finish();
            }
        });

        return convertView;
    }



}
