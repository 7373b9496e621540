/*
 * Feeds an expandable list a two-level menu: each group is a MenusBean from the list given to the
 * constructor, and its children are the items in that bean's ls list. The count and lookup methods
 * return 0 or null when the group list, a group or its ls list is null, so a category with no
 * items still shows as a group. Group rows show the category's type_name. Child rows show name,
 * description, price and unit. Both row kinds are recycled through a holder stored as the row's
 * tag, and the last bean and holder bound are kept in fields reused across calls.
 */
package com.selnevik.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selnevik.activity.R;
import com.selnevik.model.ResDetailModel;

import edu.solvoza.library.utils.EmptyUtils;

import java.util.List;

/**
 * 类描述：菜单列表适配器
 */

public class ResMenuAdapter extends BaseExpandableListAdapter {

    /**
     * Used only to get a LayoutInflater for the two row layouts.
     */
    private Context mContext;
    //父条目的集合
    private List<ResDetailModel.ResDetailBean.MenusBean> menuParentList;
    //子条目的集合
    private List<ResDetailModel.ResDetailBean.MenusBean.lsItemBean> menuChildList;
    //父parent数据
    private ResDetailModel.ResDetailBean.MenusBean menuParentBean;
    //子child数据
    private ResDetailModel.ResDetailBean.MenusBean.lsItemBean menuChildBean;
    //父holder
    private ResMenuAdapter.ViewHolderParent parentHolder;
    //子holder
    private ResMenuAdapter.ViewHolderChild  childHolder;


    /**
     * Keeps the caller's list as is, without copying it; a null list is allowed and yields zero
     * groups.
     */
    public ResMenuAdapter(Context mContext, List<ResDetailModel.ResDetailBean.MenusBean> menuParentList) {
        this.mContext = mContext;
        this.menuParentList = menuParentList;

    }

    @Override
    public int getGroupCount() {
        return menuParentList == null ? 0 : menuParentList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Checked before any index is used, so an empty group list reports no children for any
        // position.
        if (EmptyUtils.emptyOfList(menuParentList)) {
            return 0;
        }
        ResDetailModel.ResDetailBean.MenusBean groupItem = menuParentList.get(groupPosition);
        if (groupItem == null)
            return 0;
        // Reassigns the shared field, so its value after this call belongs to groupPosition only.
        menuChildList = groupItem.ls;
        if (menuChildList == null) {
            return 0;
        }
        return menuChildList.size();
    }

    @Override
    public ResDetailModel.ResDetailBean.MenusBean getGroup(int groupPosition) {
        // A null group list gives null, but an index outside a non-null list still throws from
        // List.get.
        return menuParentList == null ? null : menuParentList.get(groupPosition);
    }

    @Override
    public ResDetailModel.ResDetailBean.MenusBean.lsItemBean getChild(int groupPosition, int childPosition) {
        ResDetailModel.ResDetailBean.MenusBean category = getGroup(groupPosition);
        if (category == null) {
            return null;
        }

        menuChildList = category.ls;
        // An empty ls list returns null rather than letting get throw, but a childPosition past
        // the end of a non-empty list still throws.
        if (menuChildList == null || menuChildList.isEmpty()) {
            return null;
        }
        return menuChildList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are just positions, so they change whenever groups are added or removed.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is used, so the first child of every group has id 0;
        // hasStableIds returning false keeps the list view from relying on these ids across data
        // changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    //得到一级节点
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        menuParentBean = getGroup(groupPosition);
        if (convertView == null) {
            parentHolder = new ViewHolderParent();
            // A fresh row is built only when the list view has none to recycle; otherwise the
            // holder saved as its tag spares the findViewById lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_menu_parent, null);
            parentHolder.tvParent = (TextView) convertView.findViewById(R.id.tv_menu_parent);
            convertView.setTag(parentHolder);
        } else {
            parentHolder = (ResMenuAdapter.ViewHolderParent) convertView.getTag();
        }
        // Rebound on every call, because a recycled row still shows the text of whatever group it
        // showed before.
        parentHolder.tvParent.setText(menuParentBean.type_name);
        Log.e("节点数据",String.valueOf(menuParentBean.type_name));
        return convertView;
    }

    //得到二级节点
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertview, ViewGroup parent) {
        menuChildBean = getChild(groupPosition, childPosition);
        if (convertview == null) {
            childHolder = new ResMenuAdapter.ViewHolderChild();
            convertview = LayoutInflater.from(mContext).inflate(R.layout.item_menu_child, null);
            childHolder.tvMenuName = (TextView) convertview.findViewById(R.id.tv_menu_name);
            childHolder.tvMenuTitle = (TextView) convertview.findViewById(R.id.tv_menu_title);
            childHolder.tvMenuPrice = (TextView) convertview.findViewById(R.id.tv_menu_price);
            childHolder.tvMenuUnit = (TextView) convertview.findViewById(R.id.tv_menu_unit);
            convertview.setTag(childHolder);
        } else {
            childHolder = (ResMenuAdapter.ViewHolderChild) convertview.getTag();
        }
        childHolder.tvMenuName.setText(menuChildBean.name);
        childHolder.tvMenuTitle.setText(menuChildBean.desc);
        // Built by string concatenation, so a price of 28 shows as ¥28 and a unit of 份 shows as
        // /份.
        childHolder.tvMenuPrice.setText("¥" + menuChildBean.price);
        childHolder.tvMenuUnit.setText("/" + menuChildBean.unit);
        Log.e("孩子数据",String.valueOf(menuChildBean.name));
        return convertview;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on child rows reach the expandable list's child click listener.
        return true;
    }


    //一级节点holder
    private static class ViewHolderParent {
        /**
         * Caches the title view of a group row so rebinding needs no lookup.
         */
        private TextView tvParent;
    }

    //二级节点holder
    private static class ViewHolderChild {
        /**
         * These four views are looked up once per inflated child row and reused on every rebind.
         */
        private TextView tvMenuName;
        private TextView tvMenuTitle;
        private TextView tvMenuPrice;
        private TextView tvMenuUnit;

    }
}
