/*
 * Binds restaurant comments (ComLsBean) to item_res_comment rows, showing user name, star rating,
 * comment text and formatted time. The list is taken at construction, and a null list reads as
 * empty. getView keeps a private ViewHolder in the plain view tag, and stores the current item and
 * holder in fields that each call overwrites.
 */
package com.selnevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selnevik.activity.R;
import com.selnevik.model.ResDetailModel;
import com.selnevik.utils.DateUtils;

import java.util.List;

/**
 * 描述：餐厅评论列表适配器
 */
public class ResComAdapter extends BaseAdapter {
    private Context mContext;
    private List<ResDetailModel.ResDetailBean.ComLsBean> comList;
    private ResDetailModel.ResDetailBean.ComLsBean comBean;
    /**
     * Like comBean, reassigned on every getView call, so it refers only to the row being bound.
     */
    private ViewHolder mHolder;
    private boolean isClickable = false;

    public ResComAdapter(Context mContext, List<ResDetailModel.ResDetailBean.ComLsBean> comList) {
        this.mContext = mContext;
        this.comList = comList;
    }

    @Override
    public int getCount() {
        return comList == null ? 0 : comList.size();
    }

    @Override
    public ResDetailModel.ResDetailBean.ComLsBean getItem(int position) {
        return comList == null ? null : comList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        comBean = getItem(position);

        // A new row is inflated and its views are looked up once; a passed-in row gets its holder
        // back from the untagged view tag.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_res_comment, null);
            mHolder.tvComName = (TextView) convertView.findViewById(R.id.tv_com_name);
            mHolder.rbComStar = (RatingBar) convertView.findViewById(R.id.rb_com_star);
            mHolder.tvComContent = (TextView) convertView.findViewById(R.id.tv_com_content);
            mHolder.tvComTime = (TextView) convertView.findViewById(R.id.tv_com_time);
            mHolder.tvComFrom = (TextView) convertView.findViewById(R.id.tv_com_from);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        mHolder.tvComName.setText(comBean.user_name);
        // overall_score must parse as a float, e.g. 4.5 sets four and a half stars; unparseable
        // text throws.
        mHolder.rbComStar.setRating(Float.parseFloat(comBean.overall_score));
        mHolder.tvComContent.setText(comBean.comments);
        // create_time is read as seconds and multiplied by 1000 to give milliseconds before
        // formatting, e.g. 1500000000 becomes 1500000000000; non-numeric text makes parseLong
        // throw.
        mHolder.tvComTime.setText(DateUtils.formatDate(Long.parseLong(comBean.create_time) * 1000));

        return convertView;
    }

    /**
     * Keeps a row's child views so findViewById runs only when the row is inflated.
     */
    private static class ViewHolder {
        private TextView tvComName;
        private TextView tvComTime;
        private TextView tvComFrom;
        private TextView tvComContent;
        private TextView tvComScan;
        private RatingBar rbComStar;
    }
}
