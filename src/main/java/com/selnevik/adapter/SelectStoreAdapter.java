/*
 * Lists a merchant's stores for selection from the branch list given to the constructor. Each row
 * shows the branch name and the branch address after the 地址： label. Rows are recycled through a
 * holder kept as the view's tag, and a null list yields no rows.
 */
package com.selnevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.activity.R;
import com.selnevik.model.ChoiceDetailModel;

import java.util.List;

/**
 * 类描述：选择门店适配器
 */

public class SelectStoreAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Stored by reference, not copied, so the caller's later edits show after
     * notifyDataSetChanged.
     */
    private List<ChoiceDetailModel.ChoiceDetailBean.BranchListBean> branch_list;
    private SelectStoreAdapter.ViewHolder mHolder;
    private ChoiceDetailModel.ChoiceDetailBean.BranchListBean branchBean;

    public SelectStoreAdapter(Context mContext, List<ChoiceDetailModel.ChoiceDetailBean.BranchListBean> branch_list) {
        this.mContext = mContext;
        this.branch_list = branch_list;
    }

    @Override
    public int getCount() {
        return branch_list == null ? 0 : branch_list.size();
    }

    @Override
    public ChoiceDetailModel.ChoiceDetailBean.BranchListBean getItem(int p) {
        // A null list gives null, but a position outside a non-null list still throws.
        return branch_list == null ? null : branch_list.get(p);
    }

    @Override
    public long getItemId(int p) {
        // Row ids are positions in branch_list.
        return p;
    }

    @Override
    public View getView(int p, View convertview, ViewGroup parent) {
        branchBean = getItem(p);
        // Rows are inflated only when none is offered for reuse; a recycled row's holder comes
        // from its tag.
        if (convertview == null) {
            mHolder = new SelectStoreAdapter.ViewHolder();
            convertview = LayoutInflater.from(mContext).inflate(R.layout.item_select_store, null);
            mHolder.tvName = (TextView) convertview.findViewById(R.id.tv_select_name);
            mHolder.tvAddr = (TextView) convertview.findViewById(R.id.tv_select_addr);
            convertview.setTag(mHolder);
        } else {
            mHolder = (SelectStoreAdapter.ViewHolder) convertview.getTag();
        }
        mHolder.tvName.setText(branchBean.branch_name);
        // Example: an address of 人民路1号 displays as 地址：人民路1号.
        mHolder.tvAddr.setText("地址：" + branchBean.branch_addr);
        return convertview;
    }

    private static class ViewHolder {

        private TextView tvName;
        private TextView tvAddr;

    }


}
