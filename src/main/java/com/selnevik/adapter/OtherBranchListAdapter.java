/*
 * Lists branch names from a list given at construction, one other_branch_list_item row per entry.
 * A null list counts as empty: getCount returns 0 and getItem returns null. getView stores the
 * current item in the shared branchBean field before filling the row's single text view.
 */
package com.selnevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.activity.R;
import com.selnevik.model.ResDetailModel;
import com.selnevik.utils.ViewHolder;

import edu.solvoza.library.utils.EmptyUtils;

import java.util.List;

public class OtherBranchListAdapter extends BaseAdapter {
    Context mContext;
    /**
     * The list is kept by reference, so caller changes show once the adapter is notified.
     */
    private List<ResDetailModel.ResDetailBean.BranchListBean> branchList;
    /**
     * Overwritten at the start of each getView call; only the value for the row being bound is
     * meaningful.
     */
    private ResDetailModel.ResDetailBean.BranchListBean branchBean;

    public OtherBranchListAdapter(Context context, List<ResDetailModel.ResDetailBean.BranchListBean> branchList) {
        mContext = context;
        this.branchList = branchList;
    }

    @Override
    public int getCount() {
        return branchList == null ? 0 : branchList.size();
    }

    @Override
    public ResDetailModel.ResDetailBean.BranchListBean getItem(int position) {
        // Returns null only when the list is null; a position outside a non-null list throws.
        return branchList == null ? null : branchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        branchBean = getItem(position);

        ViewHolder viewHolder;
        if (convertView != null
                && convertView.getTag(R.layout.other_branch_list_item) != null) {
            viewHolder = (ViewHolder) convertView
                    .getTag(R.layout.other_branch_list_item);
        } else {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.other_branch_list_item, null);

            viewHolder = new ViewHolder();

            viewHolder.text1 = (TextView) convertView
                    .findViewById(R.id.name);
            convertView.setTag(viewHolder);
        }

        // When EmptyUtils reports the name empty, the text is cleared so a reused row does not
        // keep an old name.
        if (!EmptyUtils.emptyOfString(branchBean.branch_name)) {
            viewHolder.text1.setText(branchBean.branch_name);
        } else {
            viewHolder.text1.setText("");
        }

        return convertView;
    }

}
