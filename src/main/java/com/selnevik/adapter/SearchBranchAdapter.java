/*
 * Lists restaurant-branch search suggestions from the public mDatas list, each row showing its
 * name with the history icon. Tapping a row saves it to the search-history table through
 * SearchActivity's hotSearchDao, with branch, merchant and search fields, unless a saved record
 * already has the same name. It then closes the soft keyboard and opens
 * BookRestaurantDetailActivity for that branch. SearchActivity stays open, so going back returns
 * to the search screen. mContext must be a SearchActivity, because onClick casts it for the DAO,
 * the input field and startActivity.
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

import com.selnevik.activity.BookRestaurantDetailActivity;
import com.selnevik.activity.R;
import com.selnevik.activity.SearchActivity;
import com.selnevik.dao.HotSearchDao;
import com.selnevik.entity.HotSearchBean;
import com.selnevik.entity.HotSearchBranch;
import com.selnevik.utils.MyUtil;
import com.selnevik.utils.TextUtils;
import com.selnevik.utils.ViewHolder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SearchBranchAdapter extends BaseAdapter {

    /**
     * Filled by the search screen; call notifyDataSetChanged after changing it.
     */
    public List<HotSearchBranch> mDatas = new ArrayList<HotSearchBranch>();
    /**
     * Must be the SearchActivity, since the click handler casts it.
     */
    Context mContext;


    public SearchBranchAdapter(Context mContext) {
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
            viewHolder.iv1.setImageResource(R.drawable.search_hisicon);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.layout.history_item);
        }
        final HotSearchBranch bean = mDatas.get(position);
        TextUtils.setText(viewHolder.text1, bean.getSh_name());
        viewHolder.iv1.setImageResource(R.drawable.search_hisicon);

        // Re-set on every bind so a recycled row's listener points at the bean for this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //插入到数据库里。
                List<HotSearchBean> list = HotSearchDao.findAllData(((SearchActivity) mContext).hotSearchDao);
                HotSearchBean insertBean = new HotSearchBean();
                boolean isInserted = false;
                if (list != null && list.size() > 0) {
                    // Duplicates are matched by name alone. Example: if a saved area record and a
                    // branch share one name, tapping the branch writes nothing.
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
                        // Branch, merchant and name fields are all stored, so SearchHistoryAdapter
                        // can later reopen the same branch from this record.
                        insertBean.setBranch_id(mDatas.get(position).getBranch_id());
                        insertBean.setBranch_name(mDatas.get(position).getBranch_name());
                        insertBean.setMerchant_id(mDatas.get(position).getMerchant_id());
                        insertBean.setSh_name(mDatas.get(position).getSh_name());
                        insertBean.setSh_type(mDatas.get(position).getSh_type());
                        insertBean.setSh_order(mDatas.get(position).getSh_order());

                        // A result of 0 is logged as a failure. A SQLException is printed and
                        // ignored, so the detail screen still opens.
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

                // The keyboard is closed before leaving, since SearchActivity stays beneath the
                // new screen.
                MyUtil.CloseKeyBoard(mContext, ((SearchActivity) mContext).inputEdit);
                Intent intent = new Intent(mContext, BookRestaurantDetailActivity.class);
                // The bean captured from getView supplies these extras; the loop variable of the
                // same name above is scoped to that loop.
                intent.putExtra("merchant_id", bean.getMerchant_id());
                intent.putExtra("branch_id", bean.getBranch_id());
                intent.putExtra("branchName", bean.getBranch_name());
                ((SearchActivity) mContext).startActivity(intent);


            }
        });

        return convertView;
    }



}
