/*
 * Flattens the grouped menu into one list for a plain ListView. The constructor walks the groups
 * in order and appends each one's items to menuChildList. It stamps every item with its group's
 * type_name and sets isFirst only on the first item of each group. getView uses that flag to show
 * the category header above the first item of each group and to hide it on every other row.
 */
package com.selnevik.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevik.activity.R;
import com.selnevik.model.ResDetailModel;

import edu.solvoza.library.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：菜单列表适配器
 */

public class ResMenusAdapter extends BaseAdapter {

    private Context mContext;
    //子条目的集合
    private List<ResDetailModel.ResDetailBean.MenusBean.lsItemBean> menuChildList = new ArrayList<>();
    //子child数据
    private ResDetailModel.ResDetailBean.MenusBean.lsItemBean itemBean;
    //子holder
    private ResMenusAdapter.ViewHolderChild childHolder;

    /**
     * Neither menuParentList nor any group's ls may be null, since both are iterated directly.
     */
    public ResMenusAdapter(Context mContext, List<ResDetailModel.ResDetailBean.MenusBean> menuParentList) {
        this.mContext = mContext;
        for (ResDetailModel.ResDetailBean.MenusBean bean : menuParentList) {
            List<ResDetailModel.ResDetailBean.MenusBean.lsItemBean> relist = bean.ls;
            for (int i = 0; i < relist.size(); i++) {
                ResDetailModel.ResDetailBean.MenusBean.lsItemBean child = relist.get(i);
                // Writes onto the caller's item objects, so the source model also gains these
                // type_name and isFirst values.
                child.type_name = bean.type_name;
                // Example: groups A with items a1, a2 and B with b1 give the list a1 (first, A),
                // a2, b1 (first, B). A group with an empty ls adds no rows, so its header never
                // appears.
                if (i == 0) {
                    child.isFirst = true;
                } else {
                    child.isFirst = false;
                }
                menuChildList.add(child);
            }
        }
    }

    @Override
    public int getCount() {
        return menuChildList == null ? 0 : menuChildList.size();
    }

    @Override
    public ResDetailModel.ResDetailBean.MenusBean.lsItemBean getItem(int position) {
        return menuChildList == null ? null : menuChildList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are list positions in the flattened list.
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        itemBean = getItem(position);
        if (convertview == null) {
            childHolder = new ViewHolderChild();
            convertview = LayoutInflater.from(mContext).inflate(R.layout.item_menu_child, null);
            childHolder.tvParent = (TextView) convertview.findViewById(R.id.tv_menu_parent);
            childHolder.tvMenuName = (TextView) convertview.findViewById(R.id.tv_menu_name);
            childHolder.tvMenuTitle = (TextView) convertview.findViewById(R.id.tv_menu_title);
            childHolder.tvMenuPrice = (TextView) convertview.findViewById(R.id.tv_menu_price);
            childHolder.tvMenuUnit = (TextView) convertview.findViewById(R.id.tv_menu_unit);
            convertview.setTag(childHolder);
        } else {
            childHolder = (ResMenusAdapter.ViewHolderChild) convertview.getTag();
        }
        // Both branches set visibility, because a recycled row that once showed a header would
        // otherwise keep showing it.
        if (itemBean.isFirst) {
            childHolder.tvParent.setVisibility(View.VISIBLE);
            childHolder.tvParent.setText(itemBean.type_name);
        } else {
            childHolder.tvParent.setVisibility(View.GONE);
        }
        childHolder.tvMenuName.setText(itemBean.name);
        // An empty description is hidden rather than left blank, so the row shrinks to the name
        // line.
        if (EmptyUtils.emptyOfString(itemBean.desc)) {
            childHolder.tvMenuTitle.setVisibility(View.GONE);
        } else {
            childHolder.tvMenuTitle.setVisibility(View.VISIBLE);
            childHolder.tvMenuTitle.setText(itemBean.desc);
        }
        // Concatenation, so a price of 28 and a unit of 份 display as ¥28 and /份.
        childHolder.tvMenuPrice.setText("¥" + itemBean.price);
        childHolder.tvMenuUnit.setText("/" + itemBean.unit);
        Log.e("孩子数据", itemBean.name);
        return convertview;
    }


    //二级节点holder
    private static class ViewHolderChild {
        private TextView tvParent;
        private TextView tvMenuName;
        private TextView tvMenuTitle;
        private TextView tvMenuPrice;
        private TextView tvMenuUnit;
    }
}
