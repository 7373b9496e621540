/*
 * Binds YearDinnerBean entries from the public mDatas list to myyear_dinner_item rows, showing
 * title, table count, branch name and banner. Tapping a row opens MyYearDinerDetailActivity with
 * that row's bean. Callers fill mDatas, then getView builds or reuses a row, fills it from the
 * bean at that position and attaches a click listener that captures the bean. The context must be
 * a MyYearDinnerActivity, because the click handler casts it to start the detail screen.
 */
package com.selnevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.App;
import com.selnevik.activity.MyYearDinerDetailActivity;
import com.selnevik.activity.MyYearDinnerActivity;
import com.selnevik.activity.R;
import com.selnevik.entity.YearDinnerBean;
import com.selnevik.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyYearDinnerAdapter extends BaseAdapter {
    Context mContext;

    /**
     * Read by position with no bounds check; callers change it and then notify the adapter.
     */
    public List<YearDinnerBean> mDatas = new ArrayList<YearDinnerBean>();

    public MyYearDinnerAdapter(Context context) {
        mContext = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Reuse needs a holder stored under the myyear_dinner_item key; otherwise a new row is
        // inflated and its four text views and image are looked up.
        if (convertView != null
                && convertView.getTag(R.layout.myyear_dinner_item) != null) {
            viewHolder = (ViewHolder) convertView
                    .getTag(R.layout.myyear_dinner_item);
        } else {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.myyear_dinner_item, null);

            viewHolder = new ViewHolder();

            viewHolder.text1 = (TextView) convertView
                    .findViewById(R.id.name);
            viewHolder.text2 = (TextView) convertView
                    .findViewById(R.id.time);

            viewHolder.text3 = (TextView) convertView
                    .findViewById(R.id.num);

            viewHolder.text4 = (TextView) convertView
                    .findViewById(R.id.branch_name);


            viewHolder.iv1 = (ImageView) convertView.findViewById(R.id.iv);
            convertView.setTag(viewHolder);
        }
        final YearDinnerBean bean = mDatas.get(position);
        if (bean.getY_title() != null && bean.getY_title().length() > 0) {
            viewHolder.text1.setText(bean.getY_title());
        } else {
            viewHolder.text1.setText("");
        }

        if (bean.getY_dinner_num() != null && bean.getY_dinner_num().length() > 0) {
            // Appends the 席 suffix to the count, e.g. 10 shows as 10席; a null or empty count
            // clears the text.
            viewHolder.text3.setText(bean.getY_dinner_num() + "席");
        } else {
            viewHolder.text3.setText("");
        }

        if (bean.getBranch_name() != null && bean.getBranch_name().length() > 0) {
            viewHolder.text4.setText(bean.getBranch_name());
        } else {
            viewHolder.text4.setText("");
        }


        // A missing banner URL sets default_img_year, so the image from an earlier bind is not
        // left in place.
        if (bean.getBranch_banner_s() != null && bean.getBranch_banner_s().length() > 0) {
            ImageLoader.getInstance().displayImage(bean.getBranch_banner_s(), viewHolder.iv1, App.getInstance().getOptions());
        } else {
            viewHolder.iv1.setImageResource(R.drawable.default_img_year);
        }


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set again on every bind and replaces the earlier one, so a tap
                // always uses the current bean.
                Intent intent = new Intent(mContext, MyYearDinerDetailActivity.class);
                Bundle b = new Bundle();
                // The whole bean is passed under "bean", so putSerializable requires
                // YearDinnerBean to stay Serializable.
                b.putSerializable("bean", bean);
                intent.putExtras(b);
                ((MyYearDinnerActivity) mContext).startActivity(intent);
            }
        });
        return convertView;
    }

}
